/*
 * Loads a Person by id through BaseDao.
 */
package com.xdja.pams.bims.dao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.common.basedao.BaseDao;

/**
 * Host stand-in: the host's person data access.
 */
@Repository
public class PersonDao {
	@Autowired
	private BaseDao baseDao;

	public Person queryPersonById(String id) {
		return (Person) baseDao.getObjectById(Person.class, id);
	}
}
