package com.xdja.pams.wfms.bean;

/**
 * Host stand-in: one workflow button: a path out of the current node (its name, id
 * "flowId_value", condition and condition variable) and the node it reaches (type, name, the
 * variable holding its candidate users, its assignee).
 */
public class WorkflowFlowBean {
	private String btnName;
	private String btnId;
	private String conditionText;
	private String flowCondition;
	private String taskType;
	private String taskName;
	private String taskGroupCode;
	private String taskAssignee;
	private String taskUserHistoryTaskId;

	public String getBtnName() {
		return btnName;
	}
	public void setBtnName(String btnName) {
		this.btnName = btnName;
	}
	public String getBtnId() {
		return btnId;
	}
	public void setBtnId(String btnId) {
		this.btnId = btnId;
	}
	public String getConditionText() {
		return conditionText;
	}
	public void setConditionText(String conditionText) {
		this.conditionText = conditionText;
	}
	public String getFlowCondition() {
		return flowCondition;
	}
	public void setFlowCondition(String flowCondition) {
		this.flowCondition = flowCondition;
	}
	public String getTaskType() {
		return taskType;
	}
	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getTaskGroupCode() {
		return taskGroupCode;
	}
	public void setTaskGroupCode(String taskGroupCode) {
		this.taskGroupCode = taskGroupCode;
	}
	public String getTaskAssignee() {
		return taskAssignee;
	}
	public void setTaskAssignee(String taskAssignee) {
		this.taskAssignee = taskAssignee;
	}
	public String getTaskUserHistoryTaskId() {
		return taskUserHistoryTaskId;
	}
	public void setTaskUserHistoryTaskId(String taskUserHistoryTaskId) {
		this.taskUserHistoryTaskId = taskUserHistoryTaskId;
	}
}
