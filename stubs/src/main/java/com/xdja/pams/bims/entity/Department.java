/*
 * Read-only t_department mapping; parent_id points at the parent department.
 */
package com.xdja.pams.bims.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Host stand-in: a department of the host's organisation tree (table t_department).
 */
@Entity
@Table(name = "t_department")
public class Department implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String name;
	private String code;
	@Column(name = "parent_id")
	private String parentID;
	private String flag;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getCode() {
		return code;
	}
	public String getParentID() {
		return parentID;
	}
}
