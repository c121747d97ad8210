package pams.function.guiyang.service;

import com.xdja.pams.common.util.Page;
import com.xdja.pams.wfms.bean.WorkflowFlowBean;

import java.io.Serializable;
import java.util.List;

import pams.function.guiyang.bean.ApplyRecordBean;
import pams.function.guiyang.bean.DeviceApplyBean;
import pams.function.guiyang.bean.DeviceBean;
import pams.function.guiyang.bean.PersonApplyBean;
import pams.function.guiyang.bean.PersonEditApplyBean;
import pams.function.guiyang.bean.QueryForm;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.entity.DeviceApply;

/**
 * Person, device and edit applications are routed through the workflow. Each has a first-time and
 * a re-apply entry point. The per-person paged queries take a start and an end day as Strings
 * together with a Page. The queryDeviceRecord overloads differ in their result: the form-based and
 * four-argument versions return DeviceApplyBean, and the version with a state returns DeviceBean.
 * queryPersonEditApplyRecord is overloaded the same way, by form or by person ID and apply type. deleteTaskByPerson covers person, edit and device applications that are
 * still under review. checkPersonDel only reports whether deletion is allowed and does not delete
 * anything.
 */
public interface PersonPlatformService{
	
	/**
	 * 设备申请，发起申请流程 
	 * @param deviceApplyBean
	 */
	void deviceApply(DeviceApplyBean deviceApplyBean);
	
	/**
	 * 挂失发起流程
	 * @param deviceApplyBean
	 */
	void deviceBreakdownOrLossApply(DeviceApplyBean deviceApplyBean);

	/**
	 * 重新发起
	 * @param deviceApplyBean
	 */
	void deviceReApply(DeviceApplyBean deviceApplyBean);
	
	/**
	 * 重新发起挂失流程
	 * @param deviceApplyBean
	 */
	void deviceBreakdownOrLossReApply(DeviceApplyBean deviceApplyBean);
	
	/**
	 * 根据设备申请记录ID查询申请记录表
	 * @param id
	 * @return DeviceApply
	 */
	DeviceApply getDeviceApply(Serializable id);
	
	
	/**
	 * 通过工作流发起设备申请
	 * @param workflowFlow
	 * @param businessId
	 * @param approverId
	 * @param opinion
	 */
	void deviceCompleteWorkflow(WorkflowFlowBean workflowFlow,String businessId,String approverId,String opinion);

	/**
	 * 根据审核状态分页查询证书申请记录
	 * @param taskApplyQueryForm
	 * @param p
	 * @param personId
	 * @return List<DeviceApplyBean>
	 */
	List<DeviceApplyBean> queryDeviceApplyTaskTodo(
			TaskApplyQueryForm taskApplyQueryForm, Page p,String personId);
	
	/**
	 * 分页查询证书申请记录
	 * @param taskApplyQueryForm
	 * @param p
	 * @param personId
	 * @return List<DeviceApplyBean>
	 */
	List<DeviceApplyBean> queryDeviceRecord(
			TaskApplyQueryForm taskApplyQueryForm, Page p, String personId);
	
	/**
	 * 根据人员ID查证书申请记录
	 * @param personId
	 * @param startDate
	 * @param endDate
	 * @param pg
	 * @return List<DeviceApplyBean>
	 */
	List<DeviceApplyBean> queryDeviceRecord(String personId,String startDate,String endDate,final Page pg);
	/**
	 * 人员编辑申请
	 * @param personEditApplyBean
	 */
	void personEditApply(PersonEditApplyBean personEditApplyBean);
	
	/**
	 * 人员恢复重新提交编辑申请
	 * @param personEditApplyBean
	 */
	void personEditReApply(PersonEditApplyBean personEditApplyBean);

	/**
	 * 根据流程状态分页查询编辑申请
	 * @param taskApplyQueryForm
	 * @param page
	 * @param personId
	 * @return List<PersonEditApplyBean>
	 */
	List<PersonEditApplyBean> queryPersonEditApplyTaskToDo(
			TaskApplyQueryForm taskApplyQueryForm, Page page, String personId);

	/**
	 * 分页查询编辑申请记录
	 * @param taskApplyQueryForm
	 * @param page
	 * @param personId
	 * @return List<PersonEditApplyBean>
	 */
	List<PersonEditApplyBean> queryPersonEditApplyRecord(
			TaskApplyQueryForm taskApplyQueryForm, Page page, String personId);
	
	/**
	 * 根据人员ID查询编辑申请记录
	 * @param personId
	 * @param applyType
	 * @param startDate
	 * @param endDate
	 * @param pg
	 * @return List<PersonEditApplyBean>
	 */
	List<PersonEditApplyBean> queryPersonEditApplyRecord(String personId,String applyType,String startDate,String endDate,final Page pg);

	/**
	 * 根据编辑申请记录ID查询记录表
	 * @param id
	 * @return PersonEditApplyBean
	 */
	PersonEditApplyBean getPersonEditApplyById(Serializable id);
	
	/**
	 * 按流程发起人员编辑申请
	 * @param workflowFlow
	 * @param businessId
	 * @param approverId
	 * @param opinion
	 */
	void personEditApplyCompleteWorkflow(WorkflowFlowBean workflowFlow,
			String businessId, String approverId, String opinion);
	
	/**
	 * 人员发起申请，发起申请到流程
	 * @param personApplyBean
	 */
	void personApply(PersonApplyBean personApplyBean);

	/**
	 * 根据人员ID删除人员发起的审核中状态的待办任务（包括人员申请，人员编辑申请，设备申请）
	 * @param personId
	 */
	void deleteTaskByPerson(String personId);
	
	/**
	 * 根据人员ID检查人员是否能删除
	 * @param personId
	 * @return boolean
	 */
	boolean checkPersonDel(String personId);

	/**
	 * Returns a list for the device ID, unlike getLastDeviceApplyByDeviceId, which returns a
	 * single record.
	 */
	List<DeviceApply> queryDeviceApplyApprovingByDeviceId(String deviceid);
	
	/**
	 * 根据设备ID查询设备的最后一条审核记录
	 * @param deviceid
	 * @return DeviceApply
	 */
	DeviceApply getLastDeviceApplyByDeviceId(String deviceid);
	
	/**
	 * 根据人员id查询待审核附件记录数
	 * @param personid
	 * @return int
	 */
	int getFjCountByPersonId(String personid);
	
	/**
	 * 根据审核状态查询人员申请记录
	 * @param taskApplyQueryForm
	 * @param page
	 * @return List<ApplyRecordBean>
	 */
	List<ApplyRecordBean> queryPersonAndDeviceRecord(TaskApplyQueryForm taskApplyQueryForm, Page page);
	/**
	 * This is the only method here that declares a checked Exception, so callers must catch it or
	 * pass it on.
	 */
	public List<ApplyRecordBean> getApplyRecord(String personId) throws Exception;

	/**
	 * 根据人员ID查证书过户记录
	 * @param personId
	 * @param startDate
	 * @param endDate
	 * @param pg
	 * @return
	 */
	List<DeviceApplyBean> queryTransferRecord(String personId, String startDate,
			String endDate, Page pg);
	
	/**
	 * 根据人员ID查遗失记录
	 * @param personId
	 * @param startDate
	 * @param endDate
	 * @param pg
	 * @return
	 */
	List<DeviceApplyBean> queryLostRecord(String personId, String startDate,
			String endDate, Page pg);
	
	/**
	 * 根据人员ID查证书更新记录
	 * @param personId
	 * @param state
	 * @param startDate
	 * @param endDate
	 * @param pg
	 * @return
	 */
	List<DeviceBean> queryDeviceRecord(String personId, String state,
			String startDate, String endDate, Page pg);
	
	/**
	 * 查询设备过户全量记录
	 */
	List<DeviceApply> queryAllTransferRecord(QueryForm form, Page pg);
}
