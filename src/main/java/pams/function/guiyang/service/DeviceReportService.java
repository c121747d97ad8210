package pams.function.guiyang.service;

import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.entity.Device;

import java.util.List;

import pams.function.guiyang.bean.DeviceReportBean;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.bean.TerminalReportBean;

/**
 * reportDepOne takes a single department ID. terminalReport picks its query from the form's device
 * type, and an unmatched type returns an empty list.
 */
public interface DeviceReportService {

	/**
	 * 查询所在单位及子单位参数所属设备 包括使用中和备用
	 * @param params
	 * @param page 
	 * @return DeviceReportBean 返回业务对象
	 */
	List<DeviceReportBean> reportDep(TaskApplyQueryForm params, Page page);

	/**
	 * 查询所在单位设备 包括使用中和备用
	 * @param depId
	 * @return
	 */
	DeviceReportBean reportDepOne(String depId);

	/**
	 * 终端列表
	 * @param taskApplyQueryForm
	 * @param page 
	 * @return
	 */
	List<TerminalReportBean> terminalReport(TaskApplyQueryForm taskApplyQueryForm, Page  page);

	/**
	 * 吊销记录
	 * @param taskApplyQueryForm
	 * @param pg
	 * @return
	 */
	List<Device> queryRevokeCardRecord(TaskApplyQueryForm taskApplyQueryForm,
			Page pg);
}
