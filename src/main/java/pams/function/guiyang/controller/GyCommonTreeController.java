/*
 * Returns the department tree JSON for the multi-select picker, reusing a tree already stored in
 * the session when present and otherwise building one from the operator's controlled departments
 * through GyCommonTreeService.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.service.CommonTreeService;
import com.xdja.pams.common.util.Util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.guiyang.service.GyCommonTreeService;
import pams.function.guiyang.util.GuiYangConst;

@Controller
@Scope("session")
public class GyCommonTreeController extends BaseControler{

	private static final Logger log = LoggerFactory.getLogger(GyCommonTreeController.class);

	@Autowired
	private CommonTreeService commonTreeService;
	@Autowired
	private  GyCommonTreeService gyCommonTreeService;
	@RequestMapping("/common/CommonTreeController/getDepJsonMulti.do")
	public void getDepJson(HttpServletRequest request, HttpServletResponse response, ModelMap map)
	{
		String jsonlist = "";
		try
		{
			String controlDeps = getControlDeps(request);

			// This method only reads the session attribute; a blank or missing value falls through
			// to a fresh service call.
			String departmentTree = (String) request.getSession().getAttribute(GuiYangConst.DEPARTMENT_TREE);
			if (!StringUtils.isBlank(departmentTree)) {
				jsonlist = departmentTree;
			} else {
				jsonlist = gyCommonTreeService.getDepJson(controlDeps);
			}
		}
		catch (Exception e)
		{
			log.error("#获取代码异常:" + e.getMessage(), e);
		}
		// If the lookup throws, the log gets the error and the client receives an empty body.
		Util.writeUtf8Text(response, jsonlist);
	}

}
