/*
 * Stores a DevicePauseRecord through the shared BaseDao after stamping it with the current time,
 * then hands back the same instance.
 */
package pams.function.guiyang.dao.impl;

import com.xdja.pams.common.basedao.BaseDao;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.guiyang.dao.DevicePauseRecordDao;
import pams.function.guiyang.entity.DevicePauseRecord;

/**
 * <p class="detail">PausedDevice基本实现</p>
 */
@Repository
public class DevicePauseRecordDaoImpl implements DevicePauseRecordDao {
	
	@Autowired
	private BaseDao baseDao;

	@Override
	public DevicePauseRecord save(DevicePauseRecord device) {
		// The timestamp is set in epoch milliseconds just before creation, so any value the caller
		// set is overwritten.
		device.setTimestamp(new Date().getTime());
		baseDao.create(device);
		return device;
	}

}
