package pams.function.guiyang.service;

import pams.function.guiyang.entity.DevicePauseRecord;

/**
 * Save returns the object it was given, after it has been passed to the DAO.
 */
public interface DevicePauseRecordService {
	/**
	* DevicePauseRecordService 保存业务对象 
	* @return DevicePauseRecord 返回业务对象
	 */
	DevicePauseRecord save(DevicePauseRecord device);
}
