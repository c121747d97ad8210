/*
 * Serves the approval side of person-edit applications: menu landing pages, paged to-do and
 * history lists, detail views, single and batch approval, apply-record lists and file preview.
 * List and action endpoints write JSON straight to the response through Util.toJsonStr and
 * Util.writeUtf8Text. Page endpoints fill a ModelMap and return a view name. Detail views merge
 * each apply's stored source values with the person's current record and turn coded fields into
 * names through CommonCodePbService. Approvals go through
 * PersonPlatformService.personEditApplyCompleteWorkflow, and the user id handed to the services
 * comes from the inherited person field.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.bims.bean.PersonBean;
import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.DepManageService;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.PageParam;
import com.xdja.pams.common.bean.ReturnResult;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.scms.service.DeviceService;
import com.xdja.pams.syms.service.CommonCodePbService;
import com.xdja.pams.syms.service.SystemConfigPbService;
import com.xdja.pams.wfms.bean.WorkflowFlowBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.guiyang.bean.ApplyRecordBean;
import pams.function.guiyang.bean.PersonEditApplyBean;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.service.GyDeviceService;
import pams.function.guiyang.service.PersonPlatformService;
import pams.function.guiyang.util.GuiYangConst;

/**
 * Session scope gives each HTTP session its own controller instance, so instance state such as the
 * inherited person field is not shared between sessions.
 */
@Controller
@Scope("session")
public class PersonPlatformPersonEditApplyController extends BaseControler{

	private static final Logger log = LoggerFactory.getLogger(PersonPlatformPersonEditApplyController.class);
	
	/**
	 * Message source handed to MessageManager.getProMessage to resolve the keys for the error and
	 * success texts.
	 */
	@Autowired
	private ResourceBundleMessageSource message;
	
	/**
	 * Supplies apply lists, apply details, fjCount, apply records and the workflow completion used
	 * by the approval endpoints.
	 */
	@Autowired
	private PersonPlatformService platformService;
	
	@Autowired
	private DeviceService deviceService;
	
	@Autowired
	private CommonCodePbService codeService;
	
	@Autowired
	private UserManageService userManageService;

	@Autowired
	private DepManageService depManageService;

	/**
	 * Looks up apply records by person code for the getPersonApplyRecords endpoint.
	 */
	@Autowired
	private GyDeviceService gyDeviceService;

	/**
	 * Provides the configured base folder that limits file preview.
	 */
	@Autowired
	private SystemConfigPbService systemConfigPbService;
	
	@RequestMapping("/personplatform/personeditapprove/index.do")
	public String index(HttpServletRequest request, PageParam page, HttpServletResponse response, ModelMap map){
		// setMenuInfo runs before super.menuLinkPage is read as the view name; if anything throws
		// before that, the view stays error/error and errMsg carries the localized text.
		String sendUrl = "error/error";
		try {
			this.setMenuInfo(request, page.getMenuId(),page.getParentId());
			Date date  = new Date();
			// Default filter range for the page: toDate is today and fromDate is today shifted by
			// Util.relationMonth with -1, both formatted yyyy-MM-dd.
			String fromDate = Util.getDate("yyyy-MM-dd", Util.relationMonth(date, -1));
			String toDate = Util.getDate("yyyy-MM-dd", date);
			map.put("fromDate", fromDate);
			map.put("toDate", toDate);
			sendUrl = super.menuLinkPage;
			// Runs after sendUrl is assigned, so an exception here returns the menu page with
			// errMsg set rather than error/error.
			map.put("personId",person.getId());
		} catch (Exception e) {
			log.error(MessageManager.getProMessage(message, "common.error.exception"),e);
			map.put("errMsg", MessageManager.getProMessage(message, "common.error.exception"));
		}
		return sendUrl;
	}
	
	/**
	 * 待办任务查询
	 * @param request
	 * @param response
	 * @param taskApplyQueryForm
	 * @param pageParam
	 * @param type
	 */
	@RequestMapping("/personplatform/personeditapprove/queryTaskTodo.do")
	public void queryTaskTodo(HttpServletRequest request, HttpServletResponse response
			,TaskApplyQueryForm taskApplyQueryForm,PageParam pageParam,String type){
		
		// 返回信息
		Page page = new Page(pageParam.getPage(), pageParam.getRows());
		// Lists the pending person-edit tasks of the current user, one page at a time.
		List<PersonEditApplyBean> list = platformService.queryPersonEditApplyTaskToDo( taskApplyQueryForm, page, person.getId());
		
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		// Read after the query because the same Page instance was handed to the service call
		// above.
		rtnMap.put("total", page.getTotal());
		// A null result becomes an empty list so the client always receives a rows array.
		rtnMap.put("rows", (list == null ? new ArrayList<PersonEditApplyBean>() : list));
		
		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
		
	}
	
	
	
	/**
	 * 查询最早的一个的待办任务开始时间
	 * @param request
	 * @param response
	 * @param taskApplyQueryForm
	 * @param pageParam
	 * @param type
	 */
	@RequestMapping("/personplatform/personeditapprove/queryTaskTodoToDate.do")
	public void queryTaskTodoToDate(HttpServletRequest request, HttpServletResponse response
			,TaskApplyQueryForm taskApplyQueryForm,PageParam pageParam,String type){
		
		// A one-row page: with the ordering set below, only the first row of the result is needed.
		Page page = new Page(1, 1);
		// Overwrites the order field on the bound form, so any order the client sent is ignored
		// here.
		taskApplyQueryForm.setOrderBy(GuiYangConst.ORDERBY_FROMDATE);
		List<PersonEditApplyBean> list = platformService.queryPersonEditApplyTaskToDo( taskApplyQueryForm, page, person.getId());
		Map<String, Object> rtnMap = new HashMap<>();
		
		// Today is the fallback when the query returns null or nothing; otherwise the first row's
		// createDate is used, so a single pending task created on some day yields that day as
		// yyyy-MM-dd.
		String fromDate = Util.getDate("yyyy-MM-dd", new Date());
		if(list != null && list.size() > 0){
			PersonEditApplyBean bean = list.get(0);
			fromDate = Util.getDate("yyyy-MM-dd", bean.getCreateDate());
		}
		
		rtnMap.put("fromDate", fromDate);
		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
	}
	
	
	/**
	 * 跳转基本信息
	 * @param request
	 * @param response
	 * @param id
	 * @param taskId
	 * @param map
	 * @return
	 */
	@RequestMapping("/personplatform/personeditapprove/toApprovePersonEditApply.do")
	public String toApprovePersonEditApply(HttpServletRequest request, HttpServletResponse response, String id, String taskId, ModelMap map){
		
		// Renders one apply for approval; each s* value shows the apply's stored source value when
		// it is not blank and otherwise the applicant's current Person record.
		String sendUrl = "personplatform/personedit/default/personEditApplyInfo";
		PersonEditApplyBean applyBean = platformService.getPersonEditApplyById(id);
		// The apply's personId selects the person whose current data fills any blank source field.
		Person sourcePerson = userManageService.queryPersonById(applyBean.getPersonId());

		map.put("apply", applyBean);
		// Example: a blank nameSource with the person named A gives sName A; a nameSource of B
		// gives B whatever the record holds.
		map.put("sName", StringUtils.isNotBlank(applyBean.getNameSource()) ? applyBean.getNameSource() : sourcePerson.getName());
		map.put("sCode", StringUtils.isNotBlank(applyBean.getCodeSource()) ? applyBean.getCodeSource() : sourcePerson.getCode());
		map.put("sIdentifier", StringUtils.isNotBlank(applyBean.getIdentifierSource()) ? applyBean.getIdentifierSource() : sourcePerson.getIdentifier());
		// Sex, police and position are codes; getCodeNameByCode turns the chosen code into its
		// display name within the given code type.
		map.put("sSex", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getSexSource()) ? applyBean.getSexSource() : sourcePerson.getSex(), "sex"));
		map.put("sPolice", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getPoliceSource()) ? applyBean.getPoliceSource() : sourcePerson.getPolice(), "2012"));
		map.put("sPosition", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getPositionSource()) ? applyBean.getPositionSource() : sourcePerson.getPosition(), "2011"));
		// The mobile fallback is the person's office phone.
		map.put("sMobile", StringUtils.isNotBlank(applyBean.getMobileSource()) ? applyBean.getMobileSource() : sourcePerson.getOfficePhone());
		// A non-empty department id in the apply is resolved to that department's name; when it is
		// empty, the applicant department name stored on the apply is shown.
		if (!Util.varCheckEmp(applyBean.getDepIdSource())) {
			Department sDep = depManageService.queryDepById(applyBean.getDepIdSource());
			map.put("sDepName", sDep.getName());
		}else {
			map.put("sDepName", applyBean.getApplyPersonDepName());
		}
	
		return sendUrl;
	}

	
	/**
	 * 审批 完成任务
	 * @param request
	 * @param response
	 * @param wfb
	 * @param opinion
	 * @param applyId
	 */
	@RequestMapping("/personplatform/personeditapprove/completePersonEditApply.do")
	public void completePersonEditApply(HttpServletRequest request,HttpServletResponse response, WorkflowFlowBean wfb, String opinion, String applyId){
		ReturnResult rr =new ReturnResult();
		try {
			
			// The workflow step is driven by wfb and recorded against the current user's id
			// together with the opinion.
			platformService.personEditApplyCompleteWorkflow(wfb, applyId, person.getId(), opinion);
			// rtnCode 0 means success and 1 means failure.
			rr.setRtnCode("0");
			rr.setRtnMsg(MessageManager.getProMessage(message, "common.message.operate.success"));//操作成功！
		} catch (Exception e) {
			log.error("设备审批异常："+e.getMessage(),e);
			rr.setRtnCode("1");
			rr.setRtnMsg(MessageManager.getProMessage(message, "common.message.operate.fail"));//操作失败！
		}
		// Written outside the try so the client gets a reply whether the service succeeded or
		// threw.
		Util.writeUtf8Text(response, Util.toJsonStr(rr));
	}
	
	@RequestMapping("/personplatform/personeditapprove/toApprovePersonDepApply.do")
	public String toApprovePersonDepApply(HttpServletRequest request, HttpServletResponse response, String id, String taskId, ModelMap map){
		
		// Same merged source-or-current view as the person-edit detail, with a different template
		// and the person's fjCount added.
		String sendUrl = "personplatform/persondepedit/default/toApprovePersonDepApply";
		PersonEditApplyBean applyBean = platformService.getPersonEditApplyById(id);
		Person sourcePerson = userManageService.queryPersonById(applyBean.getPersonId());
		// fjCount is looked up for the apply's person, not for the current user.
		int fjCount = platformService.getFjCountByPersonId(applyBean.getPersonId());
		map.put("fjCount", fjCount);
		map.put("apply", applyBean);
		map.put("sName", StringUtils.isNotBlank(applyBean.getNameSource()) ? applyBean.getNameSource() : sourcePerson.getName());
		map.put("sCode", StringUtils.isNotBlank(applyBean.getCodeSource()) ? applyBean.getCodeSource() : sourcePerson.getCode());
		map.put("sIdentifier", StringUtils.isNotBlank(applyBean.getIdentifierSource()) ? applyBean.getIdentifierSource() : sourcePerson.getIdentifier());
		map.put("sSex", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getSexSource()) ? applyBean.getSexSource() : sourcePerson.getSex(), "sex"));
		map.put("sPolice", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getPoliceSource()) ? applyBean.getPoliceSource() : sourcePerson.getPolice(), "2012"));
		map.put("sPosition", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getPositionSource()) ? applyBean.getPositionSource() : sourcePerson.getPosition(), "2011"));
		map.put("sMobile", StringUtils.isNotBlank(applyBean.getMobileSource()) ? applyBean.getMobileSource() : sourcePerson.getOfficePhone());
		if (!Util.varCheckEmp(applyBean.getDepIdSource())) {
			Department sDep = depManageService.queryDepById(applyBean.getDepIdSource());
			map.put("sDepName", sDep.getName());
		}else {
			map.put("sDepName", applyBean.getApplyPersonDepName());
		}
		return sendUrl;
	}
	
	@RequestMapping("/personplatform/personeditapprove/toApplyRecord.do")
	public String toApplyRecord(String applyPersonId,ModelMap map){
		// applyPersonId is put on the model only when not blank.
		String sendUrl = "personplatform/persondepedit/default/applyRecord";
		if(StringUtils.isNotBlank(applyPersonId)){
			map.put("applyPersonId", applyPersonId);
		}
		
		return sendUrl;
	}
	
	@RequestMapping("/personplatform/personeditapprove/getApplyRecord.do")
	public void getApplyRecord(String applyPersonId,ModelMap map, HttpServletResponse response) throws Exception{
		// With a blank applyPersonId nothing is written to the response.
		if(StringUtils.isNotBlank(applyPersonId)){
			map.put("applyPersonId", applyPersonId);
			List<ApplyRecordBean> applyRecord = platformService.getApplyRecord(applyPersonId);
				
			Map<String, Object> rtnMap = new HashMap<String, Object>();
			// total is the size of the whole list because no paging is applied here; null gives 0
			// and an empty rows array.
			rtnMap.put("total", applyRecord != null ? applyRecord.size() : 0);
			rtnMap.put("rows", applyRecord == null ? new ArrayList<ApplyRecordBean>() : applyRecord);
			Util.writeUtf8Text(response, Util.toJsonStr(rtnMap));
		}
		
	}
	
	
	/**
	 * 图片预览
	 * 
	 * @param path
	 * @param response
	 */
	@RequestMapping(value = "/personplatform/personeditapprove/toShowFile.do")
	public void toShowFile(String path, HttpServletResponse response)
			throws Exception {
		InputStream resourceAsStream = null;
		// The configured base folder from system config bounds which files may be streamed.
		File folder = new File(systemConfigPbService.getValueByCode(GuiYangConst.PERSON_PLATFORM_FILE_PATH));
		// Both paths are canonicalized so .. segments are resolved before comparing; the appended
		// separator keeps a sibling such as /data/files2/x from matching /data/files, and a path
		// equal to the folder itself is refused too.
		if (!new File(path).getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
			throw new FileNotFoundException(path);
		}
		try {
			// Copies the file in 1024-byte chunks; read returns -1 at end of file, and len limits
			// each write to the bytes actually read.
			resourceAsStream = new FileInputStream(new File(path));
			byte[] b = new byte[1024];
			int len = -1;
			while ((len = resourceAsStream.read(b, 0, 1024)) != -1) {
				response.getOutputStream().write(b, 0, len);
			}
		} finally {
			// The stream is closed in finally even when writing to the response throws.
			if (null != resourceAsStream) {
				resourceAsStream.close();
			}
		}
	}
	
	
	@RequestMapping("/personplatform/personeditapprove/toBatchApp.do")
	public String toBatchApp(String ids, String taskId, String taskdefkey,HttpServletResponse response, ModelMap model){
		// Passes the comma-separated ids and the task definition key on to the batch view,
		// together with fixed groupId and powerId values for it.
		model.put("ids", ids);
		model.put("taskDefKey", taskdefkey);
		model.put("groupId", "countyManagerUser");
		model.put("powerId", "SCMS02");
		return "personplatform/personedit/default/batchApprove";
	}
	
	
	/**
	 * 批量审批 完成任务
	 * @param wfb
	 * @param session
	 * @param response
	 * @param opinion
	 * @param applyId
	 */
	@RequestMapping("/personplatform/personeditapprove/batchComplete.do")
	public void batchComplete(WorkflowFlowBean wfb, HttpSession session, HttpServletResponse response
			, String opinion, String applyId){
		ReturnResult rr =new ReturnResult();
		try {
			// applyId is a comma-separated list; a null applyId throws here and is caught below,
			// returning code 1.
			String[] applyArr = applyId.split(",");
			int i=0;
			int j=0;
			for (String apId : applyArr) {
				// Each id is completed on its own, so one failure is logged and counted without
				// stopping the rest; every id shares the same wfb and opinion.
				try {
					platformService.personEditApplyCompleteWorkflow(wfb, apId, person.getId(), opinion);
				} catch (Exception e) {
					log.error("安全卡申请批量审批:"+e.getMessage(),e);
					j++;
				}
				i++;
			}
			// Code 0 is returned once the loop ends, whatever the failure count; the message
			// carries the counts, e.g. ids a,b,c with b failing give 共计[3], 成功[2], 失败[1].
			rr.setRtnCode("0");
			rr.setRtnMsg("批量审批共计["+i+"]条，审批成功["+(i-j)+"]条， 失败["+j+"]条");//操作成功！
		} catch (Exception e) {
			log.error("安全卡申请批量审批异常",e);
			rr.setRtnCode("1");
			rr.setRtnMsg(MessageManager.getProMessage(message, "common.message.operate.fail"));//操作失败！
		}
		Util.writeUtf8Text(response, Util.toJsonStr(rr));
	}
	
	@RequestMapping("/personplatform/personeditapprove/queryRecord.do")
	public void queryRecord(HttpServletRequest request, HttpServletResponse response
			,TaskApplyQueryForm taskApplyQueryForm,PageParam pageParam,String type){
		// 返回信息
		Page page = new Page(pageParam.getPage(), pageParam.getRows());
		// History counterpart of queryTaskTodo: same paging and JSON shape, but rows come from
		// queryPersonEditApplyRecord for the current user.
		List<PersonEditApplyBean> list = platformService.queryPersonEditApplyRecord( taskApplyQueryForm, page, person.getId());
		
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		rtnMap.put("total", page.getTotal());
		rtnMap.put("rows", (list == null ? new ArrayList<PersonEditApplyBean>() : list));
		
		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
	}
	
	/**
	 * 查询最早的一个申请纪录的开始时间
	 * @param request
	 * @param response
	 * @param taskApplyQueryForm
	 * @param pageParam
	 * @param type
	 */
	@RequestMapping("/personplatform/personeditapprove/queryRecordToDate.do")
	public void queryRecordToDate(HttpServletRequest request, HttpServletResponse response
			,TaskApplyQueryForm taskApplyQueryForm,PageParam pageParam,String type){
		
		// Mirrors queryTaskTodoToDate over the apply history: one row ordered by ORDERBY_FROMDATE,
		// falling back to today when none is found.
		Page page = new Page(1, 1);
		taskApplyQueryForm.setOrderBy(GuiYangConst.ORDERBY_FROMDATE);
		List<PersonEditApplyBean> list = platformService.queryPersonEditApplyRecord( taskApplyQueryForm, page, person.getId());
		Map<String, Object> rtnMap = new HashMap<>();
		
		String fromDate = Util.getDate("yyyy-MM-dd", new Date());
		if(list != null && list.size() > 0){
			PersonEditApplyBean bean = list.get(0);
			fromDate = Util.getDate("yyyy-MM-dd", bean.getCreateDate());
		}
		
		rtnMap.put("fromDate", fromDate);
		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
	}
	
	/**
	 * @param request
	 * @param response
	 * @param id
	 * @param map
	 */
	@RequestMapping("/personplatform/personeditapprove/toApprovePersonEditApplyRecord.do")
	public String toApprovePersonEditApplyRecord(HttpServletRequest request, HttpServletResponse response, String id, ModelMap map){
		
		// Read-only history view of an apply, built with the same source-or-current merge as
		// toApprovePersonEditApply into the recordInfo template.
		String sendUrl = "personplatform/personedit/default/recordInfo";
		PersonEditApplyBean applyBean = platformService.getPersonEditApplyById(id);
		Person sourcePerson = userManageService.queryPersonById(applyBean.getPersonId());

		map.put("apply", applyBean);
		map.put("sName", StringUtils.isNotBlank(applyBean.getNameSource()) ? applyBean.getNameSource() : sourcePerson.getName());
		map.put("sCode", StringUtils.isNotBlank(applyBean.getCodeSource()) ? applyBean.getCodeSource() : sourcePerson.getCode());
		map.put("sIdentifier", StringUtils.isNotBlank(applyBean.getIdentifierSource()) ? applyBean.getIdentifierSource() : sourcePerson.getIdentifier());
		map.put("sSex", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getSexSource()) ? applyBean.getSexSource() : sourcePerson.getSex(), "sex"));
		map.put("sPolice", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getPoliceSource()) ? applyBean.getPoliceSource() : sourcePerson.getPolice(), "2012"));
		map.put("sPosition", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getPositionSource()) ? applyBean.getPositionSource() : sourcePerson.getPosition(), "2011"));
		map.put("sMobile", StringUtils.isNotBlank(applyBean.getMobileSource()) ? applyBean.getMobileSource() : sourcePerson.getOfficePhone());
		if (!Util.varCheckEmp(applyBean.getDepIdSource())) {
			Department sDep = depManageService.queryDepById(applyBean.getDepIdSource());
			map.put("sDepName", sDep.getName());
		}else {
			map.put("sDepName", applyBean.getApplyPersonDepName());
		}
	
		return sendUrl;
	}
	
	@RequestMapping("/personplatform/personeditapprove/toApprovePersonDepApplyRecode.do")
	public String toApprovePersonDepApplyRecord(HttpServletRequest request, HttpServletResponse response, String id, String taskId, ModelMap map){
		
		// History view for department applies; unlike toApprovePersonDepApply, it adds no fjCount.
		String sendUrl = "personplatform/persondepedit/default/recordInfo";
		PersonEditApplyBean applyBean = platformService.getPersonEditApplyById(id);
		Person sourcePerson = userManageService.queryPersonById(applyBean.getPersonId());
		map.put("apply", applyBean);
		map.put("sName", StringUtils.isNotBlank(applyBean.getNameSource()) ? applyBean.getNameSource() : sourcePerson.getName());
		map.put("sCode", StringUtils.isNotBlank(applyBean.getCodeSource()) ? applyBean.getCodeSource() : sourcePerson.getCode());
		map.put("sIdentifier", StringUtils.isNotBlank(applyBean.getIdentifierSource()) ? applyBean.getIdentifierSource() : sourcePerson.getIdentifier());
		map.put("sSex", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getSexSource()) ? applyBean.getSexSource() : sourcePerson.getSex(), "sex"));
		map.put("sPolice", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getPoliceSource()) ? applyBean.getPoliceSource() : sourcePerson.getPolice(), "2012"));
		map.put("sPosition", codeService.getCodeNameByCode(StringUtils.isNotBlank(applyBean.getPositionSource()) ? applyBean.getPositionSource() : sourcePerson.getPosition(), "2011"));
		map.put("sMobile", StringUtils.isNotBlank(applyBean.getMobileSource()) ? applyBean.getMobileSource() : sourcePerson.getOfficePhone());
		if (!Util.varCheckEmp(applyBean.getDepIdSource())) {
			Department sDep = depManageService.queryDepById(applyBean.getDepIdSource());
			map.put("sDepName", sDep.getName());
		}else {
			map.put("sDepName", applyBean.getApplyPersonDepName());
		}
		return sendUrl;
	}
	
	/**
	 * 请假管理界面
	 * @param request
	 * @param page
	 * @param response
	 * @param map
	 * @return
	 */
	@RequestMapping("/personplatform/personeditapprove/leaveRecordIndex.do")
	public String leaveRecordIndex(HttpServletRequest request, PageParam page, HttpServletResponse response, ModelMap map){
		// Same setup as index: menu info, default date range and the current user's id, with
		// error/error as the view if setup throws before the view is chosen.
		String sendUrl = "error/error";
		try {
			this.setMenuInfo(request, page.getMenuId(),page.getParentId());
			Date date  = new Date();
			String fromDate = Util.getDate("yyyy-MM-dd", Util.relationMonth(date, -1));
			String toDate = Util.getDate("yyyy-MM-dd", date);
			map.put("fromDate", fromDate);
			map.put("toDate", toDate);
			sendUrl = super.menuLinkPage;
			map.put("personId",person.getId());
		} catch (Exception e) {
			log.error(MessageManager.getProMessage(message, "common.error.exception"),e);
			map.put("errMsg", MessageManager.getProMessage(message, "common.error.exception"));
		}
		return sendUrl;
	}

	@RequestMapping("/personplatform/personeditapprove/toApplyRecords.do")
	public String toApplyRecord(String applyPersonId, String deviceId, ModelMap map){
		// Overload reached through toApplyRecords.do; each id is forwarded only when not blank,
		// and both may be present.
		String sendUrl = "personplatform/personedit/default/applyRecord";
		if(StringUtils.isNotBlank(applyPersonId)){
			map.put("applyPersonId", applyPersonId);
		}
		if (StringUtils.isNotBlank(deviceId)){
			map.put("deviceId", deviceId);
		}
		return sendUrl;
	}

	@RequestMapping("/personplatform/personeditapprove/getPersonApplyRecords.do")
	public void getApplyRecord(String applyPersonId,String deviceId, ModelMap map, HttpServletResponse response){
		// applyPersonId takes precedence over deviceId; if both are blank, nothing is written.
		if(StringUtils.isNotBlank(applyPersonId)){
			// This local person shadows the inherited field, so the code passed on belongs to the
			// looked-up applicant, not to the current user.
			Person person = userManageService.queryPersonById(applyPersonId);
			// Records are fetched by person code, not by id.
			List<ApplyRecordBean> applyRecord = gyDeviceService.getApplyRecord(person.getCode());
			Map<String, Object> rtnMap = new HashMap<>();
			// total is the full list size, with 0 and an empty rows array when the service returns
			// null.
			rtnMap.put("total", applyRecord != null ? applyRecord.size() : 0);
			rtnMap.put("rows", applyRecord == null ? new ArrayList<ApplyRecordBean>() : applyRecord);
			Util.writeUtf8Text(response, Util.toJsonStr(rtnMap));
		}else if(StringUtils.isNotBlank(deviceId)){
			// With only a device id, the device's owner is looked up, and that person's CODE
			// drives the same record query.
			Device device = deviceService.get(deviceId);
			PersonBean person = userManageService.getPersonById(device.getPersonId());
			List<ApplyRecordBean> applyRecord = gyDeviceService.getApplyRecord(person.getCODE());
			Map<String, Object> rtnMap = new HashMap<>();
			rtnMap.put("total", applyRecord != null ? applyRecord.size() : 0);
			rtnMap.put("rows", applyRecord == null ? new ArrayList<ApplyRecordBean>() : applyRecord);
			Util.writeUtf8Text(response, Util.toJsonStr(rtnMap));
		}

	}

}
