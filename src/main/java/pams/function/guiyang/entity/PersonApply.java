/*
 * Carries the fields of one person registration apply as plain strings: police code, name,
 * department id, identity number, position, police type and sex. Each field has a getter and
 * setter with no validation. There are no persistence annotations, so nothing here ties the object
 * to a table.
 */
package pams.function.guiyang.entity;

/**
 * 人员注册申请
 */
public class PersonApply {

	private String code; //警号

	private String name; //姓名

	/**
	 * Holds a department id, not a department name.
	 */
	private String depId; //单位ID

	private String identifier; //身份证号

	private String position; //职务

	private String police; //警种

	private String sex; //性别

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

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPolice() {
		return police;
	}

	public void setPolice(String police) {
		this.police = police;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
