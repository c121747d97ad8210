package com.xdja.pams.syms.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.syms.dao.CommonCodeDao;

/**
 * Host stand-in: the host's public code table service.
 */
@Service
public class CommonCodePbService {
	@Autowired
	private CommonCodeDao commonCodeDao;

	public String getCodeNameByCode(String code, String type) {
		return commonCodeDao.getCodeNameByCode(code, type);
	}
}
