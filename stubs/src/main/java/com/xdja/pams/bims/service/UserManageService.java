package com.xdja.pams.bims.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.bims.bean.PersonBean;
import com.xdja.pams.bims.bean.QueryPersonBean;
import com.xdja.pams.bims.entity.Mobile;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.login.entity.Operator;

/**
 * Host stand-in: the host's person service: lookups, uniqueness checks, updates, registration,
 * and the members of a workflow group (seeded in t_workflow_group).
 */
@Service
public class UserManageService {
	@Autowired
	private BaseDao baseDao;
	@Autowired
	private DepManageService depManageService;

	public Person queryPersonById(String id) {
		return (Person) baseDao.getObjectById(Person.class, id);
	}

	public PersonBean getPersonById(String id) {
		Person person = queryPersonById(id);
		return person == null ? null : new PersonBean(person.getCode());
	}

	public boolean checkCode(String code) {
		return checkCode(code, null);
	}

	/** True when another person than personId already has the police code. */
	public boolean checkCode(String code, String personId) {
		return takenByOther("code", code, personId);
	}

	public boolean checkIdentifer(String identifier) {
		return checkIdentifer(identifier, null);
	}

	/** True when another person than personId already has the identity number. */
	public boolean checkIdentifer(String identifier, String personId) {
		return takenByOther("identifier", identifier, personId);
	}

	private boolean takenByOther(String property, String value, String personId) {
		List<Person> persons = baseDao.getListByHQL("from Person p where p." + property + " = ?", new Object[] {value});
		for (Person p : persons) {
			if (!p.getId().equals(personId)) {
				return true;
			}
		}
		return false;
	}

	public Mobile getMobile(String mobile) {
		List<Mobile> list = baseDao.getListByHQL("from Mobile m where m.mobile = ?", new Object[] {mobile});
		return list.isEmpty() ? null : list.get(0);
	}

	/** Saves the person as the client last signed in (the department it works in included). */
	public void updateClientLoginTime(Person person) {
		baseDao.update(person);
	}

	public void updateUser(Person person) {
		baseDao.update(person);
	}

	/** Registers a new active person from the form. */
	public Person applyJwt(QueryPersonBean bean, Operator operator) {
		Person person = new Person();
		person.setCode(bean.getCode());
		person.setName(bean.getName());
		person.setIdentifier(bean.getIdentifier());
		person.setPolice(bean.getPolice());
		person.setPosition(bean.getPosition());
		person.setSex(bean.getSex());
		person.setOfficePhone(bean.getMobile());
		person.setCreatorId(bean.getCreatorId());
		person.setFlag("0");
		person.setDepartment(depManageService.queryDepById(bean.getDepId()));
		baseDao.create(person);
		return person;
	}

	/** Members of the workflow group who work it for every department. */
	public List<Person> getWorkFlowUserList(String groupCode, String userId, String power) {
		return baseDao.getListByHQL("select p from Person p, WorkflowGroupMember g where g.personId = p.id and g.groupCode = ? and g.depId is null",
				new Object[] {groupCode});
	}

	/** Members of the workflow group who work it for the department of the person userId. */
	public List<Person> getWorkFlowUserListByGroupDep(String groupCode, String userId, String power) {
		Person applicant = queryPersonById(userId);
		return baseDao.getListByHQL("select p from Person p, WorkflowGroupMember g where g.personId = p.id and g.groupCode = ? and g.depId = ?",
				new Object[] {groupCode, applicant.getDepId()});
	}
}
