package pams.function.guiyang.service;

import com.xdja.pams.scms.entity.Device;

import java.util.List;

import pams.function.guiyang.bean.ApplyRecordBean;

/**
 * Device queries and certificate revocation; revokeCert reports its outcome as a String.
 */
public interface GyDeviceService {

	/**
	 * 根据人员ID查询该设备以外未吊销的设备
	 * @return List<Device>
	 */
	public List<Device> queryDeviceByPersonId(String personId, String deviceId);

	/**
	 * 根据设备吊销证书
	 * @param device
	 * @return String
	 */
	public String revokeCert(Device device);

	/**
	 * 根据人员警号获取证书申请记录
	 * @param personCode
	 * @return List<ApplyRecordBean>
	 */
	List<ApplyRecordBean> getApplyRecord(String personCode);


}
