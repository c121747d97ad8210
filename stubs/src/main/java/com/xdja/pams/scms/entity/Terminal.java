package com.xdja.pams.scms.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Host stand-in: the terminal a device is used in (table t_terminal); bindingState uses the
 * codes 0 unbound, 1 TF, 2 IMSI, 3 IMEI.
 */
@Entity
@Table(name = "t_terminal")
public class Terminal implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;
	private String terminalname;
	private String terminalband;
	private String terminalos;
	private String terminaltype;
	private String bindingState;

	public String getTerminalname() {
		return terminalname;
	}
	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}
	public String getTerminalband() {
		return terminalband;
	}
	public void setTerminalband(String terminalband) {
		this.terminalband = terminalband;
	}
	public String getTerminalos() {
		return terminalos;
	}
	public void setTerminalos(String terminalos) {
		this.terminalos = terminalos;
	}
	public String getTerminaltype() {
		return terminaltype;
	}
	public void setTerminaltype(String terminaltype) {
		this.terminaltype = terminaltype;
	}
	public void setBindingState(String bindingState) {
		this.bindingState = bindingState;
	}
}
