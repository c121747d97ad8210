/*
 * Carries one row of the combined person and device application listing. The twelve @ExcelCell
 * fields, from typeName through usbkeyStatus, are the exported columns. The unannotated fields
 * carry ids, workflow and attachment data alongside the row and are left out of the export. Dates
 * are held as java.util.Date, so how they are formatted is left to whatever renders the row.
 */
package pams.function.guiyang.bean;

import com.xdja.pams.common.util.excel.ExcelCell;

import java.util.Date;

/**
 * 人员与设备申请记录行；带 @ExcelCell 的字段按声明顺序导出
 */
public class ApplyRecordBean {

	/**
	 * First exported column. Inserting or reordering an annotated field here shifts every later
	 * column of the export.
	 */
	@ExcelCell
	private String typeName; //申请类型

	@ExcelCell
	private String name; //申请人

	@ExcelCell
	private String code; //警号

	@ExcelCell
	private String depName; //单位名称

	@ExcelCell
	private String police; //警种

	@ExcelCell
	private String identifier; //身份证号

	@ExcelCell
	private String taskname; //审批状态

	/**
	 * applyDate is written by both setApplyDate and setCreateDate, so whichever of the two runs
	 * last decides the exported value.
	 */
	@ExcelCell
	private Date applyDate; //申请时间

	/**
	 * The first-review and final-review times stay null for an application that has not reached
	 * those steps, and the exported cell then has no date.
	 */
	@ExcelCell
	private Date approveFirstDate; //初审时间

	@ExcelCell
	private Date approveSecondDate; //终审时间

	/**
	 * The card and key states are plain strings copied into the row as given; no mapping from
	 * codes to names happens here.
	 */
	@ExcelCell
	private String tfStatus; //TF卡状态

	@ExcelCell
	private String usbkeyStatus; //UsbKey状态

	private String id; //申请ID

	private String type; //申请类型代码

	/**
	 * Distinguishes which kind of application the row came from, while type holds the finer
	 * application-type code and typeName its display text.
	 */
	private String applyType; //0 人员申请 1 设备申请

	private String state;

	private String processInstanceId;

	private String personId;

	/**
	 * These are the four attachment slots copied from the application record, one per uploaded
	 * file.
	 */
	private String fullFilePath;

	private String fullFilePath2;

	private String fullFilePath3;

	private String fullFilePath4;

	private String approveOpinion; //审批意见

	private String appiontDeptName; //拟调入单位名称

	private String approvePerson; //审批人

	/**
	 * A string form of the application time kept apart from applyDate; nothing in this class
	 * derives one from the other, so the two can disagree if only one is set.
	 */
	private String applyDateStr;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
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

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getPolice() {
		return police;
	}

	public void setPolice(String police) {
		this.police = police;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public Date getApproveFirstDate() {
		return approveFirstDate;
	}

	public void setApproveFirstDate(Date approveFirstDate) {
		this.approveFirstDate = approveFirstDate;
	}

	public Date getApproveSecondDate() {
		return approveSecondDate;
	}

	public void setApproveSecondDate(Date approveSecondDate) {
		this.approveSecondDate = approveSecondDate;
	}

	public String getTfStatus() {
		return tfStatus;
	}

	public void setTfStatus(String tfStatus) {
		this.tfStatus = tfStatus;
	}

	public String getUsbkeyStatus() {
		return usbkeyStatus;
	}

	public void setUsbkeyStatus(String usbkeyStatus) {
		this.usbkeyStatus = usbkeyStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getFullFilePath() {
		return fullFilePath;
	}

	public void setFullFilePath(String fullFilePath) {
		this.fullFilePath = fullFilePath;
	}

	public String getFullFilePath2() {
		return fullFilePath2;
	}

	public void setFullFilePath2(String fullFilePath2) {
		this.fullFilePath2 = fullFilePath2;
	}

	public String getFullFilePath3() {
		return fullFilePath3;
	}

	public void setFullFilePath3(String fullFilePath3) {
		this.fullFilePath3 = fullFilePath3;
	}

	public String getFullFilePath4() {
		return fullFilePath4;
	}

	public void setFullFilePath4(String fullFilePath4) {
		this.fullFilePath4 = fullFilePath4;
	}

	public String getApproveOpinion() {
		return approveOpinion;
	}

	public void setApproveOpinion(String approveOpinion) {
		this.approveOpinion = approveOpinion;
	}

	public String getAppiontDeptName() {
		return appiontDeptName;
	}

	public void setAppiontDeptName(String appiontDeptName) {
		this.appiontDeptName = appiontDeptName;
	}

	public String getApprovePerson() {
		return approvePerson;
	}

	public void setApprovePerson(String approvePerson) {
		this.approvePerson = approvePerson;
	}

	public String getApplyDateStr() {
		return applyDateStr;
	}

	public void setApplyDateStr(String applyDateStr) {
		this.applyDateStr = applyDateStr;
	}

	/**
	 * 查询结果的 CREATE_DATE 列即申请时间
	 */
	public void setCreateDate(Date createDate) {
		// There is no createDate field or getter, so a property-based mapper that sets createDate
		// stores the value in applyDate, and it reads back only through getApplyDate.
		this.applyDate = createDate;
	}
}
