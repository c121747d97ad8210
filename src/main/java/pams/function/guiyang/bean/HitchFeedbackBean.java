/*
 * Extends the stored fault-feedback record with display names for its submitter, department, type
 * and state. None of these extra fields is derived here; each stays null until set.
 */
package pams.function.guiyang.bean;

import pams.function.guiyang.entity.HitchFeedback;

/**
 * 故障反馈展示数据
 */
public class HitchFeedbackBean extends HitchFeedback {

	private static final long serialVersionUID = 1L;

	/**
	 * Submitter details are looked up from the inherited personId, and typeName and stateName are
	 * the readable forms of the inherited type and state codes.
	 */
	private String personCode;
	private String personName;
	private String depName;
	private String typeName;
	private String stateName;

	public String getPersonCode() {
		return personCode;
	}

	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
