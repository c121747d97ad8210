/*
 * Maps t_person; the department is loaded eagerly through dep_id, and getDepId gives null when no
 * department is set. Several fields have only a getter or only a setter.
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
 * Host stand-in: a person (officer or reviewer) of the host (table t_person). flag "0" is active,
 * "1" disabled; controlDeps are the departments a reviewer controls (comma list).
 */
@Entity
@Table(name = "t_person")
public class Person implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;
	private String name;
	private String code;
	private String identifier;
	private String police;
	private String position;
	private String sex;
	private String officePhone;
	private String personType;
	private String flag;
	private String creatorId;
	private String controlDeps;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "dep_id")
	private Department department;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public String getPolice() {
		return police;
	}
	public void setPolice(String police) {
		this.police = police;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getOfficePhone() {
		return officePhone;
	}
	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}
	public String getPersonType() {
		return personType;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}
	public String getControlDeps() {
		return controlDeps;
	}
	public Department getDepartment() {
		return department;
	}
	public void setDepartment(Department department) {
		this.department = department;
	}
	public String getDepId() {
		return department == null ? null : department.getId();
	}
}
