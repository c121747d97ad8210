package com.xdja.pams.syms.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.scms.bean.DInfo;

/**
 * Host stand-in: the host's settings service, carrier entries (t_dinfo) included.
 */
@Service
public class SystemConfigService {
	@Autowired
	private BaseDao baseDao;
	@Autowired
	private SystemConfigPbService systemConfigPbService;

	public String getValueByCode(String code) {
		return systemConfigPbService.getValueByCode(code);
	}

	/** The certificate authority entry of the carrier code. */
	public DInfo getDInfoByYYS(String yys, String areaCode) {
		return (DInfo) baseDao.getObjectById(DInfo.class, yys);
	}
}
