/*
 * Adds a submitter filter and a date window to the shared query criteria for fault-feedback lists.
 */
package pams.function.guiyang.bean;

/**
 * 故障反馈查询条件
 */
public class HitchFeedbackQueryForm extends QueryForm {

	private String personId;
	/**
	 * Both bounds are raw strings; no parsing or range check happens here, so a malformed or
	 * reversed range passes through unchanged.
	 */
	private String startDate;
	private String endDate;

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
