package com.xdja.pams.login.entity;

import java.io.Serializable;

import com.xdja.pams.bims.entity.Person;

/**
 * Host stand-in: the signed-in user held in the session: the person, the departments and police
 * kinds the person controls (comma lists), and the address signed in from.
 */
public class Operator implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Person person;
	private final String controlDeps;
	private final String controlPolices;
	private final String loginIp;

	public Operator(Person person, String controlDeps, String controlPolices, String loginIp) {
		this.person = person;
		this.controlDeps = controlDeps;
		this.controlPolices = controlPolices;
		this.loginIp = loginIp;
	}

	public Person getPerson() {
		return person;
	}
	public String getControlDeps() {
		return controlDeps;
	}
	public String getControlPolices() {
		return controlPolices;
	}
	public String getLoginIp() {
		return loginIp;
	}
}
