package pams.function.guiyang.dao;

import pams.function.guiyang.entity.DevicePauseRecord;

/**
 * <p class="detail">DevicePauseRecord的基本实现</p>
 */
public interface DevicePauseRecordDao {

	/**
	 * <p class="detail">保存一个pausedevice对象</p>
	 * @param device
	 */
	public DevicePauseRecord save(DevicePauseRecord device);
}
