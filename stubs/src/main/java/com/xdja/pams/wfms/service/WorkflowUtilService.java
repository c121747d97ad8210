package com.xdja.pams.wfms.service;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.task.Task;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.wfms.bean.WorkflowFlowBean;

/**
 * Host stand-in: computes the workflow buttons from the deployed process model: one for each path
 * out of a node, through an exclusive gateway. A path with the condition ${var == value} gives
 * btnId "flowId_value" and flowCondition "var"; the group code of a user task is the variable its
 * candidate users are read from.
 */
@Service
public class WorkflowUtilService {
	private static final Pattern CONDITION = Pattern.compile("\\$\\{\\s*(\\w+)\\s*==\\s*'?(\\w+)'?\\s*\\}");
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{\\s*(\\w+)\\s*\\}");

	@Autowired
	private RepositoryService repositoryService;
	@Autowired
	private TaskService taskService;

	/** The buttons of the start node of the newest deployed version of the process. */
	public List<WorkflowFlowBean> getWorkFlowBtnListForStart(String processKey) {
		return buttons(latest(processKey).getInitial());
	}

	/** The buttons of the current task of the process instance. */
	public List<WorkflowFlowBean> getWorkFlowBtnList(String processInstanceId) {
		Task task = taskService.createTaskQuery().processInstanceId(processInstanceId).list().get(0);
		return buttons(deployed(task.getProcessDefinitionId()).findActivity(task.getTaskDefinitionKey()));
	}

	/** The buttons of a task node of the newest deployed version of the process (batch review). */
	public List<WorkflowFlowBean> getWorkFlowBtnListByTaskDefKey(String processKey, String taskDefKey) {
		return buttons(latest(processKey).findActivity(taskDefKey));
	}

	private ProcessDefinitionEntity latest(String processKey) {
		return deployed(repositoryService.createProcessDefinitionQuery().processDefinitionKey(processKey).latestVersion()
				.singleResult().getId());
	}

	private ProcessDefinitionEntity deployed(String definitionId) {
		return (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService).getDeployedProcessDefinition(definitionId);
	}

	private List<WorkflowFlowBean> buttons(PvmActivity activity) {
		List<WorkflowFlowBean> list = new ArrayList<>();
		for (PvmTransition out : activity.getOutgoingTransitions()) {
			PvmActivity next = out.getDestination();
			if ("exclusiveGateway".equals(next.getProperty("type"))) {
				for (PvmTransition path : next.getOutgoingTransitions()) {
					list.add(button(path));
				}
			} else {
				list.add(button(out));
			}
		}
		return list;
	}

	private WorkflowFlowBean button(PvmTransition path) {
		WorkflowFlowBean bean = new WorkflowFlowBean();
		bean.setBtnName((String) path.getProperty("name"));
		bean.setBtnId(path.getId());
		String condition = (String) path.getProperty("conditionText");
		if (condition != null) {
			Matcher m = CONDITION.matcher(condition);
			if (m.find()) {
				bean.setConditionText(condition);
				bean.setFlowCondition(m.group(1));
				bean.setBtnId(path.getId() + "_" + m.group(2));
			}
		}
		ActivityImpl target = (ActivityImpl) path.getDestination();
		bean.setTaskType((String) target.getProperty("type"));
		bean.setTaskName((String) target.getProperty("name"));
		if (target.getActivityBehavior() instanceof UserTaskActivityBehavior) {
			TaskDefinition task = ((UserTaskActivityBehavior) target.getActivityBehavior()).getTaskDefinition();
			if (task.getAssigneeExpression() != null) {
				bean.setTaskAssignee(task.getAssigneeExpression().getExpressionText());
			}
			for (Expression users : task.getCandidateUserIdExpressions()) {
				Matcher m = VARIABLE.matcher(users.getExpressionText());
				if (m.find()) {
					bean.setTaskGroupCode(m.group(1));
				}
			}
		}
		return bean;
	}
}
