/*
 * Holds a task definition ID together with an approval time; it has only getters and setters, so
 * it stores whatever values it is given without checking them.
 */
package pams.function.guiyang.entity;

import java.util.Date;

public class ApproveDate {

	/**
	 * @Fields taskdefinitionid : 任务节点ID
	 */
	private String taskdefinitionid;

	/**
	 * @Fields approvedate : 审批时间
	 */
	private Date approvedate;

	public String getTaskdefinitionid() {
		return taskdefinitionid;
	}

	public void setTaskdefinitionid(String taskdefinitionid) {
		this.taskdefinitionid = taskdefinitionid;
	}

	public Date getApprovedate() {
		return approvedate;
	}

	public void setApprovedate(Date approvedate) {
		this.approvedate = approvedate;
	}

	
}
