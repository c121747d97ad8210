package pams.function.guiyang.bean;

import java.util.Date;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * 申请实体的公共部分：流程实例ID，以及查询时填入的当前任务和审批时间
 */
@MappedSuperclass
public class TaskApplyBean {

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
}
