package pams.function.guiyang.service;

import com.xdja.pams.scms.entity.Device;

/**
 * The implementation reports the apply or approval state of a device as a String.
 */
public interface GyUserManageService {

	/**
	 * 根据设备获取申请或审核中状态
	 * @param device
	 * @return String
	 */
	public String getDeviceApproveState(Device device);

}
