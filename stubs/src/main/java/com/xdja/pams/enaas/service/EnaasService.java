package com.xdja.pams.enaas.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.scms.entity.Device;

import host.StubRecord;

/**
 * Host stand-in for the provincial identity system (enaas) notice: records each person deletion
 * it is told of (t_stub_record, kind enaasDelete).
 */
@Service
public class EnaasService {
	@Autowired
	private BaseDao baseDao;

	public void personDeleteNotify(Device device) {
		baseDao.create(new StubRecord("enaasDelete", device.getPersonId(), device.getId()));
	}
}
