/*
 * Derives a display approval status for a device from its approving issuance application and the
 * Activiti tasks of that application's process instance.
 */
package pams.function.guiyang.service.impl;

import com.xdja.pams.scms.entity.Device;

import java.util.List;

import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.guiyang.entity.DeviceApply;
import pams.function.guiyang.service.GyUserManageService;
import pams.function.guiyang.service.PersonPlatformService;
import pams.function.guiyang.util.GuiYangConst;

@Service
public class GyUserManageServiceImpl implements GyUserManageService {

    @Autowired
    private PersonPlatformService personPlatformService;

    @Autowired
    private TaskService taskService;

    @Override
    public String getDeviceApproveState(Device device) {
        // Only devices in state "0" are examined; any other state yields null.
        if("0".equals(device.getState())){//未启用状态
            List<DeviceApply> deviceApplyList = personPlatformService.queryDeviceApplyApprovingByDeviceId(device.getId());
            DeviceApply deviceApply = null;
            // The first approving application of the issuance type is used. Without one there is
            // nothing to report, and null is returned.
            for(DeviceApply apply: deviceApplyList) {
                if(GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_APPLY.equals(apply.getType())) {//发证申请
                    deviceApply = apply;
                    break;
                }
            }
            if(deviceApply == null){
                return null;
            }
            List<Task> taskList = taskService.createTaskQuery().processInstanceId(deviceApply.getProcessInstanceId()).list();
            if(taskList != null && !taskList.isEmpty()) {
                // If the first open task of the process has a non-blank assignee, the fixed text
                // 审批未通过 is returned. No tasks, or an unassigned first task, give null.
                Task task = taskList.get(0);
                if (StringUtils.isNotBlank(task.getAssignee())) {
                    return "审批未通过";
                }
            }
        }
        return null;
    }
}
