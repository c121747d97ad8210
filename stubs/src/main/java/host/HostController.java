package host;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.util.HtmlUtils;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.login.entity.Operator;
import com.xdja.pams.wfms.service.WorkflowUtilService;

/**
 * Host stand-in: sign-in (choose a seeded person, no password), the home page with the seeded
 * menus, and the workflow buttons the review pages ask for.
 */
@Controller
public class HostController {
	@Autowired
	private BaseDao baseDao;
	@Autowired
	private WorkflowUtilService workflowUtilService;

	@RequestMapping("/login.do")
	public void login(String personId, HttpServletRequest request, HttpServletResponse response) throws Exception {
		Person person = personId == null ? null : (Person) baseDao.getObjectById(Person.class, personId);
		if (person != null) {
			String controlDeps = person.getControlDeps() != null ? person.getControlDeps() : person.getDepId();
			request.getSession().setAttribute(BaseControler.OPERATOR,
					new Operator(person, controlDeps, person.getPolice(), request.getRemoteAddr()));
			response.sendRedirect(request.getContextPath() + "/index.do");
			return;
		}
		StringBuilder html = new StringBuilder("<h1>登录</h1><ul>");
		List<Person> persons = baseDao.getListByHQL("from Person p where p.flag = '0' order by p.code", null);
		for (Person p : persons) {
			html.append("<li><a href=\"login.do?personId=").append(p.getId()).append("\">")
					.append(HtmlUtils.htmlEscape(p.getName() + " (" + p.getCode() + ")")).append("</a></li>");
		}
		page(response, html.append("</ul>").toString());
	}

	@RequestMapping("/index.do")
	public void index(HttpServletRequest request, HttpServletResponse response) {
		Operator operator = (Operator) request.getSession().getAttribute(BaseControler.OPERATOR);
		StringBuilder html = new StringBuilder("<h1>").append(HtmlUtils.htmlEscape(operator.getPerson().getName()))
				.append("</h1><ul>");
		List<Menu> menus = baseDao.getListByHQL("from Menu m order by m.sortNo", null);
		for (Menu menu : menus) {
			html.append("<li><a href=\"").append(request.getContextPath()).append(menu.getUrl()).append("?menuId=")
					.append(menu.getId()).append("\">").append(HtmlUtils.htmlEscape(menu.getMenuName())).append("</a></li>");
		}
		page(response, html.append("</ul><a href=\"login.do\">切换用户</a>").toString());
	}

	/** The buttons of an apply's current task, or of a task node for batch review. */
	@RequestMapping("/wfms/workflowBtns.do")
	public void workflowBtns(String processInstanceId, String taskDefKey, HttpServletResponse response) {
		Util.writeUtf8JSON(response, Util.toJsonStr(processInstanceId != null
				? workflowUtilService.getWorkFlowBtnList(processInstanceId)
				: workflowUtilService.getWorkFlowBtnListByTaskDefKey("personPlatform", taskDefKey)));
	}

	private void page(HttpServletResponse response, String body) {
		response.setContentType("text/html;charset=UTF-8");
		try {
			response.getWriter().write("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>" + body + "</body></html>");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
