package com.xdja.pams.scms.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.scms.entity.TerminalLog;

/**
 * Host stand-in: stores the log of device operations (t_terminal_log).
 */
@Service
public class TerminalLogService {
	@Autowired
	private BaseDao baseDao;

	public void save(TerminalLog terminalLog) {
		baseDao.create(terminalLog);
	}
}
