package pams.function.guiyang.service.impl;

import com.xdja.pams.bims.dao.PersonDao;
import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.bims.entity.Mobile;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.DepManageService;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.enaas.service.EnaasService;
import com.xdja.pams.scms.bean.DInfo;
import com.xdja.pams.scms.dao.ApproveRecordDao;
import com.xdja.pams.scms.entity.ApproveRecordBean;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.scms.entity.Terminal;
import com.xdja.pams.scms.entity.TerminalLog;
import com.xdja.pams.scms.service.DeviceService;
import com.xdja.pams.scms.service.TerminalLogService;
import com.xdja.pams.scms.service.TerminalReportService;
import com.xdja.pams.sso.util.HttpRequestUtil;
import com.xdja.pams.syms.entity.CommonCode;
import com.xdja.pams.syms.service.CommonCodePbService;
import com.xdja.pams.syms.service.CommonCodeService;
import com.xdja.pams.syms.service.SystemConfigPbService;
import com.xdja.pams.syms.service.SystemConfigService;
import com.xdja.pams.webservice.client.CommonDClient;
import com.xdja.pams.wfms.bean.WorkflowFlowBean;
import com.xdja.pams.wfms.service.WorkflowUtilService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

import pams.function.guiyang.bean.ApplyRecordBean;
import pams.function.guiyang.bean.DeviceApplyBean;
import pams.function.guiyang.bean.DeviceBean;
import pams.function.guiyang.bean.PersonApplyBean;
import pams.function.guiyang.bean.PersonEditApplyBean;
import pams.function.guiyang.bean.QueryForm;
import pams.function.guiyang.bean.TaskApplyBean;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.dao.PersonPlatformDao;
import pams.function.guiyang.entity.ApproveDate;
import pams.function.guiyang.entity.DeviceApply;
import pams.function.guiyang.entity.DeviceOut;
import pams.function.guiyang.entity.DevicePauseRecord;
import pams.function.guiyang.entity.PersonEditApply;
import pams.function.guiyang.service.DevicePauseRecordService;
import pams.function.guiyang.service.GyDeviceService;
import pams.function.guiyang.service.GyUserManageService;
import pams.function.guiyang.service.PersonPlatformService;
import pams.function.guiyang.util.GuiYangConst;

@Service
public class PersonPlatformServiceImpl implements PersonPlatformService {
    private static final Logger logger = LoggerFactory.getLogger(PersonPlatformServiceImpl.class);

    @Autowired
    private IdentityService identityService;
    @Autowired
    private RuntimeService runtimeService;
    /**
     * Source of WorkflowFlowBean button definitions: the start buttons of the workflow and the
     * buttons available on a running instance's current task.
     */
    @Autowired
    private WorkflowUtilService wus;
    /**
     * Stores the ApproveRecordBean rows that form each process instance's approval history; every
     * start and every task completion here adds one.
     */
    @Autowired
    private ApproveRecordDao ard;
    @Autowired
    private UserManageService userManageService;
    @Autowired
    private GyUserManageService gyUserManageService;
    @Autowired
    private TaskService taskService;
    @Autowired
    private PersonPlatformDao personPlatformDao;
    @Autowired
    private DeviceService deviceService;
    @Autowired
    private CommonCodeService commonCodeService;
    /**
     * Code-to-name lookup used for display names of apply types, device types, police and position
     * codes; commonCodeService is the other lookup, used for per-type code lists and card-state
     * names.
     */
    @Autowired
    private CommonCodePbService codeService;
    @Autowired
    private DepManageService depManageService;
    @Autowired
    private SystemConfigPbService systemConfigPbService;
    @Autowired
    private RepositoryService repositoryService;
    @Autowired
    private HistoryService historyService;
    @Autowired
    private PersonDao personDao;
    @Autowired
    private SystemConfigService systemConfigService;
    @Autowired
    private DevicePauseRecordService devicePauseRecordService;
    @Autowired
    private TerminalLogService terminalLogService;
    @Autowired
    private TerminalReportService terminalReportService;
    @Autowired
    private EnaasService enaasService;
    @Autowired
    private GyDeviceService gyDeviceService;

    /**
     * Display name ("awaiting first review") written to stateName whenever an application enters
     * or re-enters PERSON_PLATFORM_APPROVE_STATE_DSP.
     */
    private static final String DCS_STATE = "待初审";
    /**
     * Display name paired with PERSON_PLATFORM_APPROVE_STATE_WTJ for loss applications saved
     * without their first attachment; such rows have no process instance yet.
     */
    private static final String WTJ_STATE = "未提交";

    /**
     * Starts a process instance with businessId as business key on behalf of userId and returns
     * its ID. Candidates for the first task come from the task group of the first start button and
     * are passed as one process variable named after the group code. When no one is in that group
     * it throws before anything is started, so no orphan instance or approval record is created.
     */
    private String startWorkflow(String userId, String businessId) {
        Map<String, Object> variables = new HashMap<>();

        // Activiti keeps the authenticated user per thread and records it as the starter of the
        // instance created below, so this must precede startProcessInstanceByKey.
        identityService.setAuthenticatedUserId(userId);
        List<WorkflowFlowBean> wfbList = wus.getWorkFlowBtnListForStart(GuiYangConst.PERSON_PLATFORM_WORKFLOW_ID);

        String btnName = "";

        // The button name is taken only when exactly one start button is defined; with several,
        // the approval record below stores an empty result and content.
        if (wfbList != null && wfbList.size() == 1) {
            btnName = wfbList.get(0).getBtnName();
        }

        String groupCode = wfbList.get(0).getTaskGroupCode();
        // Candidates are resolved relative to the applicant userId and filtered by the
        // person-platform power ID; see getWorkflowGroupPersonList for how the two sources merge.
        List<Person> personList = getWorkflowGroupPersonList(groupCode,userId,GuiYangConst.SCMS_POWER_ID_PERSONPLATFORM01);

        if(personList == null || personList.isEmpty()){
            throw new RuntimeException("未设置流转人员，请先设置流程分组流转人员");
        }else{
            String personIds = "";

            for (Person p : personList) {
                // Builds a comma-joined ID list with a trailing comma, e.g. persons p1 and p2 give
                // "p1,p2,"; this exact string becomes the candidate variable the process
                // definition reads.
                personIds += p.getId() + ",";
            }

            variables.put(groupCode, personIds);
            ProcessInstance processInstance = runtimeService.startProcessInstanceByKey(GuiYangConst.PERSON_PLATFORM_WORKFLOW_ID,
                    businessId, variables);


            String processInstanceId = processInstance.getId();

            Person person = userManageService.queryPersonById(userId);
            ApproveRecordBean entity = new ApproveRecordBean();

            entity.setUserId(userId);
            entity.setUserName(person.getName());
            entity.setApproveDate(new Date());
            entity.setApproveResult(btnName);
            entity.setApproveContent(btnName);
            entity.setProcessInstanceId(processInstanceId);
            // The fixed task definition ID "startevent" marks this record as the submission step,
            // distinct from the task keys written by completeWorkflow.
            entity.setTaskDefinitionId("startevent");

            ard.addApproveRecord(entity);

            return processInstanceId;
        }
    }

    /**
     * Completes the current task of processInstanceId using the variables implied by the chosen
     * button wfb, then logs an approval record for approverId. The first task the query returns is
     * the one completed, so with more than one active task the others stay open. proposerId is the
     * applicant and is used only to resolve the next group's candidates.
     */
    private void completeWorkflow(WorkflowFlowBean wfb, String proposerId, String approverId,
                                  String processInstanceId, String opinion) {
        List<Task> tasks = taskService.createTaskQuery().processInstanceId(processInstanceId).list();
        Task currentTask = tasks.get(0);

        Map<String, Object> variables = new HashMap<>();
        // Candidates are needed only when the next step is a user task with no fixed assignee and
        // no reassignment to a historical task's user; an empty group yields the empty string as
        // the variable value.
        if (!"endEvent".equals(wfb.getTaskType()) && "userTask".equals(wfb.getTaskType())
                && Util.varCheckEmp(wfb.getTaskAssignee()) && Util.varCheckEmp(wfb.getTaskUserHistoryTaskId())) {
            String tmp = "";
            List<Person> personList = getWorkflowGroupPersonList(wfb.getTaskGroupCode(),proposerId,GuiYangConst.SCMS_POWER_ID_PERSONPLATFORM01);

            if(personList != null && !personList.isEmpty()) {
                for (Person p : personList) {
                    tmp += p.getId() + ",";
                }
            }

            variables.put(wfb.getTaskGroupCode(), tmp);
        }

        // A button with a condition encodes its value after the first underscore of btnId:
        // "btn_true" sets flowCondition to Boolean true, "btn_false" to false, and "btn_back" to
        // the string "back". Only index 1 is read, so "a_b_c" yields "b".
        if (!Util.varCheckEmp(wfb.getConditionText())) {
            String[] tmp = wfb.getBtnId().split("_");
            if ("true".equals(tmp[1])) {
                variables.put(wfb.getFlowCondition(), true);
            } else if ("false".equals(tmp[1])) {
                variables.put(wfb.getFlowCondition(), false);
            } else {
                variables.put(wfb.getFlowCondition(), tmp[1]);
            }
        }

        // The task definition key is read before completion because a completed task no longer
        // appears in runtime task queries.
        String taskDefinitionKey = taskService.createTaskQuery().processDefinitionKey(GuiYangConst.PERSON_PLATFORM_WORKFLOW_ID)
                .taskId(currentTask.getId()).singleResult().getTaskDefinitionKey();

        taskService.complete(currentTask.getId(), variables);

        Person person = userManageService.queryPersonById(approverId);
        ApproveRecordBean entity = new ApproveRecordBean();

        entity.setUserId(approverId);
        entity.setUserName(person.getName());
        entity.setApproveDate(new Date());
        entity.setApproveResult(wfb.getBtnName());

        // With no opinion the button name doubles as the approval content, so the history always
        // shows some text for each step.
        if (Util.varCheckEmp(opinion)) {
            entity.setApproveContent(wfb.getBtnName());
        } else {
            entity.setApproveContent(opinion);
        }
        entity.setProcessInstanceId(processInstanceId);
        entity.setTaskDefinitionId(taskDefinitionKey);

        ard.addApproveRecord(entity);
    }

    /**
     * Returns direct group members followed by members found through the group's department
     * assignment; a person present in both lists appears twice. The first lookup is added without
     * a null check, so it must return a list, while the department lookup may return null.
     */
    private List<Person> getWorkflowGroupPersonList(String groupCode,String userId,String power){
        List<Person> personList = new ArrayList<>();
        List<Person> persons = userManageService.getWorkFlowUserList(groupCode,userId,power);
        List<Person> depPersonAll = userManageService.getWorkFlowUserListByGroupDep(groupCode,userId,power);

        personList.addAll(persons);

        if (depPersonAll != null) {
            personList.addAll(depPersonAll);
        }

        return personList;
    }

    /**
     * Submits a new-device application. It rejects a blank type and any person who already holds a
     * device of that type, whatever the device's state. The Device row is saved first in state "0"
     * so the application can carry its ID; then the application is saved, the workflow started
     * with the application ID, and the process instance ID written back.
     */
    @Override
    @Transactional
    public void deviceApply(DeviceApplyBean dab) {
        if (StringUtils.isBlank(dab.getType())) {
            throw new RuntimeException("设备类型不能为空");
        }

        List<Device> deviceList = deviceService.getByPersonId(dab.getPersonId());

        if (deviceList != null && !deviceList.isEmpty()) {
            for (Device device : deviceList) {
                if (dab.getType().equals(device.getType())) {
                    throw new RuntimeException("已存在该类型的设备，禁止重复申请");
                }
            }
        }

        DeviceApply deviceApply = new DeviceApply();

        // copyProperties fills the entity from matching bean properties; the bean's type is the
        // device type, so it is moved to deviceType and type is then overwritten with the
        // application-type constant.
        BeanUtils.copyProperties(dab, deviceApply);
        deviceApply.setDeviceType(dab.getType());
        deviceApply.setType(GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_APPLY);

        Device device = new Device();
        device.setCommType(dab.getCommType());

        Terminal terminal = new Terminal();
        terminal.setTerminalband(dab.getTerminalBrand());
        terminal.setTerminalname(dab.getTerminalname());
        terminal.setTerminalos(dab.getTerminalOs());
        terminal.setTerminaltype(dab.getTerminaltype());

        // Blank terminal attributes fall back to the first code of their common-code type; each
        // stays null when that type has no codes.
        if (StringUtils.isBlank(terminal.getTerminalband())) {
            terminal.setTerminalband(getCommonCodeDefault("2021"));
        }

        if (StringUtils.isBlank(terminal.getTerminalos())) {
            terminal.setTerminalos(getCommonCodeDefault("2022"));
        }

        if (StringUtils.isBlank(terminal.getTerminaltype())) {
            terminal.setTerminaltype(getCommonCodeDefault("2020"));
        }

        device.setTerminal(terminal);

        device.setPersonId(dab.getPersonId());
        device.setType(dab.getType());
        device.setState("0");
        device.setApplyDate(new Date());

        String useType = "";

        // Only USB key and TF card types get a use type; any other device type stores the empty
        // string.
        if (dab.getType().equals(GuiYangConst.CARD_TYPE_USBKEY)) {
            useType = GuiYangConst.CARD_USETYPE_JG;
        } else if (GuiYangConst.CARD_TYPE_TF.equals(dab.getType())) {
            useType = GuiYangConst.CARD_USETYPE_PHONE;
        }

        device.setUseType(useType);


        // The device is saved before attachments are written, so a failed file save throws inside
        // this transaction and takes the new device row with it.
        deviceService.save(device);
        // isClean true empties all four attachment slots before storing the uploaded files, so
        // only files sent in this request are kept.
        uploadImgDevice(dab, deviceApply, true);
        deviceApply.setDeviceId(device.getId());
        deviceApply.setCreateDate(new Date());
        deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
        deviceApply.setStateName(DCS_STATE);
        deviceApply.setNote(dab.getNote());
        personPlatformDao.save(deviceApply);

        // startWorkflow needs the generated application ID as business key, hence the save above
        // and the second update afterwards.
        String processInstanceId = startWorkflow(dab.getPersonId(), deviceApply.getId());

        deviceApply.setProcessInstanceId(processInstanceId);
        personPlatformDao.update(deviceApply);
    }

    /**
     * Returns the first code listed for a common-code type, or null when the type has none.
     */
    private String getCommonCodeDefault(String type) {
        List<CommonCode> list = commonCodeService.queryByType(type);

        if (list != null && !list.isEmpty()) {
            return list.get(0).getCode();
        }

        return null;
    }

    /**
     * Resubmits a returned device application. Only non-blank fields overwrite the device and its
     * terminal, which is edited in place and persisted through deviceService.update. Attachments
     * are cleared and replaced because isClean is true, so a resubmission without files leaves
     * none. The state resets to pending before completeWorkflowReApply, which throws unless the
     * current task is assigned to the applicant.
     */
    @Override
    @Transactional
    public void deviceReApply(DeviceApplyBean dab) {
        DeviceApply deviceApply = personPlatformDao.getDeviceApplyById(dab.getId());
        Device device = deviceService.get(deviceApply.getDeviceId());
        if (StringUtils.isNotBlank(dab.getCommType())) {
            device.setCommType(dab.getCommType());
        }
        Terminal terminal = device.getTerminal();
        if (StringUtils.isNotBlank(dab.getTerminalBrand())) {
            terminal.setTerminalband(dab.getTerminalBrand());
        }
        if (StringUtils.isNotBlank(dab.getTerminalname())) {
            terminal.setTerminalname(dab.getTerminalname());
        }
        if (StringUtils.isNotBlank(dab.getTerminalOs())) {
            terminal.setTerminalos(dab.getTerminalOs());
        }
        if (StringUtils.isNotBlank(dab.getTerminaltype())) {
            terminal.setTerminaltype(dab.getTerminaltype());
        }


        if (StringUtils.isNotBlank(dab.getNote())) {
            deviceApply.setNote(dab.getNote());
        }

        deviceService.update(device);

        uploadImgDevice(dab, deviceApply, true);

        deviceApply.setApproveOpinion("");
        deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
        deviceApply.setStateName(DCS_STATE);

        personPlatformDao.update(deviceApply);

        completeWorkflowReApply(deviceApply.getProcessInstanceId(),deviceApply.getPersonId());

    }

    /**
     * Records an approver's decision on a device application. State starts as pending, becomes
     * APPROVE_STATE_TH when the chosen flow leads to a task with a fixed assignee, and becomes
     * APPROVE_STATE_SPTG at the end event; otherwise returnDevice is set to the return flag.
     * End-event effects run before completeWorkflow, so any exception they throw rolls back both
     * the device changes and the application update.
     */
    @Override
    @Transactional
    public void deviceCompleteWorkflow(WorkflowFlowBean wfb, String bussinessId, String approverId, String opinion) {
        DeviceApply deviceApply = personPlatformDao.getDeviceApplyById(bussinessId);
        deviceApply.setStateName(wfb.getTaskName());
        deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
        if (StringUtils.isNotBlank(wfb.getTaskAssignee())) {
            deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_TH);
        } else {
            // 退回Tf卡、USBKEY和其他设备标志
            deviceApply.setReturnDevice(GuiYangConst.PERSON_PLATFORM_DEVICE_RETURN_DEVICE_RETURN);
        }

        // Because this check comes after the assignee check, an end event always ends in SPTG
        // whatever was set just above.
        if ("endEvent".equals(wfb.getTaskType())) {
            deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG);

            //申请
            if (GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_APPLY.equals(deviceApply.getType())) {
                Device device = deviceService.get(deviceApply.getDeviceId());
                device.setExamineDate(new Date());

                // An approved new phone moves to device state "3"; every other approved new device
                // moves to "6".
                if (GuiYangConst.CARD_TYPE_PHONE.equals(device.getType())) {
                    device.setState("3");
                } else {
                    device.setState("6");
                }

                deviceService.update(device);
            }

            //挂失或者报损申请通过
            if (GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_BROKENDOWN.equals(deviceApply.getType()) || GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_LOSS.equals(deviceApply.getType())) {
                Device device = deviceService.get(deviceApply.getDeviceId());
                if (GuiYangConst.CARD_TYPE_TF.equals(device.getType()) || GuiYangConst.CARD_TYPE_USBKEY.equals(device.getType()) || GuiYangConst.CARD_TYPE_ACE.equals(device.getType())) {
                    revokeCert(device);
                }

                if (GuiYangConst.CARD_TYPE_PHONE.equals(device.getType())) {
                    device.setState("1");
                    deviceService.update(device);
                }
            }

            // Quit and retire use the three-argument revokeCert, which reports 1 or 0 instead of
            // throwing, so a result other than 1 is turned into an exception here to roll back the
            // approval.
            if (GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_QUIT.equals(deviceApply.getType()) || GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_RETIRE.equals(deviceApply.getType())) {
                Device device = deviceService.get(deviceApply.getDeviceId());
                if (GuiYangConst.CARD_TYPE_TF.equals(device.getType()) || GuiYangConst.CARD_TYPE_USBKEY.equals(device.getType()) || GuiYangConst.CARD_TYPE_ACE.equals(device.getType())) {
                    int revokeCertState = revokeCert(device.getId(), "离职或退休", approverId);
                    logger.error("TF卡、USKey、内置安全卡设备，离职或退休申请终审，撤卡或注销警员账号（1 成功 ，0 失败）：" + revokeCertState);
                    if (revokeCertState != 1) {
                        throw new RuntimeException("撤销证书失败");
                    }
                }

            }
        }

        // The stored opinion falls back to the button name, while completeWorkflow receives the
        // raw opinion and applies the same fallback itself.
        if (StringUtils.isNotBlank(opinion)) {
            deviceApply.setApproveOpinion(opinion);
        } else {
            deviceApply.setApproveOpinion(wfb.getBtnName());
        }

        // The workflow is advanced before the row is updated; if completion throws, the update is
        // never reached and the transaction rolls back.
        completeWorkflow(wfb, deviceApply.getPersonId(), approverId, deviceApply.getProcessInstanceId(), opinion);

        personPlatformDao.update(deviceApply);
    }

    /**
     * Revokes the certificate of a device and, on success, resets the device, records the
     * revocation and may disable the person. Every exception is caught and logged, so it returns 1
     * only when all steps succeed and 0 otherwise; callers must check the result. personId is
     * stored as the person who revoked the card.
     */
    private int revokeCert(String deviceId, String revokeCardReson, String personId) {
        int operateResult = 0;

        try {
            Device device = deviceService.get(deviceId);
            String version = "2.0";
            String algtype = "admin";
            DInfo dInfo = systemConfigService.getDInfoByYYS(device.getCommType(), null);
            String cardType = DInfo.covCartType(device.getType());

            // Version and algtype start at "2.0" and "admin"; an SM2 flag of "1" switches to "3.0"
            // with the converted algorithm type. The device's own algType then overrides: "1"
            // forces "2.0" but keeps algtype, "2" forces "3.0". E.g. SM2 "1" with algType "1"
            // gives version "2.0" with algtype covALgType("1").
            if ("1".equals(dInfo.getIsSM2())) {
                version = "3.0";
                algtype = DInfo.covALgType(device.getAlgType());
            }
			if (device.getAlgType() != null && !"".equals(device.getAlgType())) {
                if (device.getAlgType().equals("1")) {
                    version = "2.0";
                }
                if (device.getAlgType().equals("2")) {
                    version = "3.0";
                    algtype = DInfo.covALgType(device.getAlgType());
                }
            }

            logger.debug("撤销证书参数:[Url:" + dInfo.getUrl() + ",version:" + version + ",cardType:" + cardType + ",algtype:"
                    + algtype + "]");

            // Config enaas_use equal to "1" selects the RA revocation call, which also sends the
            // device's enaas user ID and the enaas_sysid config; any other value uses the plain
            // revocation call.
            String isUseEnaas = systemConfigService.getValueByCode("enaas_use");
            String rst = null;
            logger.error("撤卡操作开始");
            logger.error("是否启用省厅身份认证系统：" + isUseEnaas);
            if ("1".equals(isUseEnaas)) {
                rst = CommonDClient.certRevokeRA(dInfo.getUrl(), version, cardType, device.getHardNo(), algtype,
                        dInfo.getDevCardNo(), dInfo.getDevPassword(), device.getEnaasUserId(),
                        systemConfigService.getValueByCode("enaas_sysid"));
            } else {
                logger.error("调用撤卡接口，撤销中......");
                rst = CommonDClient.certRevoke(dInfo.getUrl(), version, cardType, device.getHardNo(), algtype,
                        dInfo.getDevCardNo(), dInfo.getDevPassword());
            }
            logger.error("-D撤卡返回结果：" + rst);

            // Only the result "1" counts as success; any other value leaves the device untouched
            // and the method returns 0.
            if ("1".equals(rst)) {
                // The terminal log is built before the identifiers are cleared below, so it
                // records the hardware number, ICCID, IMEI and the rest as they were.
                TerminalLog terminalLog = deviceService.cvsDeviceToTerminalLog(device, "1");

                // State "11" with revokeFlag "1" marks the device as revoked;
                // queryPersonAndDeviceRecord skips devices in either condition.
                device.setState("11");
                device.setRevocationDate(new Date());
                device.setRevokeFlag("1");
                device.setHardNo("");
                device.setIccid("");
                device.setImei("");
                device.setImsi("");
                device.setCertificate("");
                device.setMobile(null);
                device.setSn("");
                device.setRevokeCardPersonId(personId);
                if(StringUtils.isNotBlank(revokeCardReson)){
                    device.setRevokeCardReason(revokeCardReson);
                }
                deviceService.update(device);

                // Adds a closed breakdown record when the device's latest application was the
                // original new-device request; see onRevokeCardAddDeviceApply.
                onRevokeCardAddDeviceApply(device.getId());

                //插入暂停设备表
                DevicePauseRecord devicePauseRecord = new DevicePauseRecord();

                // The pause record copies the revocation details and the device's write-card date,
                // and is what queryDeviceRecord with a state reads back.
                devicePauseRecord.setState("11");
                devicePauseRecord.setPersonId(device.getPersonId());
                devicePauseRecord.setRevocationDate(new Date());
                devicePauseRecord.setRevokeCardPersonId(personId);
                devicePauseRecord.setWriteCardDate(device.getWriteCardDate());
                devicePauseRecord.setType(device.getType());
                if(StringUtils.isNotBlank(revokeCardReson)){
                    devicePauseRecord.setRevokeCardReason(revokeCardReson);
                }
                devicePauseRecord.setApplyDate(new Date());

                devicePauseRecordService.save(devicePauseRecord);

                //判断是否注销警员账号
                List<Device> queryDevices = gyDeviceService.queryDeviceByPersonId(device.getPersonId(), device.getId());
                // The query takes the person and this device's ID; when it returns nothing, the
                // person's flag is set to "1" through updateUser.
                if (queryDevices == null || queryDevices.isEmpty()) {
                    logger.error("注销警员信息----start:" + device.getPersonId());
                    Person personInfo = userManageService.queryPersonById(device.getPersonId());
                    personInfo.setFlag("1");
                    userManageService.updateUser(personInfo);
                }

                // Log and report failures are only logged, so a revocation still succeeds when the
                // monitoring cascade is unreachable.
                try {
                    terminalLogService.save(terminalLog);
                    terminalReportService.report(terminalLog);
                } catch (Exception e) {
                    logger.error("级联监控日志上报异常", e);
                }

                // 通知 enaas 删除人员
                enaasService.personDeleteNotify(device);
                // An exception from any earlier step, including personDeleteNotify, goes to the
                // catch below and the method returns 0.
                operateResult = 1;
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return operateResult;
    }

    /**
     * When the latest application for the device is a new-device request, saves a breakdown
     * application already in SPTG state with stateName "End" and no process instance, so the
     * device history ends with a closed entry. For any other latest type, or none, it does
     * nothing.
     */
    private void onRevokeCardAddDeviceApply(String deviceId) {

        DeviceApply deviceApply = personPlatformDao.getLastDeviceApplyByDeviceId(deviceId);
        if (deviceApply == null) return;

        Device device = deviceService.get(deviceId);

        if (GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_APPLY.equals(deviceApply.getType())) {
            DeviceApply newDeviceApply = new DeviceApply();
            newDeviceApply.setPersonId(device.getPersonId());
            newDeviceApply.setDeviceId(deviceId);
            newDeviceApply.setDeviceType(device.getType());
            newDeviceApply.setType(GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_BROKENDOWN);
            newDeviceApply.setCreateDate(new Date());
            newDeviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG);
            newDeviceApply.setStateName("End");

            personPlatformDao.save(newDeviceApply);
            return;
        }

    }


    /**
     * Revokes through gyDeviceService and throws with the text DInfo gives for the result code
     * unless it is "1". On success the device returns to state "1" with identifiers blanked;
     * unlike the three-argument variant it keeps the mobile link and sets no revoke flag. It is
     * called from within this class, so it runs in the caller's transaction.
     */
    @Transactional
    void revokeCert(Device device) {
        String rst = gyDeviceService.revokeCert(device);

        if (!"1".equals(rst)) {
            throw new RuntimeException("撤销证书失败：" + DInfo.getCertRevoke(rst));
        } else {
            device.setState("1");
            device.setRevocationDate(new Date());
            device.setHardNo("");
            device.setIccid("");
            device.setImei("");
            device.setImsi("");
            device.setCertificate("");
            device.setSn("");
            deviceService.update(device);
        }
    }

    /**
     * Lists the caller's pending device-application tasks as beans, adding display names for the
     * application type and device type.
     */
    @Override
    public List<DeviceApplyBean> queryDeviceApplyTaskTodo(TaskApplyQueryForm taskApplyQueryForm, Page page, String personId) {
        List<DeviceApplyBean> dabList = new ArrayList<>();

        // findTodoTasks returns null when the caller has no matching task, which the null check
        // below turns into an empty list.
        List<DeviceApply> list = (List<DeviceApply>) findTodoTasks(taskApplyQueryForm, page, personId, DeviceApply.class);

        if (null != list && !list.isEmpty()) {
            for (DeviceApply deviceApply : list) {
                DeviceApplyBean deviceApplyBean = new DeviceApplyBean();
                BeanUtils.copyProperties(deviceApply, deviceApplyBean);

                deviceApplyBean.setApplyTypeName(codeService.getCodeNameByCode(deviceApply.getType(),
                        GuiYangConst.CODETYPE_PERSON_PLATFORM_APPLY_TYPE));

                deviceApplyBean.setDeviceTypeName(codeService.getCodeNameByCode(deviceApply.getDeviceType(),
                        GuiYangConst.CODETYPE_PERSON_PLATFORM_DEVICE_TYPE));

                dabList.add(deviceApplyBean);
            }
        }

        return dabList;
    }

    /**
     * Collects active tasks assigned to userId plus those it may claim as candidate, optionally
     * keeps only tasks whose name equals the form's state, and loads the matching applications of
     * class cls from the DAO, which applies the page. Each returned element is read as a
     * TaskApplyBean, so cls must be a TaskApplyBean subtype. Returns null when no task matches.
     */
    @SuppressWarnings("unchecked")
    private List<?> findTodoTasks(TaskApplyQueryForm taskApplyQueryForm, Page page, String userId, Class<?> cls) {
        List<Task> tasks = new ArrayList<>();

        TaskQuery todoQuery = taskService.createTaskQuery().processDefinitionKey(GuiYangConst.PERSON_PLATFORM_WORKFLOW_ID)
                .taskAssignee(userId).active().orderByTaskId().desc().orderByTaskCreateTime().desc();
        List<Task> todoList = todoQuery.list();

        TaskQuery claimQuery = taskService.createTaskQuery().processDefinitionKey(GuiYangConst.PERSON_PLATFORM_WORKFLOW_ID)
                .taskCandidateUser(userId).active().orderByTaskId().desc().orderByTaskCreateTime().desc();
        List<Task> unsignedTasks = claimQuery.list();

        tasks.addAll(todoList);
        tasks.addAll(unsignedTasks);

        // Keyed by process instance ID; if an instance has several tasks, the last one put wins
        // and supplies the task fields below.
        Map<String, Task> taskMap = new HashMap<>();
        List<String> processInstanceIds = new ArrayList<>();
        for (Task task : tasks) {
            if (StringUtils.isBlank(taskApplyQueryForm.getState())) {
                processInstanceIds.add(task.getProcessInstanceId());
                taskMap.put(task.getProcessInstanceId(), task);
            } else {
                if (taskApplyQueryForm.getState().equals(task.getName())) {
                    processInstanceIds.add(task.getProcessInstanceId());
                    taskMap.put(task.getProcessInstanceId(), task);
                }
            }
        }

        List<TaskApplyBean> results = null;

        if (processInstanceIds != null && !processInstanceIds.isEmpty()) {
            // Rows come back in the DAO's order, not the task query's order; task details are
            // attached afterwards by process instance ID.
            results = (List<TaskApplyBean>) personPlatformDao.queryApplyWorkflow(taskApplyQueryForm, processInstanceIds,
                    page, cls);
            if (results != null) {
                for (TaskApplyBean tb : results) {
                    Task taskTmp = taskMap.get(tb.getProcessInstanceId());
                    tb.setTaskname(taskTmp.getName());
                    tb.setAssignee(taskTmp.getAssignee());
                    tb.setTaskdefkey(taskTmp.getTaskDefinitionKey());
                    tb.setTaskid(taskTmp.getId());
                }
            }
        }

        return results;
    }

    /**
     * Loads a device application by ID through the DAO.
     */
    @Override
    public DeviceApply getDeviceApply(Serializable id) {
        return personPlatformDao.getDeviceApplyById(id);
    }

    /**
     * Submits a breakdown, loss, quit or retire application for one device of the person. The
     * device is the last one of the person's devices whose type matches deviceType, which must be
     * non-null; it must be in state "3" or "4" and have no application still in approval. A loss
     * application moves the device to state "4" at once.
     */
    @Override
    @Transactional
    public void deviceBreakdownOrLossApply(DeviceApplyBean dab) {
        if (!GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_BROKENDOWN.equals(dab.getType()) && !GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_LOSS.equals(dab.getType()) && !GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_QUIT.equals(dab.getType())&& !GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_RETIRE.equals(dab.getType())) {
            throw new RuntimeException("申请类型错误");
        }

        logger.error("查询申请人id:" + dab.getPersonId());
        List<Device> devices = deviceService.getByPersonId(dab.getPersonId());

        if (devices != null && !devices.isEmpty()) {
            Device device = null;

            for (Device d : devices) {
                if (dab.getDeviceType().equals(d.getType())) {
                    device = d;
                }
            }

            if (device == null) {
                throw new RuntimeException("不存在对应的设备");
            }
            // Devices in any state other than "3" or "4" are rejected as not opened.
            if(!"3".equals(device.getState())&&!"4".equals(device.getState())){
                throw new RuntimeException("设备未开通，不能挂失/报损");
            }

            // Any application still in approval for this device blocks a new one, whatever its
            // type.
            List<DeviceApply> applyList = personPlatformDao.queryDeviceApplyApprovingByDeviceId(device.getId());
            if (applyList != null && !applyList.isEmpty()) {
                logger.error("申请设备id:" + device.getId() + "，申请未审批");
                throw new RuntimeException("设备申请还未处理，禁止重新申请");
            }

            DeviceApply deviceApply = new DeviceApply();

            BeanUtils.copyProperties(dab, deviceApply);

            deviceApply.setDeviceId(device.getId());
            deviceApply.setCreateDate(new Date());
            deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
            deviceApply.setStateName(DCS_STATE);
            deviceApply.setNote(dab.getNote());

            if (GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_LOSS.equals(dab.getType())) {
            	// 报损时设备状态置为 4，未上传附件则仅保存为未提交
                device.setState("4");
                deviceService.update(device);

                // Only the first attachment slot decides: without it the loss application is saved
                // as not submitted with no workflow, although files in slots 2 to 4 are still
                // stored; deviceBreakdownOrLossReApply later starts the workflow once the first
                // file arrives.
                if (dab.getFile() == null) {
                    uploadImgDevice(dab, deviceApply, true);
                    deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_WTJ);
                    deviceApply.setStateName(WTJ_STATE);
                    personPlatformDao.save(deviceApply);
                    return;
                }
            }

            uploadImgDevice(dab, deviceApply, true);
            personPlatformDao.save(deviceApply);

            String processInstanceId = startWorkflow(dab.getPersonId(), deviceApply.getId());

            deviceApply.setProcessInstanceId(processInstanceId);
            personPlatformDao.update(deviceApply);
        } else {
            throw new RuntimeException("不存在对应的设备");
        }
    }


    /**
     * Submits a quit or retire application for the person as a whole: no device ID is attached. It
     * is refused when the person has no devices, or when any device in state "3" or "4" still has
     * an application in approval.
     */
    public void deviceQuitApply(DeviceApplyBean dab) {
        if (!GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_QUIT.equals(dab.getType())&& !GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_RETIRE.equals(dab.getType())) {
            throw new RuntimeException("申请类型错误");
        }
        List<Device> devices = deviceService.getByPersonId(dab.getPersonId());

        if (devices != null && !devices.isEmpty()) {
        	
        	//状态为 3 或 4 的设备若有审批中的申请，禁止再次申请
        	for(Device d:devices){
        		if("3".equals(d.getState())||"4".equals(d.getState())){
        			List<DeviceApply> applyList = personPlatformDao.queryDeviceApplyApprovingByDeviceId(d.getId());
              	   if (applyList != null && !applyList.isEmpty()) {
              		   	throw new RuntimeException("设备申请还未处理，禁止重新申请");
              	   }
        		}
        	}

            DeviceApply deviceApply = new DeviceApply();

            BeanUtils.copyProperties(dab, deviceApply);

            deviceApply.setCreateDate(new Date());
            deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
            deviceApply.setStateName(DCS_STATE);
            deviceApply.setNote(dab.getNote());
            

            uploadImgDevice(dab, deviceApply, true);

            personPlatformDao.save(deviceApply);

            String processInstanceId = startWorkflow(dab.getPersonId(), deviceApply.getId());

            deviceApply.setProcessInstanceId(processInstanceId);
            personPlatformDao.update(deviceApply);
        } else {
            throw new RuntimeException("如果您当前没有任何终端设备，无需进行下方各类申请操作");
        }
    }

    /**
     * Resubmits a breakdown, loss, quit or retire application. A non-blank deviceType relinks it
     * to the last matching device of the person. A loss application that never got a process
     * instance either starts its workflow now, when the first file is present, or stays not
     * submitted. Every other case updates attachments and completes the applicant's current task
     * with the first available button.
     */
    @Override
    @Transactional
    public void deviceBreakdownOrLossReApply(DeviceApplyBean dab) {
        DeviceApply deviceApply = personPlatformDao.getDeviceApplyById(dab.getId());
        if (StringUtils.isNotBlank(dab.getDeviceType())) {
            List<Device> devices = deviceService.getByPersonId(dab.getPersonId());

            if (devices != null && !devices.isEmpty()) {
                Device device = null;

                for (Device d : devices) {
                    if (dab.getDeviceType().equals(d.getType())) {
                        device = d;
                    }
                }

                if (device == null) {
                    throw new RuntimeException("不存在对应的设备");
                }

                deviceApply.setDeviceId(device.getId());
            } else {
                throw new RuntimeException("不存在对应的设备");
            }
        }

        deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
        deviceApply.setStateName(DCS_STATE);
        if (StringUtils.isNotBlank(dab.getNote())) {
            deviceApply.setNote(dab.getNote());
        }

        // Null here, whereas deviceReApply clears the opinion with an empty string.
        deviceApply.setApproveOpinion(null);

        if (GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_LOSS.equals(deviceApply.getType()) && StringUtils.isBlank(deviceApply.getProcessInstanceId())) {
            if (dab.getFile() != null) {
                deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
                // The workflow starts before the row update, which is fine because the row was
                // already saved at first submission; attachments use isClean false, so earlier
                // files stay in slots not resent.
                String processInstanceId = startWorkflow(deviceApply.getPersonId(), deviceApply.getId());

                deviceApply.setProcessInstanceId(processInstanceId);
                uploadImgDevice(dab, deviceApply, false);
                personPlatformDao.update(deviceApply);
                return;
            } else {
                // Without the first file, nothing is uploaded on this path, so files sent in slots
                // 2 to 4 are not stored.
                deviceApply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_WTJ);
                deviceApply.setStateName(WTJ_STATE);
                personPlatformDao.update(deviceApply);
                return;
            }
        }

        // isClean false keeps earlier attachments in every slot for which no new file is sent.
        uploadImgDevice(dab, deviceApply, false);
        personPlatformDao.update(deviceApply);

        ProcessInstance execution = runtimeService.createProcessInstanceQuery()
                .processInstanceId(deviceApply.getProcessInstanceId()).singleResult();
        execution.getActivityId();

        List<Task> tasks = taskService.createTaskQuery().processInstanceId(deviceApply.getProcessInstanceId()).list();
        Task currentTask = tasks.get(0);
        // An unassigned task is sitting with a candidate group, i.e. it is at an approver's step,
        // so the applicant may not resubmit.
        if (StringUtils.isBlank(currentTask.getAssignee())) {
            throw new RuntimeException("当前流转结点为[" + currentTask.getName() + "]," + "不可编辑");
        }

        if (!dab.getPersonId().equals(currentTask.getAssignee())) {
            throw new RuntimeException("非本人申请，不可编辑");
        }

        // The first button listed for the current task decides the path and any condition
        // variable; the applicant acts as both proposer and approver.
        List<WorkflowFlowBean> wfbs = wus.getWorkFlowBtnList(deviceApply.getProcessInstanceId());
        WorkflowFlowBean wfb = wfbs.get(0);

        completeWorkflow(wfb, deviceApply.getPersonId(), deviceApply.getPersonId(), deviceApply.getProcessInstanceId(),
                null);
    }

    /**
     * Throws with the field's display name when the value is null, empty or whitespace.
     */
    private void checkParam(String param, String name) {
        if (StringUtils.isBlank(param)) {
            throw new RuntimeException("请求参数错误，[" + name + "]不能为空");
        }
    }

    /**
     * Requires personId, code, name, department, identifier, mobile and police to be non-blank;
     * throws on the first one that is blank.
     */
    public void checkPersonEditApplyParam(PersonEditApplyBean applyBean) {
        checkParam(applyBean.getPersonId(), "申请人ID");
        checkParam(applyBean.getCode(), "申请人警号");
        checkParam(applyBean.getName(), "申请人姓名");
        checkParam(applyBean.getDepId(), "申请人单位");
        checkParam(applyBean.getIdentifier(), "申请人身份证");
        checkParam(applyBean.getMobile(), "申请人手机号");
        checkParam(applyBean.getPolice(), "申请人警种");
    }

    /**
     * Same style of check for a new person: code, name, department, identifier, position, police
     * and sex must all be non-blank.
     */
    private void checkPersonApplyParam(PersonApplyBean applyBean) {
        checkParam(applyBean.getCode(), "申请人警号");
        checkParam(applyBean.getName(), "申请人姓名");
        checkParam(applyBean.getDepId(), "申请人单位");
        checkParam(applyBean.getIdentifier(), "申请人身份证");
        checkParam(applyBean.getPosition(), "申请人职务");
        checkParam(applyBean.getPolice(), "申请人警种");
        checkParam(applyBean.getSex(), "申请人性别");
    }

    /**
     * Submits a person-information change. At least one of code, department, mobile, police or
     * position must be given; identifier, name or sex alone are rejected. A pending application of
     * the same person and type blocks it, and a new code or identifier must clash with neither
     * another person nor any pending application. Current person values are saved as the *Source
     * fields so approvers see before and after.
     */
    @Override
    @Transactional
    public void personEditApply(PersonEditApplyBean applyBean) {
        if (Util.varCheckEmp(applyBean.getPersonId())) {
            throw new RuntimeException("申请人不能为空");
        }

        if (Util.varCheckEmp(applyBean.getCode()) && Util.varCheckEmp(applyBean.getDepId())
                && Util.varCheckEmp(applyBean.getMobile()) && Util.varCheckEmp(applyBean.getPolice())
                && Util.varCheckEmp(applyBean.getPosition())) {
            throw new RuntimeException("请填写您要申请修改的信息");
        }

        // Duplicates are matched on person and type together, so a pending change of one type does
        // not block a change of another type.
        if (checkPersonEditApplyPersonExist(applyBean.getPersonId(), applyBean.getType())) {
            throw new RuntimeException("已申请基本信息变更申请还未处理完成，禁止再次申请");
        }

        if (!Util.varCheckEmp(applyBean.getCode()) ) {
            if (userManageService.checkCode(applyBean.getCode(), applyBean.getPersonId())) {
                throw new RuntimeException("申请变更警号和其他警员重复");
            }

            // applyId null means any pending application holding this code counts as a clash.
            if (checkPersonEditApplyCodeExist(applyBean.getCode(), null)) {
                throw new RuntimeException("申请变更警号和其他警员变更申请信息重复");
            }
        }

        if (!Util.varCheckEmp(applyBean.getIdentifier())){
            if (userManageService.checkIdentifer(applyBean.getIdentifier(), applyBean.getPersonId())) {
                throw new RuntimeException("申请变更身份证号和其他警员重复");
            }

            if (checkPersonEditApplyIdentifierExist(applyBean.getIdentifier(), null)) {
                throw new RuntimeException("申请变更身份证号和其他警员变更申请信息重复");
            }
        }

        PersonEditApply apply = new PersonEditApply();
        BeanUtils.copyProperties(applyBean, apply);

        uploadImgPerson(applyBean, apply);

        apply.setCreateDate(new Date());
        apply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
        apply.setStateName(DCS_STATE);
        apply.setNote(applyBean.getNote());

        Person person = userManageService.queryPersonById(apply.getPersonId());

        apply.setCodeSource(person.getCode());
        apply.setNameSource(person.getName());
        apply.setPoliceSource(person.getPolice());
        apply.setPositionSource(person.getPosition());
        apply.setSexSource(person.getSex());
        // The person's mobile is held in officePhone; the approval step writes the applied mobile
        // back to the same field.
        apply.setMobileSource(person.getOfficePhone());
        apply.setDepIdSource(person.getDepId());
        apply.setIdentifierSource(person.getIdentifier());

        personPlatformDao.save(apply);

        // For a department change the person is stored under the target department while
        // startWorkflow runs, so the candidate lookups made there see the new department; the
        // original department is written back afterwards.
        Department oldDep = person.getDepartment();
        if (GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP.equals(apply.getType())) {
            Department newDep = depManageService.queryDepById(apply.getDepId());

            person.setDepartment(newDep);
            userManageService.updateClientLoginTime(person);
        }

        String processInstanceId = startWorkflow(apply.getPersonId(), apply.getId());

        apply.setProcessInstanceId(processInstanceId);
        personPlatformDao.update(apply);

        if (GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP.equals(apply.getType())) {
            person.setDepartment(oldDep);
            userManageService.updateClientLoginTime(person);
        }
    }

    /**
     * True when a pending person-edit application other than applyId carries this code.
     */
    private boolean checkPersonEditApplyCodeExist(String code, String applyId) {
        PersonEditApplyBean applyBean = new PersonEditApplyBean();
        applyBean.setCode(code);
        return checkPersonEditApplyApprovingExist(applyBean, applyId);
    }

    /**
     * True when a pending person-edit application other than applyId carries this identifier.
     */
    private boolean checkPersonEditApplyIdentifierExist(String identifier, String applyId) {
        PersonEditApplyBean applyBean = new PersonEditApplyBean();
        applyBean.setIdentifier(identifier);
        return checkPersonEditApplyApprovingExist(applyBean, applyId);
    }

    /**
     * True when the person already has a pending application of this type; no application is
     * excluded.
     */
    private boolean checkPersonEditApplyPersonExist(String personId, String type) {
        PersonEditApplyBean applyBean = new PersonEditApplyBean();
        applyBean.setPersonId(personId);
        applyBean.setType(type);
        return checkPersonEditApplyApprovingExist(applyBean, null);
    }

    /**
     * True when a pending person-edit application other than applyId carries this mobile.
     */
    public boolean checkPersonEditApplyMobileExist(String mobile, String applyId) {
        PersonEditApplyBean applyBean = new PersonEditApplyBean();
        applyBean.setMobile(mobile);
        return checkPersonEditApplyApprovingExist(applyBean, applyId);
    }

    /**
     * True only when the mobile is registered to a person other than personId; an unknown mobile
     * or the person's own one gives false. A found record must have a person attached.
     */
    public boolean checkMobileExist(String mobile, String personId) {
        Mobile m = userManageService.getMobile(mobile);

        if (m == null) {
            return false;
        } else {
            if (m.getPerson().getId().equals(personId)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Queries pending applications matching the non-null fields of applyBean. With no applyId any
     * hit is a clash; with one, only a pending application whose ID differs counts. E.g. pending
     * [A] with applyId A gives false, so a resubmission never clashes with itself, while pending
     * [A, B] gives true.
     */
    private boolean checkPersonEditApplyApprovingExist(PersonEditApplyBean applyBean, String applyId) {
        List<PersonEditApply> applys = personPlatformDao.queryPersonEditApplyApproving(applyBean);

        if (applys != null && !applys.isEmpty()) {
            if (StringUtils.isBlank(applyId)) {
                return true;
            }

            for (PersonEditApply apply : applys) {
                if (!apply.getId().equals(applyId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Resubmits a returned person-edit application. Unlike the device resubmission, every listed
     * field is overwritten with the request value, blank or not, and all attachment slots are
     * rebuilt. Code and identifier clashes exclude this application itself. The type is kept, and
     * the same department swap as in personEditApply surrounds the workflow step.
     */
    @Override
    @Transactional
    public void personEditReApply(PersonEditApplyBean applyBean) {
        if (Util.varCheckEmp(applyBean.getPersonId())) {
            throw new RuntimeException("申请人不能为空");
        }
        if (Util.varCheckEmp(applyBean.getId())) {
            throw new RuntimeException("申请ID不能为空");
        }
        if (Util.varCheckEmp(applyBean.getCode()) && Util.varCheckEmp(applyBean.getDepId())
                && Util.varCheckEmp(applyBean.getMobile()) && Util.varCheckEmp(applyBean.getPolice())
                && Util.varCheckEmp(applyBean.getPosition())) {
            throw new RuntimeException("请填写您申请要修改的信息");
        }

        if (!Util.varCheckEmp(applyBean.getCode())) {
            if (userManageService.checkCode(applyBean.getCode(), applyBean.getPersonId())) {
                throw new RuntimeException("申请变更警号和其他警员重复");
            }

            if (checkPersonEditApplyCodeExist(applyBean.getCode(), applyBean.getId())) {
                throw new RuntimeException("申请变更警号和其他警员变更申请信息重复");
            }
        }

        if (!Util.varCheckEmp(applyBean.getIdentifier())) {
            if (userManageService.checkIdentifer(applyBean.getIdentifier(), applyBean.getPersonId())) {
                throw new RuntimeException("申请变更身份证号和其他警员重复");
            }

            if (checkPersonEditApplyIdentifierExist(applyBean.getIdentifier(), applyBean.getId())) {
                throw new RuntimeException("申请变更身份证号和其他警员变更申请信息重复");
            }
        }

        PersonEditApply apply = personPlatformDao.getPersonEditApplyById(applyBean.getId());
        apply.setCode(applyBean.getCode());
        apply.setDepId(applyBean.getDepId());
        apply.setMobile(applyBean.getMobile());
        apply.setIdentifier(applyBean.getIdentifier());
        apply.setName(applyBean.getName());
        apply.setNote(applyBean.getNote());
        apply.setPolice(applyBean.getPolice());
        apply.setSex(applyBean.getSex());
        apply.setApproveOpinion("");
        apply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
        apply.setStateName(DCS_STATE);
        apply.setDeviceOut(applyBean.getDeviceOut());
        apply.setPosition(applyBean.getPosition());

        uploadImgPerson(applyBean, apply);
        personPlatformDao.update(apply);

        Person person = userManageService.queryPersonById(apply.getPersonId());

        Department oldDep = person.getDepartment();
        if (GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP.equals(apply.getType())) {
            Department newDep = depManageService.queryDepById(apply.getDepId());
            person.setDepartment(newDep);
            userManageService.updateClientLoginTime(person);
        }

        // The next task's candidates are resolved inside completeWorkflow relative to the
        // applicant, which is why the department swap wraps this call.
        completeWorkflowReApply(apply.getProcessInstanceId(), apply.getPersonId());

        if (GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP.equals(apply.getType())) {
            person.setDepartment(oldDep);
            userManageService.updateClientLoginTime(person);
        }
    }

    /**
     * Completes the applicant's current task with the first available button. It throws when the
     * instance has no active task (approval finished), when the task is unassigned, or when it is
     * assigned to someone else. It is called from within this class, so it runs in the caller's
     * transaction.
     */
    @Transactional
    void completeWorkflowReApply(String processInstanceId,String applyPersonId){
        runtimeService.createProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();

        List<Task> tasks = taskService.createTaskQuery().processInstanceId(processInstanceId).list();

        if (tasks != null && !tasks.isEmpty()) {
            Task currentTask = tasks.get(0);
            if (StringUtils.isBlank(currentTask.getAssignee())) {
                throw new RuntimeException("当前流转结点为[" + currentTask.getName() + "]," + "不可编辑");
            }

            if (!applyPersonId.equals(currentTask.getAssignee())) {
                throw new RuntimeException("非本人申请，不可编辑");
            }

            List<WorkflowFlowBean> wfbs = wus.getWorkFlowBtnList(processInstanceId);
            WorkflowFlowBean wfb = wfbs.get(0);

            completeWorkflow(wfb, applyPersonId, applyPersonId, processInstanceId, null);
        } else {
            throw new RuntimeException("申请审批已经结束");
        }
    }

    /**
     * Lists the caller's pending person-edit tasks. Each row is reloaded through
     * getPersonEditApplyById to fill the target and original department names, costing one read
     * plus up to two department lookups per row.
     */
    @Override
    public List<PersonEditApplyBean> queryPersonEditApplyTaskToDo(TaskApplyQueryForm taskApplyQueryForm, Page page, String personId) {
        List<PersonEditApplyBean> applyBeanList = new ArrayList<>();

        @SuppressWarnings("unchecked")
        List<PersonEditApply> applyList = (List<PersonEditApply>) findTodoTasks(taskApplyQueryForm, page, personId, PersonEditApply.class);

        if (null != applyList && !applyList.isEmpty()) {
            for (PersonEditApply apply : applyList) {
                PersonEditApplyBean applyBean = new PersonEditApplyBean();
                PersonEditApplyBean personEditApplyById = getPersonEditApplyById(apply.getId());
                // The target department name goes to applyAppointDepName and the original one to
                // applyPersonDepName.
                apply.setApplyAppointDepName(personEditApplyById.getDepName());
                apply.setApplyPersonDepName(personEditApplyById.getOldDepName());
                BeanUtils.copyProperties(apply, applyBean);
                applyBeanList.add(applyBean);
            }
        }

        return applyBeanList;
    }

    /**
     * Loads a person-edit application as a bean with display names: code type "2012" for police,
     * "2011" for position, "sex" for sex, and department names for target and original department.
     * The application must exist; missing departments simply leave their names unset.
     */
    @Override
    public PersonEditApplyBean getPersonEditApplyById(Serializable id) {
        PersonEditApply apply = personPlatformDao.getPersonEditApplyById(id);
        PersonEditApplyBean applyBean = new PersonEditApplyBean();

        BeanUtils.copyProperties(apply, applyBean);

        if (!Util.varCheckEmp(apply.getPolice())) {
            applyBean.setPoliceName(codeService.getCodeNameByCode(apply.getPolice(), "2012"));
        }
        if (!Util.varCheckEmp(apply.getPosition())) {
            applyBean.setPositionName(codeService.getCodeNameByCode(apply.getPosition(), "2011"));
        }
        if (!Util.varCheckEmp(apply.getSex())) {
            applyBean.setSexName(codeService.getCodeNameByCode(apply.getSex(), "sex"));
        }
        if (!Util.varCheckEmp(apply.getDepId())) {
            Department newDep = depManageService.queryDepById(apply.getDepId());
            if (newDep != null) {
                applyBean.setDepName(newDep.getName());
            }
        }
        if (!Util.varCheckEmp(apply.getDepIdSource())) {
            Department oldDep = depManageService.queryDepById(apply.getDepIdSource());
            if (oldDep != null) {
                applyBean.setOldDepName(oldDep.getName());
            }
        }
        return applyBean;
    }

    /**
     * Records an approver's decision on a person-edit application. State logic matches the device
     * flow, without the return-device flag. At the end event, every non-empty applied field is
     * copied to the person before the task is completed; a department change can also record a
     * device transfer and then notifies the auxiliary-police service, whose failure throws and
     * rolls back the whole approval.
     */
    @Override
    @Transactional
    public void personEditApplyCompleteWorkflow(WorkflowFlowBean wfb, String bussinessId, String approverId, String opinion) {
        PersonEditApply apply = personPlatformDao.getPersonEditApplyById(bussinessId);
        apply.setStateName(wfb.getTaskName());
        apply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_DSP);
        if (StringUtils.isNotBlank(wfb.getTaskAssignee())) {
            apply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_TH);
        }

        if ("endEvent".equals(wfb.getTaskType())) {
            apply.setState(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG);

            Person person = userManageService.queryPersonById(apply.getPersonId());

            if (!Util.varCheckEmp(apply.getCode())) {
                person.setCode(apply.getCode());
            }

            if (!Util.varCheckEmp(apply.getName())) {
                person.setName(apply.getName());
            }

            if (!Util.varCheckEmp(apply.getDepId())) {
                Department department = depManageService.queryDepById(apply.getDepId());

                Department oldDep = person.getDepartment();

                person.setDepartment(department);

                // With the stay option, a DeviceOut row with flag "0" records the move from the
                // old to the new department; the old department must be non-null here.
                if (GuiYangConst.PERSON_PLATFORM_DEVICE_OUT_STAY.equals(apply.getDeviceOut())) {
                    DeviceOut deviceOut = new DeviceOut();

                    deviceOut.setDepId(oldDep.getId());
                    deviceOut.setDepCode(oldDep.getCode());
                    deviceOut.setDepName(oldDep.getName());
                    deviceOut.setPersonCode(person.getCode());
                    deviceOut.setPersonId(person.getId());
                    deviceOut.setPersonName(person.getName());
                    deviceOut.setNewDepCode(department.getCode());
                    deviceOut.setNewDepId(department.getId());
                    deviceOut.setNewDepName(department.getName());
                    deviceOut.setFlag("0");

                    personPlatformDao.save(deviceOut);

                    //删除新单位下的一条待流出记录
                    personPlatformDao.deleteOneDeviceOutByDepId(department.getId());
                }
            }

            if (!Util.varCheckEmp(apply.getPolice())) {
                person.setPolice(apply.getPolice());
            }

            if (!Util.varCheckEmp(apply.getPosition())) {
                person.setPosition(apply.getPosition());
            }
            if (!Util.varCheckEmp(apply.getSex())) {
                person.setSex(apply.getSex());
            }
            if (!Util.varCheckEmp(apply.getIdentifier())) {
                person.setIdentifier(apply.getIdentifier());
            }
            if (!Util.varCheckEmp(apply.getMobile())) {
                person.setOfficePhone(apply.getMobile());
            }

            // The person is saved before the notification, so a failed notification rolls the
            // update back within this transaction.
            userManageService.updateUser(person);

            if (!Util.varCheckEmp(apply.getDepId())) {
                fjmsNotice(apply.getPersonId(), "1");
            }
        }

        if (StringUtils.isNotBlank(opinion)) {
            apply.setApproveOpinion(opinion);
        } else {
            apply.setApproveOpinion(wfb.getBtnName());
        }

        completeWorkflow(wfb, apply.getPersonId(), approverId, apply.getProcessInstanceId(), opinion);

        personPlatformDao.update(apply);
    }

    /**
     * Validates a new-person request only; nothing is saved and no workflow starts. Code and
     * identifier must be unused by every person (no one is excluded) and by every pending change
     * application.
     */
    @Override
    public void personApply(PersonApplyBean applyBean) {
        checkPersonApplyParam(applyBean);

        if (userManageService.checkCode(applyBean.getCode(), null)) {
            throw new RuntimeException("申请变更警号和其他警员重复");
        }

        if (checkPersonEditApplyCodeExist(applyBean.getCode(), null)) {
            throw new RuntimeException("申请变更警号和其他警员变更申请信息重复");
        }

        if (userManageService.checkIdentifer(applyBean.getIdentifier(), null)) {
            throw new RuntimeException("申请变更身份证号和其他警员重复");
        }

        if (checkPersonEditApplyIdentifierExist(applyBean.getIdentifier(), null)) {
            throw new RuntimeException("申请变更身份证号和其他警员变更申请信息重复");
        }

    }

    /**
     * When config fjms_notice_use is "1", posts personId and type as form parameters to
     * fjms_notice_url and expects a JSON map whose flag is "0". Any other flag, a parse error or a
     * network error throws. The exception raised for a bad flag is itself caught below and
     * rewrapped, so its text ends up nested inside the outer message.
     */
    private void fjmsNotice(String personId, String type) {
        String fjmsNotictUse = systemConfigPbService.getValueByCode("fjms_notice_use");

        if (fjmsNotictUse != null && "1".equals(fjmsNotictUse)) {
            String url = systemConfigPbService.getValueByCode("fjms_notice_url");

            HttpRequestUtil httpClientUtil = new HttpRequestUtil();
            String param = "personId=" + personId + "&type=" + type;

            try {
                String rst = httpClientUtil.post(url, param);

                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) Util.readValue(rst, Map.class);

                String flag = map.get("flag");

                if (!"0".equals(flag)) {
                    throw new RuntimeException("调用辅警通知接口失败[" + map.get("message") + "]");
                }
            } catch (Exception e) {
                throw new RuntimeException("调用辅警通知接口失败[" + e.getMessage() + "]");
            }
        }
    }

    /**
     * Asks the auxiliary-police service how many persons personId manages. It returns 0 on any
     * failure: a malformed URL, a URL with no path segment, a network error, or a count that is
     * missing or not an Integer.
     */
    @Override
    public int getFjCountByPersonId(String personId) {
        int fjCount = 0;
        String url = systemConfigPbService.getValueByCode("fjms_notice_url");

        HttpRequestUtil httpClientUtil = new HttpRequestUtil();
        String param = "personId=" + personId;

        try {
            URL aURL = new URL(url);

            String ip = aURL.getHost();

            String newUrl = url.substring(url.indexOf(ip));

            String[] urlArr = newUrl.split("/");

            url = aURL.getProtocol() + "://" + urlArr[0] + "/" + urlArr[1];

            url += GuiYangConst.FJMS_PAMSNOTIFYCONTROL_GETMANAGERAPERSONCOUNT_URL;

            String rst = httpClientUtil.post(url, param);

            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) Util.readValue(rst, Map.class);

            fjCount = (Integer) map.get("count");
        } catch (Exception e) {
            logger.error("获取辅警收了失败：" + e.getMessage(), e);
        }

        return fjCount;
    }

    /**
     * Stores up to four device-application attachments. With isClean true, all slots are emptied
     * first; otherwise a slot with no new file keeps its earlier values. Each file is saved under
     * a random UUID plus the original extension, while the original name and the size as a string
     * are recorded. Failing to open the upload stream throws.
     */
    private void uploadImgDevice(DeviceApplyBean dab, DeviceApply deviceApply, boolean isClean) {
        if (isClean) {
            deviceApply.setFileName(null);
            deviceApply.setFileSize(null);
            deviceApply.setFullFilePath(null);

            deviceApply.setFileName2(null);
            deviceApply.setFileSize2(null);
            deviceApply.setFullFilePath2(null);

            deviceApply.setFileName3(null);
            deviceApply.setFileSize3(null);
            deviceApply.setFullFilePath3(null);

            deviceApply.setFileName4(null);
            deviceApply.setFileSize4(null);
            deviceApply.setFullFilePath4(null);
        }

        if (null != dab.getFile()) {
            String fileName = "";
            String fullFilePath = "";
            String fileSize = "";

            MultipartFile file = dab.getFile();
            fileName = file.getOriginalFilename();
            fileSize = file.getSize() + "";

            String imgUUID = UUID.randomUUID().toString();
            // E.g. "scan.JPG" is stored as "<uuid>.JPG"; a name without a dot gets no extension.
            String imgName = imgUUID + extensionOf(fileName);

            try {
                fullFilePath = createFile(file.getInputStream(), imgName);
            } catch (IOException e) {
                logger.error("上传附件失败: {}", e);
                throw new RuntimeException("上传附件失败");
            }

            deviceApply.setFileName(fileName);
            deviceApply.setFileSize(fileSize);
            deviceApply.setFullFilePath(fullFilePath);
        }

        if (null != dab.getFile2()) {
            String fileName = "";
            String fullFilePath = "";
            String fileSize = "";

            MultipartFile file = dab.getFile2();
            fileName = file.getOriginalFilename();
            fileSize = file.getSize() + "";

            String imgUUID = UUID.randomUUID().toString();
            String imgName = imgUUID + extensionOf(fileName);

            try {
                fullFilePath = createFile(file.getInputStream(), imgName);
            } catch (IOException e) {
                logger.error("上传附件失败: {}", e);
                throw new RuntimeException("上传附件失败");
            }

            deviceApply.setFileName2(fileName);
            deviceApply.setFileSize2(fileSize);
            deviceApply.setFullFilePath2(fullFilePath);
        }

        if (null != dab.getFile3()) {
            String fileName = "";
            String fullFilePath = "";
            String fileSize = "";

            MultipartFile file = dab.getFile3();
            fileName = file.getOriginalFilename();
            fileSize = file.getSize() + "";

            String imgUUID = UUID.randomUUID().toString();
            String imgName = imgUUID + extensionOf(fileName);

            try {
                fullFilePath = createFile(file.getInputStream(), imgName);
            } catch (IOException e) {
                logger.error("上传附件失败: {}", e);
                throw new RuntimeException("上传附件失败");
            }

            deviceApply.setFileName3(fileName);
            deviceApply.setFileSize3(fileSize);
            deviceApply.setFullFilePath3(fullFilePath);
        }

        if (null != dab.getFile4()) {
            String fileName = "";
            String fullFilePath = "";
            String fileSize = "";

            MultipartFile file = dab.getFile4();
            fileName = file.getOriginalFilename();
            fileSize = file.getSize() + "";

            String imgUUID = UUID.randomUUID().toString();
            String imgName = imgUUID + extensionOf(fileName);

            try {
                fullFilePath = createFile(file.getInputStream(), imgName);
            } catch (IOException e) {
                logger.error("上传附件失败: {}", e);
                throw new RuntimeException("上传附件失败");
            }

            deviceApply.setFileName4(fileName);
            deviceApply.setFileSize4(fileSize);
            deviceApply.setFullFilePath4(fullFilePath);
        }
    }

    /**
     * Stores up to four person-edit attachments. Slots 1 and 2 are always emptied first, while
     * slots 3 and 4 keep their earlier values unless a new file arrives for them. Naming and
     * recording match uploadImgDevice.
     */
    private void uploadImgPerson(PersonEditApplyBean applyBean, PersonEditApply apply) {
        apply.setFileName(null);
        apply.setFileSize(null);
        apply.setFullFilePath(null);

        apply.setFileName2(null);
        apply.setFileSize2(null);
        apply.setFullFilePath2(null);

        if (null != applyBean.getFile()) {
            String fileName = "";
            String fullFilePath = "";
            String fileSize = "";

            MultipartFile file = applyBean.getFile();
            fileName = file.getOriginalFilename();
            fileSize = file.getSize() + "";

            String imgUUID = UUID.randomUUID().toString();
            String imgName = imgUUID + extensionOf(fileName);

            try {
                fullFilePath = createFile(file.getInputStream(), imgName);
            } catch (IOException e) {
                logger.error("上传附件失败: {}", e);
                throw new RuntimeException("上传附件失败");
            }

            apply.setFileName(fileName);
            apply.setFileSize(fileSize);
            apply.setFullFilePath(fullFilePath);
        }

        if (null != applyBean.getFile2()) {
            String fileName = "";
            String fullFilePath = "";
            String fileSize = "";

            MultipartFile file = applyBean.getFile2();
            fileName = file.getOriginalFilename();
            fileSize = file.getSize() + "";

            String imgUUID = UUID.randomUUID().toString();
            String imgName = imgUUID + extensionOf(fileName);

            try {
                fullFilePath = createFile(file.getInputStream(), imgName);
            } catch (IOException e) {
                logger.error("上传附件失败: {}", e);
                throw new RuntimeException("上传附件失败");
            }

            apply.setFileName2(fileName);
            apply.setFileSize2(fileSize);
            apply.setFullFilePath2(fullFilePath);
        }

        if (null != applyBean.getFile3()) {
            String fileName = "";
            String fullFilePath = "";
            String fileSize = "";

            MultipartFile file = applyBean.getFile3();
            fileName = file.getOriginalFilename();
            fileSize = file.getSize() + "";

            String imgUUID = UUID.randomUUID().toString();
            String imgName = imgUUID + extensionOf(fileName);

            try {
                fullFilePath = createFile(file.getInputStream(), imgName);
            } catch (IOException e) {
                logger.error("上传附件失败: {}", e);
                throw new RuntimeException("上传附件失败");
            }

            apply.setFileName3(fileName);
            apply.setFileSize3(fileSize);
            apply.setFullFilePath3(fullFilePath);
        }

        if (null != applyBean.getFile4()) {
            String fileName = "";
            String fullFilePath = "";
            String fileSize = "";

            MultipartFile file = applyBean.getFile4();
            fileName = file.getOriginalFilename();
            fileSize = file.getSize() + "";

            String imgUUID = UUID.randomUUID().toString();
            String imgName = imgUUID + extensionOf(fileName);

            try {
                fullFilePath = createFile(file.getInputStream(), imgName);
            } catch (IOException e) {
                logger.error("上传附件失败: {}", e);
                throw new RuntimeException("上传附件失败");
            }

            apply.setFileName4(fileName);
            apply.setFileSize4(fileSize);
            apply.setFullFilePath4(fullFilePath);
        }
    }

    /**
     * Returns the extension including its dot, taken from the last dot of the base name.
     * FilenameUtils.getName drops any directory part written with either separator, so none
     * reaches the stored name. E.g. "C:\docs\a.tar.gz" gives ".gz", "README" gives "".
     */
    private String extensionOf(String fileName) {
        String baseName = FilenameUtils.getName(fileName);
        int dot = baseName.lastIndexOf(".");
        return dot < 0 ? "" : baseName.substring(dot);
    }

    /**
     * Writes the stream to a file named newFileName under the configured upload directory and
     * returns that full path. FileUtils.copyInputStreamToFile creates missing parent directories
     * and overwrites an existing file; a write failure throws.
     */
    private String createFile(InputStream in, String newFileName) {
        String realPath = systemConfigPbService.getValueByCode(GuiYangConst.PERSON_PLATFORM_FILE_PATH);
        String path = realPath + File.separator + newFileName;

        File uploadFile = new File(path);

        try {
            FileUtils.copyInputStreamToFile(in, uploadFile);

            return path;
        } catch (IOException e) {
            logger.error("保存附件失败：" + e.getMessage(), e);
            throw new RuntimeException("保存附件失败");
        }
    }

    /**
     * Ends the workflow of every application of the person, then deletes the row; person-edit
     * applications go first, then device applications. Any failure to end a process is rethrown,
     * rolling back the deletions already made in this transaction.
     */
    @Override
    @Transactional
    public void deleteTaskByPerson(String personId) {
        List<PersonEditApply> palist = personPlatformDao.queryPersonEditApplyByPersonId(personId);
        List<DeviceApply> dalist = personPlatformDao.queryDeviceApplyByPersonId(personId);

        if (palist != null && !palist.isEmpty()) {
            for (PersonEditApply a : palist) {
                try {
                    endProcessByProcessInstanceId(a.getProcessInstanceId());
                } catch (Exception e) {
                    throw new RuntimeException("删除人员申请流程失败");
                }

                personPlatformDao.delete(a);
            }
        }

        if (dalist != null && !dalist.isEmpty()) {
            for (DeviceApply da : dalist) {
                try {
                    endProcessByProcessInstanceId(da.getProcessInstanceId());
                } catch (Exception e) {
                    throw new RuntimeException("删除人员申请流程失败");
                }

                personPlatformDao.delete(da);
            }
        }
    }

    /**
     * Returns false as soon as any application's process has two or more historic tasks, meaning
     * it has moved past its first task; true otherwise, including when the person has no
     * applications.
     */
    @Override
    public boolean checkPersonDel(String personId) {
        List<PersonEditApply> palist = personPlatformDao.queryPersonEditApplyByPersonId(personId);
        List<DeviceApply> dalist = personPlatformDao.queryDeviceApplyByPersonId(personId);

        if (palist != null && !palist.isEmpty()) {
            for (PersonEditApply pa : palist) {
                List<HistoricTaskInstance> tasks = historyService.createHistoricTaskInstanceQuery().
                        processInstanceId(pa.getProcessInstanceId()).list();

                if (tasks.size() > 1) {
                    return false;
                }
            }
        }

        if (dalist != null && !dalist.isEmpty()) {
            for (DeviceApply da : dalist) {
                if (StringUtils.isBlank(da.getProcessInstanceId())) {
                    continue;// 未提交的申请没有流程，空ID会查出所有任务
                }
                List<HistoricTaskInstance> tasks = historyService.createHistoricTaskInstanceQuery().
                        processInstanceId(da.getProcessInstanceId()).list();

                if (tasks.size() > 1) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Jumps the given task straight to the process's end activity, bypassing every step in
     * between.
     */
    public void endProcess(String taskId) throws Exception {
        ActivityImpl endActivity = findActivitiImpl(taskId, "end");

        commitProcess(taskId, null, endActivity.getId());
    }

    /**
     * Jumps every active task of the instance to the end activity; a blank instance ID returns at
     * once.
     */
    private void endProcessByProcessInstanceId(String processInstanceId) throws Exception {
        if (StringUtils.isBlank(processInstanceId)) {
            return;// 未提交的申请没有流程，空ID会查出所有任务
        }
        List<Task> tasks = taskService.createTaskQuery().processInstanceId(processInstanceId).list();

        if (tasks != null && !tasks.isEmpty()) {
            for (Task task : tasks) {
                ActivityImpl endActivity = findActivitiImpl(task.getId(), "end");
                commitProcess(task.getId(), null, endActivity.getId());
            }
        }
    }

    /**
     * Resolves an activity of the task's process definition. A blank activityId means the task's
     * current activity. "end" in any letter case means the first activity in definition order with
     * no outgoing transitions. Any other ID is looked up directly, and when no end-like activity
     * exists the lookup falls through with the given ID.
     */
    private ActivityImpl findActivitiImpl(String taskId, String activityId) throws Exception {
        ProcessDefinitionEntity processDefinition = findProcessDefinitionEntityByTaskId(taskId);

        if (StringUtils.isBlank(activityId)) {
            activityId = findTaskById(taskId).getTaskDefinitionKey();
        }

        if (activityId.toUpperCase().equals("END")) {
            for (ActivityImpl activityImpl : processDefinition.getActivities()) {
                List<PvmTransition> pvmTransitionList = activityImpl.getOutgoingTransitions();

                if (pvmTransitionList.isEmpty()) {
                    return activityImpl;
                }
            }
        }

        return processDefinition.findActivity(activityId);
    }

    /**
     * The cast to RepositoryServiceImpl reaches getDeployedProcessDefinition, which returns the
     * entity with its activity graph that the transition rewiring needs; it requires the engine's
     * standard implementation class.
     */
    private ProcessDefinitionEntity findProcessDefinitionEntityByTaskId(String taskId) throws Exception {
        ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
                .getDeployedProcessDefinition(findTaskById(taskId).getProcessDefinitionId());

        if (processDefinition == null) {
            throw new Exception("流程定义未找到!");
        }

        return processDefinition;
    }

    /**
     * Throws a checked exception when no active task has this ID; the cast relies on the engine
     * returning TaskEntity instances.
     */
    private TaskEntity findTaskById(String taskId) throws Exception {
        TaskEntity task = (TaskEntity) taskService.createTaskQuery().taskId(taskId).singleResult();

        if (task == null) {
            throw new Exception("任务实例未找到!");
        }

        return task;
    }

    /**
     * A blank activityId completes the task normally along its defined flows; otherwise the task
     * is forced to that activity.
     */
    private void commitProcess(String taskId, Map<String, Object> variables, String activityId) throws Exception {
        if (variables == null) {
            variables = new HashMap<>();
        }

        if (StringUtils.isBlank(activityId)) {//根据输入的下一流程节点ID,设定下一节点流向
            taskService.complete(taskId, variables);
        } else {
            turnTransition(taskId, activityId, variables);
        }
    }

    /**
     * Forces the task to activityId by rewiring the deployed definition: the current activity's
     * outgoing transitions are saved and removed, a temporary transition to the target is added,
     * and the task is completed so the engine can only follow it. The temporary link is then
     * removed from the target and the originals restored; these ActivityImpl objects belong to the
     * definition the engine returned, so they are put back right after completion.
     */
    private void turnTransition(String taskId, String activityId, Map<String, Object> variables) throws Exception {
        ActivityImpl currActivity = findActivitiImpl(taskId, null);//获取当前节点
        List<PvmTransition> oriPvmTransitionList = clearTransition(currActivity);//清空原节点的转向
        TransitionImpl newTransition = currActivity.createOutgoingTransition();//创建当前节点新的转向

        ActivityImpl pointActivity = findActivitiImpl(taskId, activityId);//获取要转向节点
        newTransition.setDestination(pointActivity);//设置临时转向的节点流程
        taskService.complete(taskId, variables);//完成任务
        pointActivity.getIncomingTransitions().remove(newTransition);//删除转向

        // restoreTransition clears the outgoing list first, which also drops the temporary
        // transition from the current activity.
        restoreTransition(currActivity, oriPvmTransitionList);//从缓存中恢复被删除的转向连线
    }

    /**
     * Copies the live outgoing list before clearing it; the returned copy is the only remaining
     * reference to the original transitions.
     */
    private List<PvmTransition> clearTransition(ActivityImpl activityImpl) {
        List<PvmTransition> oriPvmTransitionList = new ArrayList<>();//清空指定节点的所有转向并且返回
        List<PvmTransition> pvmTransitionList = activityImpl.getOutgoingTransitions();

        for (PvmTransition pvmTransition : pvmTransitionList) {
            oriPvmTransitionList.add(pvmTransition);
        }
        pvmTransitionList.clear();

        return oriPvmTransitionList;
    }

    /**
     * Replaces whatever the activity's outgoing list holds with the saved transitions, in their
     * original order.
     */
    private void restoreTransition(ActivityImpl activityImpl, List<PvmTransition> oriPvmTransitionList) {
        List<PvmTransition> pvmTransitionList = activityImpl.getOutgoingTransitions();
        pvmTransitionList.clear();

        for (PvmTransition pvmTransition : oriPvmTransitionList) {
            pvmTransitionList.add(pvmTransition);
        }
    }

    /**
     * Lists the person's device applications with display names; approved rows show "审批通过" as task
     * name instead of any task name.
     */
    @Override
    public List<DeviceApplyBean> queryDeviceRecord(TaskApplyQueryForm taskApplyQueryForm, Page page, String personId) {
        @SuppressWarnings("unchecked")
        List<DeviceApply> list = (List<DeviceApply>) queryRecord(taskApplyQueryForm, page, personId, DeviceApply.class);
        List<DeviceApplyBean> dabList = new ArrayList<>();

        if (null != list && !list.isEmpty()) {
            for (DeviceApply deviceApply : list) {
                DeviceApplyBean deviceApplyBean = new DeviceApplyBean();
                BeanUtils.copyProperties(deviceApply, deviceApplyBean);

                deviceApplyBean.setApplyTypeName(codeService.getCodeNameByCode(deviceApply.getType(),
                        GuiYangConst.CODETYPE_PERSON_PLATFORM_APPLY_TYPE));

                deviceApplyBean.setDeviceTypeName(codeService.getCodeNameByCode(deviceApply.getDeviceType(),
                        GuiYangConst.CODETYPE_PERSON_PLATFORM_DEVICE_TYPE));

                if (GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG.equals(deviceApplyBean.getState())) {
                    deviceApplyBean.setTaskname("审批通过");
                }
                dabList.add(deviceApplyBean);
            }
        }

        return dabList;
    }

    /**
     * Loads the person's applications of class c through the DAO with the page applied and sets
     * each row's task name from the instance's first active task; rows whose process has ended
     * keep the DAO's task name.
     */
    @SuppressWarnings("unchecked")
    private List<?> queryRecord(TaskApplyQueryForm taskApplyQueryForm, Page page, String personId, Class<?> c) {
        List<TaskApplyBean> list = (List<TaskApplyBean>) personPlatformDao
                .queryRecord(taskApplyQueryForm, personId, page, c);

        for (TaskApplyBean tb : list) {
            List<Task> tasks = taskService.createTaskQuery().processInstanceId(tb.getProcessInstanceId()).list();

            if (tasks != null && !tasks.isEmpty()) {
                Task task = tasks.get(0);

                tb.setTaskname(task.getName());
            }
        }

        return list;
    }

    /**
     * Same as the form-based variant, filtered by a single apply type and date range, and also
     * adds approval dates. A blank process instance ID skips the task lookup.
     */
    @SuppressWarnings("unchecked")
    private List<?> queryRecord(String applyPersonId, String applyType, String startDate, String endDate, Page page, Class<?> c) {
        List<TaskApplyBean> list = (List<TaskApplyBean>) personPlatformDao
                .queryRecord(applyPersonId, applyType, startDate, endDate, page, c);

        for (TaskApplyBean tb : list) {
            List<Task> tasks = StringUtils.isBlank(tb.getProcessInstanceId()) ? null : taskService.createTaskQuery().processInstanceId(tb.getProcessInstanceId()).list();

            if (tasks != null && !tasks.isEmpty()) {
                Task task = tasks.get(0);

                tb.setTaskname(task.getName());
            }

            // Dates come from approval records: key "usertask1" fills the first date and
            // "usertask2" the second; when several records share a key, the last in DAO order
            // wins.
            List<ApproveDate> approveDateList = personPlatformDao.getApproveDate(tb.getProcessInstanceId());
            for (ApproveDate approveDate : approveDateList) {
                if ("usertask1".equals(approveDate.getTaskdefinitionid())) {
                    tb.setApproveFirstDate(approveDate.getApprovedate());
                }
                if ("usertask2".equals(approveDate.getTaskdefinitionid())) {
                    tb.setApproveSecondDate(approveDate.getApprovedate());
                }
            }
        }

        return list;
    }

    /**
     * Same as the single-type overload but filtered by a list of apply types.
     */
    @SuppressWarnings("unchecked")
    private List<?> queryRecord(String applyPersonId, List<String> applyType, String startDate, String endDate, Page page, Class<?> c) {
        List<TaskApplyBean> list = (List<TaskApplyBean>) personPlatformDao
                .queryRecord(applyPersonId, applyType, startDate, endDate, page, c);

        for (TaskApplyBean tb : list) {
            List<Task> tasks = StringUtils.isBlank(tb.getProcessInstanceId()) ? null : taskService.createTaskQuery().processInstanceId(tb.getProcessInstanceId()).list();

            if (tasks != null && !tasks.isEmpty()) {
                Task task = tasks.get(0);

                tb.setTaskname(task.getName());
            }

            List<ApproveDate> approveDateList = personPlatformDao.getApproveDate(tb.getProcessInstanceId());
            for (ApproveDate approveDate : approveDateList) {
                if ("usertask1".equals(approveDate.getTaskdefinitionid())) {
                    tb.setApproveFirstDate(approveDate.getApprovedate());
                }
                if ("usertask2".equals(approveDate.getTaskdefinitionid())) {
                    tb.setApproveSecondDate(approveDate.getApprovedate());
                }
            }
        }

        return list;
    }

    /**
     * Lists the person's person-edit applications; the bean is added before its task name is set,
     * which still shows in the result because the list holds the same object.
     */
    @Override
    public List<PersonEditApplyBean> queryPersonEditApplyRecord(TaskApplyQueryForm taskApplyQueryForm, Page page, String personId) {
        List<PersonEditApplyBean> applyBeanList = new ArrayList<>();

        @SuppressWarnings("unchecked")
        List<PersonEditApply> applyList = (List<PersonEditApply>) queryRecord(taskApplyQueryForm, page, personId, PersonEditApply.class);

        if (null != applyList && !applyList.isEmpty()) {
            for (PersonEditApply apply : applyList) {
                PersonEditApplyBean applyBean = new PersonEditApplyBean();
                BeanUtils.copyProperties(apply, applyBean);
                applyBeanList.add(applyBean);

                if (GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG.equals(apply.getState())) {
                    applyBean.setTaskname("审批通过");
                }
            }
        }

        return applyBeanList;
    }

    /**
     * Returns the device's applications that are still in approval, straight from the DAO.
     */
    @Override
    public List<DeviceApply> queryDeviceApplyApprovingByDeviceId(String deviceId) {
        return personPlatformDao.queryDeviceApplyApprovingByDeviceId(deviceId);
    }

    /**
     * Lists the person's device applications in a date range, with display names and the approved
     * task name.
     */
    @Override
    public List<DeviceApplyBean> queryDeviceRecord(String applyPersonId, String startDate, String endDate, Page page) {
        @SuppressWarnings("unchecked")
        List<DeviceApply> list = (List<DeviceApply>) queryRecord(applyPersonId, "", startDate, endDate, page, DeviceApply.class);

        List<DeviceApplyBean> dabList = new ArrayList<>();

        if (null != list && !list.isEmpty()) {
            for (DeviceApply deviceApply : list) {
                DeviceApplyBean deviceApplyBean = new DeviceApplyBean();
                BeanUtils.copyProperties(deviceApply, deviceApplyBean);

                deviceApplyBean.setApplyTypeName(codeService.getCodeNameByCode(deviceApply.getType(),
                        GuiYangConst.CODETYPE_PERSON_PLATFORM_APPLY_TYPE));

                deviceApplyBean.setDeviceTypeName(codeService.getCodeNameByCode(deviceApply.getDeviceType(),
                        GuiYangConst.CODETYPE_PERSON_PLATFORM_DEVICE_TYPE));

                if (GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG.equals(deviceApplyBean.getState())) {
                    deviceApplyBean.setTaskname("审批通过");
                }

                dabList.add(deviceApplyBean);
            }
        }

        return dabList;
    }

    /**
     * Lists the person's person-edit applications of one type in a date range, adding original and
     * target department names when those departments still exist.
     */
    @Override
    public List<PersonEditApplyBean> queryPersonEditApplyRecord(String applyPersonId, String applyType, String startDate, String endDate, Page page) {
        List<PersonEditApplyBean> applyBeanList = new ArrayList<>();

        @SuppressWarnings("unchecked")
        List<PersonEditApply> applyList = (List<PersonEditApply>) queryRecord(applyPersonId, applyType, startDate, endDate, page, PersonEditApply.class);

        if (null != applyList && !applyList.isEmpty()) {
            for (PersonEditApply apply : applyList) {
                PersonEditApplyBean applyBean = new PersonEditApplyBean();
                BeanUtils.copyProperties(apply, applyBean);

                if (GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG.equals(apply.getState())) {
                    applyBean.setTaskname("审批通过");
                }

                if (!Util.varCheckEmp(apply.getDepIdSource())) {
                    Department oldDep = depManageService.queryDepById(apply.getDepIdSource());
                    if (oldDep != null) {
                        applyBean.setApplyPersonDepName(oldDep.getName());
                    }
                }
                if (!Util.varCheckEmp(apply.getDepId())) {
                    Department newDep = depManageService.queryDepById(apply.getDepId());
                    if (newDep != null) {
                        applyBean.setApplyAppointDepName(newDep.getName());
                    }
                }

                applyBeanList.add(applyBean);
            }
        }

        return applyBeanList;
    }

    /**
     * Returns the device's latest application through the DAO.
     */
    @Override
    public DeviceApply getLastDeviceApplyByDeviceId(String deviceId) {
        return personPlatformDao.getLastDeviceApplyByDeviceId(deviceId);
    }

    /**
     * Builds the combined person and device application report. Each row gets a task name,
     * approval dates, a type name (applyType "0" is a person edit, "1" a device application), the
     * police display name, and TF card and USB key status. Every row costs one task query, one
     * approval-date query, code lookups and one device-list query.
     */
    @Override
    @Transactional(readOnly = true)
    public List<ApplyRecordBean> queryPersonAndDeviceRecord(TaskApplyQueryForm taskApplyQueryForm, Page page) {
        List<ApplyRecordBean> list = personPlatformDao.queryPersonAndDeviceRecord(taskApplyQueryForm, page);

        for (ApplyRecordBean arb : list) {
            if (GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG.equals(arb.getState())) {
                arb.setTaskname("审批通过");
            } else {
                List<Task> tasks = StringUtils.isBlank(arb.getProcessInstanceId()) ? null : taskService.createTaskQuery().processInstanceId(arb.getProcessInstanceId()).list();

                if (tasks != null && !tasks.isEmpty()) {
                    Task task = tasks.get(0);

                    arb.setTaskname(task.getName());
                }
            }

            List<ApproveDate> approveDateList = personPlatformDao.getApproveDate(arb.getProcessInstanceId());
            for (ApproveDate approveDate : approveDateList) {
                if ("usertask1".equals(approveDate.getTaskdefinitionid())) {
                    arb.setApproveFirstDate(approveDate.getApprovedate());
                }
                if ("usertask2".equals(approveDate.getTaskdefinitionid())) {
                    arb.setApproveSecondDate(approveDate.getApprovedate());
                }
            }

            if ("0".equals(arb.getApplyType())) {
                if (GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_PERSON.equals(arb.getType())) {
                    arb.setTypeName("个人信息变更");
                } else if (GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP.equals(arb.getType())) {
                    arb.setTypeName("组织机构变更");
                }
            }

            if ("1".equals(arb.getApplyType())) {
                arb.setTypeName(codeService.getCodeNameByCode(arb.getType(), GuiYangConst.CODETYPE_PERSON_PLATFORM_APPLY_TYPE));
            }

            // The police code is overwritten with its display name, so the returned rows no longer
            // hold the code.
            arb.setPolice(codeService.getCodeNameByCode(arb.getPolice(), "2012"));

            List<Device> deviceList = deviceService.getAllByPersonId(arb.getPersonId());

            if (deviceList != null && !deviceList.isEmpty()) {
                for (Device device : deviceList) {
                	// Revoked devices (flag "1") and devices in state "11" are ignored; for each
                	// of TF card and USB key the first remaining device fills the status,
                	// preferring its workflow status over its card-state name from code type
                	// "2001".
                	if("1".equals(device.getRevokeFlag()) || "11".equals(device.getState())) {
                    	continue;
                    }
                	String cardStatus = commonCodeService.getCodeNameByCode(device.getState(), "2001");
                    String workflowStatus = gyUserManageService.getDeviceApproveState(device);
                    	
                    if (GuiYangConst.CARD_TYPE_TF.equals(device.getType()) && StringUtils.isBlank(arb.getTfStatus())) {
                    	if (StringUtils.isNotBlank(workflowStatus)){
                    		arb.setTfStatus(workflowStatus);
                    	} else {
                    		arb.setTfStatus(cardStatus);
                    	}
                    }

                    if (GuiYangConst.CARD_TYPE_USBKEY.equals(device.getType()) && StringUtils.isBlank(arb.getUsbkeyStatus())) {
                    	if(StringUtils.isNotBlank(workflowStatus)){
                    		arb.setUsbkeyStatus(workflowStatus);
                    	} else {
                    		arb.setUsbkeyStatus(cardStatus);
                    	}
                    }

                }
            }
            // Rows with no qualifying device of a type show "未申请" (not applied).
            if (StringUtils.isBlank(arb.getTfStatus())){
                arb.setTfStatus("未申请");
            }
            if (StringUtils.isBlank(arb.getUsbkeyStatus())){
                arb.setUsbkeyStatus("未申请");
            }
        }

        return list;
    }

    /**
     * Builds approval-history rows from raw DAO maps keyed by column name. Returns null, not an
     * empty list, when the DAO returns nothing. Missing columns become empty strings; the type
     * name is set only for department changes.
     */
    @Override
    public List<ApplyRecordBean> getApplyRecord(String applyPersonId) throws Exception {

        List<Map<String, Object>> list = personPlatformDao.getApplyRecordByPersonId(applyPersonId);

        List<ApplyRecordBean> applys = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (Map<String, Object> map : list) {
                ApplyRecordBean applyRecordBean = new ApplyRecordBean();

                if (map.get("TYPE") != null && map.get("TYPE").toString().equals(GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP)) {
                    applyRecordBean.setTypeName("单位变更");
                } else {
                    applyRecordBean.setTypeName("");
                }

                if (map.get("CREATE_DATE") != null) {
                    // CREATE_DATE is parsed from its string form with pattern "yyyy-MM-dd
                    // HH:mm:ss".
                    Date parseDate = Util.parseDate(map.get("CREATE_DATE").toString(), "yyyy-MM-dd HH:mm:ss");
                    applyRecordBean.setApplyDate(parseDate);
                }
                //审批意见
                applyRecordBean.setApproveOpinion(map.get("APPROVE_OPINION") != null ? map.get("APPROVE_OPINION").toString() : "");
                //申请人单位
                Department depY = map.get("DEP_ID_Y") != null ? depManageService.queryDepById(map.get("DEP_ID_Y").toString()) : null;
                applyRecordBean.setDepName(depY != null ? depY.getName() : "");
                //拟调入调出单位
                Department dep = map.get("DEP_ID") != null ? depManageService.queryDepById(map.get("DEP_ID").toString()) : null;
                applyRecordBean.setAppiontDeptName(dep != null ? dep.getName() : "");
                //审批人
                if (map.get("PROCESS_INSTANCE_ID") != null) {
                    // The approver name comes from the approval records of the process instance; a
                    // null name becomes an empty string.
                    String userName = personPlatformDao.getApprovePersonNameByProcessId(map.get("PROCESS_INSTANCE_ID").toString());
                    applyRecordBean.setApprovePerson(userName != null ? userName : "");
                } else {
                    applyRecordBean.setApprovePerson("");
                }

                applys.add(applyRecordBean);
            }
            return applys;
        } else {
            return null;
        }
    }

    /**
     * Lists the person's retire and quit applications. returnDevice becomes "是" or "否" (yes or
     * no), approved rows show "审批通过", and rows with no task name fall back to their stored state
     * name.
     */
    @Override
    public List<DeviceApplyBean> queryTransferRecord(String applyPersonId, String startDate, String endDate, Page page) {
        List<String> applyTypes = new ArrayList<String>() {
            {
                add(GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_RETIRE);
                add(GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_QUIT);
            }
        };

        @SuppressWarnings("unchecked")
        List<DeviceApply> list = (List<DeviceApply>) queryRecord(applyPersonId, applyTypes, startDate, endDate, page, DeviceApply.class);

        List<DeviceApplyBean> dabList = new ArrayList<>();

        if (null != list && !list.isEmpty()) {
            for (DeviceApply deviceApply : list) {
                DeviceApplyBean deviceApplyBean = new DeviceApplyBean();
                BeanUtils.copyProperties(deviceApply, deviceApplyBean);

                deviceApplyBean.setApplyTypeName(codeService.getCodeNameByCode(deviceApply.getType(),
                        GuiYangConst.CODETYPE_PERSON_PLATFORM_APPLY_TYPE));

                if (GuiYangConst.PERSON_PLATFORM_DEVICE_RETURN_DEVICE_RETURN.equals(deviceApply.getReturnDevice())) {
                    deviceApplyBean.setReturnDevice("是");
                } else {
                    deviceApplyBean.setReturnDevice("否");
                }

                if (GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG.equals(deviceApplyBean.getState())) {
                    deviceApplyBean.setTaskname("审批通过");
                }

                if (!"".equals(deviceApplyBean.getStateName()) && (deviceApplyBean.getTaskname() == null || "".equals(deviceApplyBean.getTaskname()))) {
                    deviceApplyBean.setTaskname(deviceApplyBean.getStateName());
                }

                dabList.add(deviceApplyBean);
            }
        }

        return dabList;
    }

    /**
     * Lists the person's breakdown and loss applications with the same task-name rules as the
     * transfer record.
     */
    @Override
    public List<DeviceApplyBean> queryLostRecord(String applyPersonId, String startDate, String endDate, Page page) {
        List<String> applyTypes = new ArrayList<String>() {
            {
                add(GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_BROKENDOWN);
                add(GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_LOSS);
            }
        };

        @SuppressWarnings("unchecked")
        List<DeviceApply> list = (List<DeviceApply>) queryRecord(applyPersonId, applyTypes, startDate, endDate, page, DeviceApply.class);

        List<DeviceApplyBean> dabList = new ArrayList<>();

        if (null != list && !list.isEmpty()) {
            for (DeviceApply deviceApply : list) {
                DeviceApplyBean deviceApplyBean = new DeviceApplyBean();
                BeanUtils.copyProperties(deviceApply, deviceApplyBean);

                deviceApplyBean.setApplyTypeName(codeService.getCodeNameByCode(deviceApply.getType(),
                        GuiYangConst.CODETYPE_PERSON_PLATFORM_APPLY_TYPE));

                if (GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG.equals(deviceApplyBean.getState())) {
                    deviceApplyBean.setTaskname("审批通过");
                }

                if (!"".equals(deviceApplyBean.getStateName()) && (deviceApplyBean.getTaskname() == null || "".equals(deviceApplyBean.getTaskname()))) {
                    deviceApplyBean.setTaskname(deviceApplyBean.getStateName());
                }

                dabList.add(deviceApplyBean);
            }
        }

        return dabList;
    }

    /**
     * Lists pause records of the person in the given state and date range, with the device type
     * shown through code type "2000" and the revoker's name, or "不详" (unknown) when that person no
     * longer exists. Returns null, not an empty list, when state is blank or nothing matches.
     */
    @Override
    public List<DeviceBean> queryDeviceRecord(String personId, String state, String startDate, String endDate, Page page) {
        List<DeviceBean> res = null;

        if (StringUtils.isNotBlank(state)) {
            List<DevicePauseRecord> list = personPlatformDao.queryDevicePauseRecordByPersonId(personId, state, startDate, endDate, page);

            if (null != list && !list.isEmpty()) {
                res = new ArrayList<>();

                for (DevicePauseRecord device : list) {
                    DeviceBean deviceBean = new DeviceBean();

                    BeanUtils.copyProperties(device, deviceBean);

                    deviceBean.setType(codeService.getCodeNameByCode(device.getType(), "2000"));

                    if(StringUtils.isNotBlank(device.getRevokeCardPersonId())){
                        Person person = personDao.queryPersonById(device.getRevokeCardPersonId());
                        deviceBean.setRevokeCardPerson(person == null ? "不详" : person.getName());
                    }

                    res.add(deviceBean);
                }
            }
        }

        return res;
    }

	/**
	 * Returns all transfer records matching the form, paged, straight from the DAO.
	 */
	@Override
	public List<DeviceApply> queryAllTransferRecord(QueryForm form, Page page) {
		return personPlatformDao.queryAllTransferRecord(form, page);
	}

}
