package com.xdja.pams.syms.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Host stand-in: one entry of a code table (table t_common_code), listed by type in sortNo order.
 */
@Entity
@Table(name = "t_common_code")
public class CommonCode implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String type;
	private String code;
	private String name;
	private Integer sortNo;

	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
}
