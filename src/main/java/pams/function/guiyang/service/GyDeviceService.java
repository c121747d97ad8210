package pams.function.guiyang.service;

import com.xdja.pams.scms.entity.Device;

import java.util.List;

import pams.function.guiyang.bean.ApplyRecordBean;

/**
 * Device queries and certificate revocation; revokeCert reports its outcome as a String.
 */
public interface GyDeviceService {

	/**
	 * 根据人员ID和设备状态查询设备
	 * @return List<Device>
	 */
	public List<Device> queryDeviceByPersonId(String personid, String type);

	/**
	 * 根据设备吊销证书
	 * @param device
	 * @return String
	 */
	public String revokeCert(Device device);

	/**
	 * 根据personID获取证书申请记录
	 * @param person
	 * @return List<ApplyRecordBean>
	 */
	List<ApplyRecordBean> getApplyRecord(String person);


}
