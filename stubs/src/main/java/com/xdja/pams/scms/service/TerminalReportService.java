package com.xdja.pams.scms.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.scms.entity.TerminalLog;

import host.StubRecord;

/**
 * Host stand-in for the cascade monitoring report: records each device log it is handed
 * (t_stub_record, kind terminalReport).
 */
@Service
public class TerminalReportService {
	@Autowired
	private BaseDao baseDao;

	public void report(TerminalLog terminalLog) {
		baseDao.create(new StubRecord("terminalReport", terminalLog.getDeviceId(), Util.toJsonStr(terminalLog)));
	}
}
