package com.xdja.pams.scms.dao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.scms.entity.ApproveRecordBean;

/**
 * Host stand-in: stores workflow review steps in T_APPROVE_RECORD.
 */
@Repository
public class ApproveRecordDao {
	@Autowired
	private BaseDao baseDao;

	public void addApproveRecord(ApproveRecordBean record) {
		baseDao.create(record);
	}
}
