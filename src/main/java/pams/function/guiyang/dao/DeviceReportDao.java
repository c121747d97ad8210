/*
 * Declares the reporting queries that filter devices, departments and approval records by a
 * TaskApplyQueryForm. Each method returns a count as a string, rows of column maps, or Device
 * entities. The methods that take a Page return only the slice that the Page describes.
 */
package pams.function.guiyang.dao;

import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.entity.Device;

import java.util.List;
import java.util.Map;

import pams.function.guiyang.bean.TaskApplyQueryForm;

public interface DeviceReportDao {
	
	/**
	 * <p class="detail">上报出所设备数量</p>
	 */
	public String reportDeviceOut(TaskApplyQueryForm taskApplyQueryForm);
	/**
	 * <p class="detail">上报
	 * 设备数量</p>
	 */
	public List<Map<String,Object>> reportDevice(TaskApplyQueryForm taskApplyQueryForm);
	
	/**
	 * Returns per-department device counts, one map per department, limited to the page described
	 * by pg.
	 */
	public List<Map<String,Object>> reportDeviceByDep(TaskApplyQueryForm taskApplyQueryForm,Page pg);
	/**
	 * <p class="detail">待审核，待审批数量</p>
	 */
	public List<Map<String,Object>> reportDeviceApprove(TaskApplyQueryForm taskApplyQueryForm);
	/**
	 * u盘，tf卡查询
	 */
	public List<Device> tfAndUsbKeyReport(TaskApplyQueryForm taskApplyQueryForm,Page pg);
	/**
	 * 自由终端
	 */
	public List<Device> freeTerminalReport(TaskApplyQueryForm taskApplyQueryForm,Page pg);
	
	/**
	 * 查询人员最近一次审批的审批人
	 * @param pid
	 * @return
	 */
	public String reportApprover(String pid);
	
	/**
	 * 撤销查询
	 * @param taskApplyQueryForm
	 * @param pg
	 * @return
	 */
	public List<Device> queryRevokeCardRecord(TaskApplyQueryForm taskApplyQueryForm, Page pg);
}
