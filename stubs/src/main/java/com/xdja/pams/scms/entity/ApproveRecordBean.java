package com.xdja.pams.scms.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * Host stand-in: one step of a workflow review (table T_APPROVE_RECORD, columns as the module's
 * SQL reads them).
 */
@Entity
@Table(name = "T_APPROVE_RECORD")
public class ApproveRecordBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;
	@Column(name = "userid")
	private String userId;
	@Column(name = "username")
	private String userName;
	@Column(name = "approvedate")
	@Temporal(TemporalType.TIMESTAMP)
	private Date approveDate;
	@Column(name = "approveresult")
	private String approveResult;
	@Column(name = "approvecontent")
	private String approveContent;
	@Column(name = "processinstanceid")
	private String processInstanceId;
	@Column(name = "taskdefinitionid")
	private String taskDefinitionId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setApproveDate(Date approveDate) {
		this.approveDate = approveDate;
	}
	public void setApproveResult(String approveResult) {
		this.approveResult = approveResult;
	}
	public void setApproveContent(String approveContent) {
		this.approveContent = approveContent;
	}
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
	public void setTaskDefinitionId(String taskDefinitionId) {
		this.taskDefinitionId = taskDefinitionId;
	}
}
