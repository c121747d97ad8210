package com.xdja.pams.syms.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.common.basedao.BaseDao;

import host.SystemConfig;

/**
 * Host stand-in: reads the system settings (t_system_config).
 */
@Service
public class SystemConfigPbService {
	@Autowired
	private BaseDao baseDao;

	public String getValueByCode(String code) {
		SystemConfig config = (SystemConfig) baseDao.getObjectById(SystemConfig.class, code);
		return config == null ? null : config.getValue();
	}
}
