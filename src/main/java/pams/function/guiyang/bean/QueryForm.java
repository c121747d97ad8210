/*
 * Holds the shared filter, ordering and visibility criteria for application-record queries;
 * subclasses add their own fields. Every field is a string and none is validated or defaulted, so
 * unset criteria arrive as null.
 */
package pams.function.guiyang.bean;

/**
 * 申请记录查询条件
 */
public class QueryForm {

	private String code;
	private String name;
	private String state;
	/**
	 * Operation-time bounds are kept as raw strings; parsing and the inclusive or exclusive
	 * meaning are up to the code that builds the query.
	 */
	private String operateDateFrom;
	private String operateDateTo;
	/**
	 * depId names one unit. isContain travels with it as a separate string flag, and nothing here
	 * fixes which values it may take.
	 */
	private String depId;
	private String isContain;
	/**
	 * orderBy is a free string passed through as given, so whatever consumes it decides which
	 * values are accepted.
	 */
	private String orderBy;
	/**
	 * The unit and police-type scopes are held as plain strings, one per criterion, and no list
	 * format is enforced here.
	 */
	private String controlDeps;
	private String controlPolice;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOperateDateFrom() {
		return operateDateFrom;
	}

	public void setOperateDateFrom(String operateDateFrom) {
		this.operateDateFrom = operateDateFrom;
	}

	public String getOperateDateTo() {
		return operateDateTo;
	}

	public void setOperateDateTo(String operateDateTo) {
		this.operateDateTo = operateDateTo;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getIsContain() {
		return isContain;
	}

	public void setIsContain(String isContain) {
		this.isContain = isContain;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getControlDeps() {
		return controlDeps;
	}

	public void setControlDeps(String controlDeps) {
		this.controlDeps = controlDeps;
	}

	public void setControlPolice(String controlPolice) {
		this.controlPolice = controlPolice;
	}
}
