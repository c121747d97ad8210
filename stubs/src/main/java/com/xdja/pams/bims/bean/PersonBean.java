package com.xdja.pams.bims.bean;

/**
 * Host stand-in: a person as the host's person queries answer it (upper-case column names).
 */
public class PersonBean {
	private String CODE;

	public PersonBean(String code) {
		this.CODE = code;
	}

	public String getCODE() {
		return CODE;
	}
}
