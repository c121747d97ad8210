package com.xdja.pams.bims.bean;

/**
 * Host stand-in: a person as the host's person queries answer it (upper-case column names).
 */
public class PersonBean {
	private String ID;
	private String CODE;
	private String NAME;

	public PersonBean(String id, String code, String name) {
		this.ID = id;
		this.CODE = code;
		this.NAME = name;
	}

	public String getID() {
		return ID;
	}
	public String getCODE() {
		return CODE;
	}
	public String getNAME() {
		return NAME;
	}
}
