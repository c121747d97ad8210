package com.xdja.pams.common.basecontroler;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ModelAttribute;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.login.entity.Operator;

import host.Menu;

/**
 * Host stand-in: base of the host's controllers. Before each handler, person is the signed-in
 * person of the session (null for the client API); setMenuInfo reads the menu record the page was
 * opened from.
 */
public abstract class BaseControler {
	public static final String OPERATOR = "operator";

	protected Person person;
	protected String menuLinkPage;
	protected String menuCode;
	protected String menuName;

	@Autowired
	private BaseDao baseDao;

	@ModelAttribute
	public void loadPerson(HttpServletRequest request) {
		Operator operator = getOperator(request);
		person = operator == null ? null : operator.getPerson();
	}

	public Operator getOperator(HttpServletRequest request) {
		return (Operator) request.getSession().getAttribute(OPERATOR);
	}

	public String getControlDeps(HttpServletRequest request) {
		return getOperator(request).getControlDeps();
	}

	public void setMenuInfo(HttpServletRequest request, String menuId, String parentId) {
		Menu menu = menuId == null ? null : (Menu) baseDao.getObjectById(Menu.class, menuId);
		if (menu == null) {
			throw new IllegalArgumentException("unknown menu: " + menuId);
		}
		menuLinkPage = menu.getMenuLinkPage();
		menuCode = menu.getMenuCode();
		menuName = menu.getMenuName();
	}
}
