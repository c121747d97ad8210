/*
 * Declares the storage operations for DeviceApply and PersonEditApply records. These cover generic
 * save, update and delete of any Serializable entity, lookups by id, person or device, and paged
 * record queries. Several queries take a Class argument that sets the type each row is returned
 * as, so one filter can yield entities or beans. Applications are tied to their approvals through
 * process instance ids, which queryApplyWorkflow filters on and getApproveDate reads by.
 */
package pams.function.guiyang.dao;

import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.entity.Device;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import pams.function.guiyang.bean.ApplyRecordBean;
import pams.function.guiyang.bean.PersonEditApplyBean;
import pams.function.guiyang.bean.QueryForm;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.entity.ApproveDate;
import pams.function.guiyang.entity.DeviceApply;
import pams.function.guiyang.entity.DevicePauseRecord;
import pams.function.guiyang.entity.PersonEditApply;

/**
 * 人员平台 领证业务操作
 *
 */
public interface PersonPlatformDao {

	void save(Serializable object);

	void update(Serializable object);

    void delete(Serializable object);

    DeviceApply getDeviceApplyById(Serializable id);
	
	/**
	 * Returns only applications whose process instance id is in processInstanceIds, filtered
	 * further by the form and paged by pg, with rows mapped to clazz.
	 */
	List<?> queryApplyWorkflow(TaskApplyQueryForm queryForm, List<String> processInstanceIds, Page pg,Class clazz);

	/**
	 * Overload driven by the whole form; the overloads below take explicit fields, one with a
	 * single applyType and one with a list of types.
	 */
	List<?> queryRecord(TaskApplyQueryForm queryForm, String personId, Page pg,Class clazz);

	List<?> queryRecord(String personId, String applyType, String startDate,String endDate, Page page,Class clazz);
	public List<DeviceApply> queryDeviceApplyApprovingByDeviceId(String deviceId);
	public List<DeviceApply> queryDeviceTypeByDeviceId(String deviceId);
	
	public List<PersonEditApply> queryPersonEditApplyApproving(PersonEditApplyBean form);
	public List<PersonEditApply>queryPersonEditApplyByPersonId(String personId);
	
    public List<DeviceApply> queryDeviceApplyByPersonId(String personId);
    
    public List<DeviceApply> queryDeviceApplyAuditedByPersonId(String personId);
    public PersonEditApply getPersonEditApplyById(Serializable id);
    /**
     * Returns one DeviceApply for the device, the last one by the query's own ordering, rather
     * than the full history.
     */
    public DeviceApply getLastDeviceApplyByDeviceId(String deviceId);
    public List<Map<String, Object>> getApplyRecordByPersonId(String personId);
    public List<ApproveDate> getApproveDate(String processInstanceId);

    void deleteOneDeviceOutByDepId(String depId);

    /**
     * Combines person and device records into ApplyRecordBean rows for one page of the form's
     * results.
     */
    List<ApplyRecordBean> queryPersonAndDeviceRecord(TaskApplyQueryForm queryForm, Page pg);

    /**
     * Resolves a process instance id to a single approver name, returned as a plain string.
     */
    String getApprovePersonNameByProcessId(String processId);
    /**
	 * 记录查询
	 * @param personId
	 * @param applyTypes
	 * @param startDate
	 * @param endDate
	 * @param pg
	 * @param clazz
	 * @return
	 */
	List<?> queryRecord(String personId, List<String> applyTypes, String startDate, String endDate, Page pg,Class clazz);
	
	/**
	 * 记录的详情
	 * @param personId
	 * @param state
	 * @param startDate
	 * @param endDate
	 * @param pg
	 * @return
	 */
	public List<Device> queryDeviceRecordByPersonId(String personId,String state, String startDate, String endDate, Page pg);
	
	/**
	 * 查询暂停设备记录
	 * @param personId
	 * @param state
	 * @param startDate
	 * @param endDate
	 * @param pg
	 * @return
	 */
	public List<DevicePauseRecord> queryDevicePauseRecordByPersonId(String personId,String state, String startDate, String endDate, Page pg);
	
	/**
	 * Lists transfer records as DeviceApply entities, filtered by a QueryForm rather than a
	 * TaskApplyQueryForm, one page at a time.
	 */
	public List<DeviceApply>queryAllTransferRecord(final QueryForm queryForm,final Page pg);

}
