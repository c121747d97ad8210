/*
 * Department lookups through BaseDao; getAllDepartments includes the start department itself.
 */
package com.xdja.pams.bims.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.common.basedao.BaseDao;

/**
 * Host stand-in: the host's department service.
 */
@Service
public class DepManageService {
	@Autowired
	private BaseDao baseDao;

	public Department queryDepById(String id) {
		return (Department) baseDao.getObjectById(Department.class, id);
	}

	/** The department and all departments below it. */
	public List<Department> getAllDepartments(String depId) {
		return baseDao.getListBySQL("select * from t_department where id in (select id from t_department connect by prior id=parent_id start with id = ?)",
				new Object[] {depId}, Department.class);
	}
}
