/*
 * Runs the device-application approval screens: pages listing pending and past applications, JSON
 * endpoints that return those lists page by page, and endpoints that push one or several
 * applications through the workflow with an opinion. Each query and approval call passes the id of
 * the inherited person field to PersonPlatformService, so every result and action is tied to that
 * user. JSON answers are built as a map or a ReturnResult, turned into text by Util.toJsonStr and
 * written with Util.writeUtf8Text. The detail pages load the application, its Device and that
 * device's Terminal, and swap stored codes for display names before filling the model.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.PageParam;
import com.xdja.pams.common.bean.ReturnResult;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.scms.entity.Terminal;
import com.xdja.pams.scms.service.DeviceService;
import com.xdja.pams.syms.service.CommonCodePbService;
import com.xdja.pams.wfms.bean.WorkflowFlowBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.guiyang.bean.DeviceApplyBean;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.entity.DeviceApply;
import pams.function.guiyang.service.GyCommonCodePbService;
import pams.function.guiyang.service.PersonPlatformService;
import pams.function.guiyang.util.GuiYangConst;

/**
 * Session scope gives each HTTP session its own instance of this controller.
 */
@Controller
@Scope("session")
public class PersonPlatformController extends BaseControler {

	private static final Logger log = LoggerFactory.getLogger(PersonPlatformController.class);

	/**
	 * Source of the localized texts looked up through MessageManager for the error and success
	 * messages.
	 */
	@Autowired
	private ResourceBundleMessageSource message;

	@Autowired
	private PersonPlatformService platformService;

	@Autowired
	private DeviceService deviceService;
	
	/**
	 * Turns stored codes into display names for the apply type, device type, comm type and
	 * terminal fields on the detail pages.
	 */
	@Autowired
	private CommonCodePbService codeService;
	
	/**
	 * Supplies the apply type list returned by queryApplyType.
	 */
	@Autowired
	private GyCommonCodePbService gyCommonCodePbService;

	/**
	 * <p>
	 * Description:进入待办-终端审批
	 * </p>
	 * 
	 * @param request
	 * @param page
	 * @param response
	 * @param map
	 * @param taskApplyQueryForm
	 * @return
	 * 
	 */
	@SuppressWarnings("unused")
	@RequestMapping("/personplatform/approve/index.do")
	public String index(HttpServletRequest request, PageParam page, HttpServletResponse response, ModelMap map,
			TaskApplyQueryForm taskApplyQueryForm) {
		// Stays the error view unless every step up to the menu lookup completes without throwing.
		String sendUrl = "error/error";
		try {
			setMenuInfo(request, page.getMenuId(), page.getParentId());
			Date date = new Date();
			// The upper date bound is today's date in yyyy-MM-dd form, while fromDate starts
			// empty.
			String toDate = Util.getDate("yyyy-MM-dd", date);
			map.put("fromDate", "");
			map.put("toDate", toDate);
			// Reached only after setMenuInfo has returned without throwing, so a failure there
			// leaves the error view in place.
			sendUrl = super.menuLinkPage;
			
			// Comes after the view is chosen, so if reading the person id throws, the menu page is
			// still returned with errMsg also set.
			map.put("personId", person.getId());
		} catch (Exception e) {
			log.error(MessageManager.getProMessage(message, "common.error.exception"), e);
			map.put("errMsg", MessageManager.getProMessage(message, "common.error.exception"));
		}
		return sendUrl;
	}

	/**
	 * <p>
	 * Description:待办查询
	 * </p>
	 * 
	 * @param request
	 * @param response
	 * @param taskApplyQueryForm
	 * @param pageParam
	 */
	@RequestMapping("/personplatform/approve/queryTaskTodo.do")
	public void queryTaskTodo(HttpServletRequest request, HttpServletResponse response,
			TaskApplyQueryForm taskApplyQueryForm, PageParam pageParam) {
		// Page number and row count come from the request; the same Page object goes to the
		// service, and its total is read back afterwards.
		Page page = new Page(pageParam.getPage(), pageParam.getRows());
		List<DeviceApplyBean> list = platformService.queryDeviceApplyTaskTodo(taskApplyQueryForm, page, person.getId());
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		rtnMap.put("total", page.getTotal());
		// A null result is replaced by an empty list, so the client always gets a {total, rows}
		// object with rows as an array.
		rtnMap.put("rows", list == null ? new ArrayList<Object>() : list);
		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
	}

	/**
	 * 查询待办中最早日期
	 * 
	 * @param request
	 * @param response
	 * @param taskApplyQueryForm
	 * @return
	 */
	@SuppressWarnings("unused")
	private String queryTaskTodoToDate(HttpServletRequest request, HttpServletResponse response,
			TaskApplyQueryForm taskApplyQueryForm) {
		// One row on the first page, sorted by ORDERBY_FROMDATE, is enough to read the earliest
		// create date.
		Page page = new Page(1, 1);
		// Changes the caller's form object, so its sort order stays set after this call.
		taskApplyQueryForm.setOrderBy(GuiYangConst.ORDERBY_FROMDATE);
		List<DeviceApplyBean> list = platformService.queryDeviceApplyTaskTodo(taskApplyQueryForm, page, person.getId());
		// Today's date is the fallback when there is no pending item or its create date formats to
		// null or an empty string.
		String fromDate = Util.getDate("yyyy-MM-dd", new Date());
		if (list != null && list.size() > 0) {
			String tmpDate = Util.getDate("yyyy-MM-dd", list.get(0).getCreateDate());
			if (tmpDate != null && !"".equals(tmpDate)) {
				fromDate = tmpDate;
			}
		}
		return fromDate;
	}

	/**
	 * <p>
	 * Description:跳转到设备申请待办单个审批页面
	 * </p>
	 * 
	 * @param request
	 * @param response
	 * @param id
	 * @param taskId
	 * @param map
	 * @return
	 */
	@RequestMapping("/personplatform/approve/toApproveDeviceApply.do")
	public String toApproveDeviceApply(HttpServletRequest request, HttpServletResponse response, String id,
			String taskId, ModelMap map) {
		// Copies the matching properties of the entity into a bean, then adds names the entity
		// does not hold: the apply type and the device type.
		DeviceApply deviceApply = platformService.getDeviceApply(id);
		DeviceApplyBean deviceApplyBean = new DeviceApplyBean();
		BeanUtils.copyProperties(deviceApply, deviceApplyBean);
		deviceApplyBean.setApplyTypeName(codeService.getCodeNameByCode(deviceApply.getType(),GuiYangConst.CODETYPE_PERSON_PLATFORM_APPLY_TYPE));
		
		Device device = deviceService.get(deviceApply.getDeviceId());
		// Replaces the device's comm type code with its name from code type 2015, on the same
		// Device object that is put into the model.
		device.setCommType(codeService.getCodeNameByCode(device.getCommType(),"2015"));
		deviceApplyBean.setDeviceTypeName(codeService.getCodeNameByCode(device.getType(),GuiYangConst.CODETYPE_PERSON_PLATFORM_DEVICE_TYPE));
		
		Terminal terminal = device.getTerminal();
		// OS, brand and type codes on the terminal are replaced in place by names from code types
		// 2022, 2021 and 2020.
		terminal.setTerminalos(codeService.getCodeNameByCode(terminal.getTerminalos(),"2022"));
		terminal.setTerminalband(codeService.getCodeNameByCode(terminal.getTerminalband(),"2021"));
		terminal.setTerminaltype(codeService.getCodeNameByCode(terminal.getTerminaltype(),"2020"));
		
		
		map.put("deviceApply", deviceApplyBean);
		map.put("device", device);
		map.put("terminal", terminal);
		return "personplatform/device/default/deviceApplyInfo";
	}

	
	/**
	 * 代办 单个审批 
	 * 审批
	 * 
	 * @param request
	 * @param response
	 * @param wfb
	 *            流程信息
	 * @param opinion
	 *            审批意见
	 * @param applyId
	 *            申请表id
	 */
	@RequestMapping("/personplatform/approve/completeDeviceApply.do")
	public void completeDeviceApply(HttpServletRequest request, HttpServletResponse response, WorkflowFlowBean wfb, String opinion,
			String applyId) {
		// rtnCode is "0" on success and "1" on any exception; the client only gets a generic
		// message, and the cause goes to the log.
		ReturnResult rr = new ReturnResult();
		try {

			platformService.deviceCompleteWorkflow(wfb, applyId,person.getId(), opinion);
			
			rr.setRtnCode("0");
			rr.setRtnMsg(MessageManager.getProMessage(message, "common.message.operate.success"));
			
		} catch (Exception e) {
			log.error("设备审批异常：" + e.getMessage(),e);
			rr.setRtnCode("1");
			rr.setRtnMsg(MessageManager.getProMessage(message, "common.message.operate.fail"));
		}
		// 结果返回
		Util.writeUtf8Text(response, Util.toJsonStr(rr));
	}

	/**
	 * 跳转到批量审批 页面
	 * 
	 * @param ids
	 * @param taskId
	 * @param taskdefkey
	 * @param response
	 * @param model
	 * @return
	 */

	@RequestMapping("/personplatform/approve/toBatchApp.do")
	public String toBatchApp(String ids, String taskId, String taskdefkey, HttpServletResponse response, ModelMap model) {

		// The comma-separated application ids are passed on unchanged for the batch page to send
		// back to batchComplete.
		model.put("ids", ids);// 申请表id
		model.put("taskDefKey", taskdefkey);// 流程KEY
		// Both the group and the permission id are fixed strings, whatever the request holds.
		model.put("groupId", "countyManagerUser");// 批量审批权限
		model.put("powerId", "SCMS02");// 分页查询需要权限编号

		return "personplatform/device/default/batchApprove";
	}

	/**
	 * 批量审批
	 * 
	 * @param wfb
	 * @param session
	 * @param response
	 * @param opinion
	 * @param applyId
	 */

	@RequestMapping("/personplatform/approve/batchComplete.do")
	public void batchComplete(WorkflowFlowBean wfb, HttpSession session, HttpServletResponse response, String opinion, String applyId) {
		ReturnResult rr = new ReturnResult();
		try {
			// Each comma-separated part is handled as one application id; a null applyId throws
			// here and lands in the outer catch, giving rtnCode "1".
			String[] applyArr = applyId.split(",");
			int i = 0;// 总数
			int j = 0;// 失败数
			// 分割出每一个id
			for (String apId : applyArr) {
				// Each id has its own try, so one failure is counted and logged without stopping
				// the rest; for "a,b,c" where only b throws, the message reports 3 in total, 2
				// done and 1 failed.
				try {
					 platformService.deviceCompleteWorkflow(wfb, apId, person.getId(), opinion);
				} catch (Exception e) {
					log.error("安全卡申请批量审批:" + e.getMessage(), e);
					j++;
				}
				i++;
			}

			// Stays "0" even when every id fails, because per-id failures only show up in the
			// counts in the message.
			rr.setRtnCode("0");
			rr.setRtnMsg("批量审批共计[" + i + "]条，审批成功[" + (i - j) + "]条， 失败[" + j + "]条");

		} catch (Exception e) {
			log.error("安全卡申请批量审批异常", e);
			rr.setRtnCode("1");
			rr.setRtnMsg(MessageManager.getProMessage(message, "common.message.operate.fail"));
		}
		// 结果返回
		Util.writeUtf8Text(response, Util.toJsonStr(rr));

	}

	/**
	 * <p>
	 * Description:申请记录查询
	 * </p>
	 * 
	 * @param request
	 * @param response
	 * @param taskApplyQueryForm
	 * @param pageParam
	 */
	@RequestMapping("/personplatform/approve/queryTaskRecord.do")
	public void queryTaskRecord(HttpServletRequest request, HttpServletResponse response,
			TaskApplyQueryForm taskApplyQueryForm, PageParam pageParam) {
		// Same paging and {total, rows} shape as queryTaskTodo, but it reads the user's
		// application records instead of pending tasks.
		Page page = new Page(pageParam.getPage(), pageParam.getRows());
		List<DeviceApplyBean> list = platformService.queryDeviceRecord(taskApplyQueryForm, page, person.getId());
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		rtnMap.put("total", page.getTotal());
		rtnMap.put("rows", list == null ? new ArrayList<Object>() : list);
		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
	}

	/**
	 * 查询申请记录中最早日期
	 * 
	 * @param request
	 * @param response
	 * @param taskApplyQueryForm
	 * @param pageParam
	 */
	@RequestMapping("/personplatform/approve/queryTaskRecordToDate.do")
	public void queryTaskRecordToDate(HttpServletRequest request, HttpServletResponse response,
			TaskApplyQueryForm taskApplyQueryForm, PageParam pageParam) {
		// Reads the earliest record by asking for a single row sorted by ORDERBY_FROMDATE, then
		// returns it as {"fromDate": ...}.
		Page page = new Page(1, 1);
		taskApplyQueryForm.setOrderBy(GuiYangConst.ORDERBY_FROMDATE);
		List<DeviceApplyBean> list = platformService.queryDeviceRecord(taskApplyQueryForm, page, person.getId());
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		String fromDate = Util.getDate("yyyy-MM-dd", new Date());
		if (list != null && list.size() > 0) {
			// Unlike queryTaskTodoToDate, the formatted create date is used as it is, with no
			// check for null or empty, once a row exists.
			fromDate = Util.getDate("yyyy-MM-dd", list.get(0).getCreateDate());
		}
		rtnMap.put("fromDate", fromDate);
		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
	}

	/**
	 * <p>
	 * Description:跳转到设备申请记录查看页面
	 * </p>
	 * 
	 * @param request
	 * @param response
	 * @param id
	 * @param map
	 * @return
	 */
	@RequestMapping("/personplatform/approve/toApproveDeviceApplyRecord.do")
	public String toApproveDeviceApplyRecord(HttpServletRequest request, HttpServletResponse response, String id,
			ModelMap map) {
		// Loads and converts the application, device and terminal the same way
		// toApproveDeviceApply does, but needs no task id and shows the read-only record view.
		DeviceApply deviceApply = platformService.getDeviceApply(id);
		DeviceApplyBean deviceApplyBean = new DeviceApplyBean();
		BeanUtils.copyProperties(deviceApply, deviceApplyBean);
		deviceApplyBean.setApplyTypeName(codeService.getCodeNameByCode(deviceApply.getType(),GuiYangConst.CODETYPE_PERSON_PLATFORM_APPLY_TYPE));
		
		Device device = deviceService.get(deviceApply.getDeviceId());
		device.setCommType(codeService.getCodeNameByCode(device.getCommType(),"2015"));
		deviceApplyBean.setDeviceTypeName(codeService.getCodeNameByCode(device.getType(),GuiYangConst.CODETYPE_PERSON_PLATFORM_DEVICE_TYPE));
		
		Terminal terminal = device.getTerminal();
		terminal.setTerminalos(codeService.getCodeNameByCode(terminal.getTerminalos(),"2022"));
		terminal.setTerminalband(codeService.getCodeNameByCode(terminal.getTerminalband(),"2021"));
		terminal.setTerminaltype(codeService.getCodeNameByCode(terminal.getTerminaltype(),"2020"));
		
		map.put("deviceApply", deviceApplyBean);
		map.put("device", device);
		map.put("terminal", terminal);
		return "personplatform/device/default/deviceApplyRecordInfo";
	}

	
	
	/**
	 * 按类型查询申请类型代码列表，以JSON返回
	 * 
	 * @param type
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping("/personplatform/approve/queryApplyType.do")
	public void queryApplyType(String type, HttpServletResponse response) throws IOException {
		// If the lookup or serialization throws, this empty string is what gets written, not a
		// JSON array.
		String jsonlist = "";
		try {
			// Each map in the list becomes one JSON object in the array written to the response.
			List<Map<String, Object>> listmap = gyCommonCodePbService.getApplyType(type);
			
			jsonlist = Util.toJsonStr(listmap);

		} catch (Exception e) {
			log.error("#获取代码异常【" + type + "】：" + e.getMessage(), e);
		}
		Util.writeUtf8Text(response, jsonlist);
	}
}
