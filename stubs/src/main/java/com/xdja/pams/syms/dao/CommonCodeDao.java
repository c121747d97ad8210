package com.xdja.pams.syms.dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.syms.entity.CommonCode;

/**
 * Host stand-in: reads the code tables (t_common_code).
 */
@Repository
public class CommonCodeDao {
	@Autowired
	private BaseDao baseDao;

	public List<CommonCode> queryByType(String type) {
		return baseDao.getListByHQL("from CommonCode c where c.type = ? order by c.sortNo", new Object[] {type});
	}

	/** The name of a code of the type, null when there is none. */
	public String getCodeNameByCode(String code, String type) {
		List<CommonCode> list = baseDao.getListByHQL("from CommonCode c where c.code = ? and c.type = ?", new Object[] {code, type});
		return list.isEmpty() ? null : list.get(0).getName();
	}
}
