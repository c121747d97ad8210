/*
 * Shared fields of an apply record, mapped through @MappedSuperclass, so each entity class that
 * extends it gets these persistent fields as columns of its own table while this class has no
 * table. The stored part holds the applicant, type, state, notes, up to four attachments and the
 * workflow process instance id. The @Transient part holds current-task and review-date values,
 * which Hibernate neither writes nor reads. Every method is a plain getter or setter with no
 * checks.
 */
package pams.function.guiyang.bean;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 申请实体的公共部分：申请人、类型、状态、附件、流程实例ID，以及查询时填入的当前任务和审批时间
 */
@MappedSuperclass
public class TaskApplyBean {

	/**
	 * Hibernate's "uuid" generator assigns the key when the entity is first saved, so a new apply
	 * is built with id left null.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String personId; //申请人ID

	private String type; //申请类型

	/**
	 * The state is a string code, not a number, so code that checks it must compare against quoted
	 * values such as "0" or "9".
	 */
	private String state; //0 审批中 1 通过 2 退回 9 未提交

	private String stateName; //当前节点名称

	/**
	 * note and approveOpinion are both declared 2000 long, while the other string columns keep the
	 * JPA default length of 255.
	 */
	@Column(length = 2000)
	private String note; //备注

	@Column(length = 2000)
	private String approveOpinion; //审批意见

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so applies made on the same day can
	 * still be ordered by it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate; //申请时间

	/**
	 * First of four attachment slots (none, 2, 3, 4), each with its own name, size and full path;
	 * the size is stored as text, so queries cannot sum or compare it numerically without
	 * converting it.
	 */
	private String fileName;

	private String fileSize;

	private String fullFilePath;

	private String fileName2;

	private String fileSize2;

	private String fullFilePath2;

	private String fileName3;

	private String fileSize3;

	private String fullFilePath3;

	private String fileName4;

	private String fileSize4;

	private String fullFilePath4;

	/**
	 * The only stored value that ties the record to a workflow process; the task fields below are
	 * not stored, so anything about the current task must be found again from the process.
	 */
	private String processInstanceId; //流程实例ID

	@Transient
	private String taskname; //当前任务名称

	@Transient
	private String assignee; //当前任务办理人

	@Transient
	private String taskdefkey; //当前任务节点ID

	@Transient
	private String taskid; //当前任务ID

	@Transient
	private Date approveFirstDate; //初审时间

	@Transient
	private Date approveSecondDate; //终审时间

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public String getAssignee() {
		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}

	public String getTaskdefkey() {
		return taskdefkey;
	}

	public void setTaskdefkey(String taskdefkey) {
		this.taskdefkey = taskdefkey;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getApproveOpinion() {
		return approveOpinion;
	}

	public void setApproveOpinion(String approveOpinion) {
		this.approveOpinion = approveOpinion;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFullFilePath() {
		return fullFilePath;
	}

	public void setFullFilePath(String fullFilePath) {
		this.fullFilePath = fullFilePath;
	}

	public String getFileName2() {
		return fileName2;
	}

	public void setFileName2(String fileName2) {
		this.fileName2 = fileName2;
	}

	public String getFileSize2() {
		return fileSize2;
	}

	public void setFileSize2(String fileSize2) {
		this.fileSize2 = fileSize2;
	}

	public String getFullFilePath2() {
		return fullFilePath2;
	}

	public void setFullFilePath2(String fullFilePath2) {
		this.fullFilePath2 = fullFilePath2;
	}

	public String getFileName3() {
		return fileName3;
	}

	public void setFileName3(String fileName3) {
		this.fileName3 = fileName3;
	}

	public String getFileSize3() {
		return fileSize3;
	}

	public void setFileSize3(String fileSize3) {
		this.fileSize3 = fileSize3;
	}

	public String getFullFilePath3() {
		return fullFilePath3;
	}

	public void setFullFilePath3(String fullFilePath3) {
		this.fullFilePath3 = fullFilePath3;
	}

	public String getFileName4() {
		return fileName4;
	}

	public void setFileName4(String fileName4) {
		this.fileName4 = fileName4;
	}

	public String getFileSize4() {
		return fileSize4;
	}

	public void setFileSize4(String fileSize4) {
		this.fileSize4 = fileSize4;
	}

	public String getFullFilePath4() {
		return fullFilePath4;
	}

	public void setFullFilePath4(String fullFilePath4) {
		this.fullFilePath4 = fullFilePath4;
	}
}
