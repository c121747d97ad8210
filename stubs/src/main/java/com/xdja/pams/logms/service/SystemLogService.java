package com.xdja.pams.logms.service;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.common.util.Util;

import host.StubRecord;

/**
 * Host stand-in: the host's operation log; records each operation (t_stub_record, kind
 * operateLog, keyed by the operator's code).
 */
@Service
public class SystemLogService {
	@Autowired
	private BaseDao baseDao;

	public void saveOperateLog(String code, String name, String depCode, String depName, String ip, int operateType,
			int operateResult, String content1, String content2, String content3, String menuCode, String menuName) {
		baseDao.create(new StubRecord("operateLog", code, Util.toJsonStr(Arrays.asList(name, depCode, depName, ip,
				operateType, operateResult, content1, content2, content3, menuCode, menuName))));
	}
}
