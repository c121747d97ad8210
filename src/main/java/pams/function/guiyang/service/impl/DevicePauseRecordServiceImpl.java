/*
 * Saves a device pause record through its DAO inside a transaction and returns the same object it
 * was given.
 */
package pams.function.guiyang.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pams.function.guiyang.dao.DevicePauseRecordDao;
import pams.function.guiyang.entity.DevicePauseRecord;
import pams.function.guiyang.service.DevicePauseRecordService;

/**
 * rollbackFor = Exception.class makes checked exceptions roll back as well, not only runtime
 * exceptions and errors.
 */
@Transactional(rollbackFor = Exception.class)
@Service
public class DevicePauseRecordServiceImpl  implements DevicePauseRecordService {
	@Autowired
	private DevicePauseRecordDao devicePauseRecordDao;
	
	@Override
	public DevicePauseRecord save(DevicePauseRecord device) {
		
		devicePauseRecordDao.save(device);
		return device;
	}
}
