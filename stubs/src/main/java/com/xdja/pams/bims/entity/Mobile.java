/*
 * Maps t_mobile rows, each a number whose owning Person loads eagerly with it.
 */
package com.xdja.pams.bims.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Host stand-in: a mobile number registered to a person (table t_mobile).
 */
@Entity
@Table(name = "t_mobile")
public class Mobile implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;
	private String mobile;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "person_id")
	private Person person;

	public String getMobile() {
		return mobile;
	}
	public Person getPerson() {
		return person;
	}
}
