/*
 * Carries one row of the terminal usage report. Eleven fields, from code through approver, are
 * annotated @ExcelCell and make up the exported columns. The id field is kept for lookup but is
 * never exported.
 */
package pams.function.guiyang.bean;

import com.xdja.pams.common.util.excel.ExcelCell;

import java.util.Date;

/**
 * 终端使用报表行；带 @ExcelCell 的字段按声明顺序导出
 */
public class TerminalReportBean {

	private String id;

	@ExcelCell
	private String code; //警号

	@ExcelCell
	private String name; //姓名

	@ExcelCell
	private String depName; //单位

	@ExcelCell
	private String identifier; //身份证

	@ExcelCell
	private String mobile; //手机

	@ExcelCell
	private String commType; //运营商

	/**
	 * This holds the card type as given; no code-to-name translation is done in this class.
	 */
	@ExcelCell
	private String type; //卡类型

	/**
	 * The three dates are independent nullable values, so a row that has not been examined or
	 * written yet exports empty cells for them.
	 */
	@ExcelCell
	private Date applyDate; //申请时间

	@ExcelCell
	private Date examineDate; //审核时间

	@ExcelCell
	private Date writeCardDate; //写卡时间

	/**
	 * This is the last exported column, the person who performed the operation.
	 */
	@ExcelCell
	private String approver; //操作人

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCommType() {
		return commType;
	}

	public void setCommType(String commType) {
		this.commType = commType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public Date getExamineDate() {
		return examineDate;
	}

	public void setExamineDate(Date examineDate) {
		this.examineDate = examineDate;
	}

	public Date getWriteCardDate() {
		return writeCardDate;
	}

	public void setWriteCardDate(Date writeCardDate) {
		this.writeCardDate = writeCardDate;
	}

	public String getApprover() {
		return approver;
	}

	public void setApprover(String approver) {
		this.approver = approver;
	}
}
