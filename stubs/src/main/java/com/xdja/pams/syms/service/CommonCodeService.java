package com.xdja.pams.syms.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.syms.dao.CommonCodeDao;
import com.xdja.pams.syms.entity.CommonCode;

/**
 * Host stand-in: the host's code table service.
 */
@Service
public class CommonCodeService {
	@Autowired
	private CommonCodeDao commonCodeDao;

	public List<CommonCode> queryByType(String type) {
		return commonCodeDao.queryByType(type);
	}

	public String getCodeNameByCode(String code, String type) {
		return commonCodeDao.getCodeNameByCode(code, type);
	}
}
