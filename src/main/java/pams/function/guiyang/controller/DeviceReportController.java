/*
 * Serves the device and terminal report screens: page-entry handlers fill the model with a default
 * date range and the current person's id and return the menu's view, grid handlers return a page
 * of report rows as UTF-8 JSON, and export handlers stream the same data as an .xls file. Each
 * grid handler builds a Page from the request's page and rows values, hands it to
 * DeviceReportService with the bound TaskApplyQueryForm, then reads the total back from that Page.
 * The terminal and revoke-card queries first narrow the form to the operator's controlled
 * departments and police.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.PageParam;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.common.util.excel.ExcelUtil;
import com.xdja.pams.login.entity.Operator;
import com.xdja.pams.scms.entity.Device;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import pams.function.guiyang.bean.DeviceReportBean;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.bean.TerminalReportBean;
import pams.function.guiyang.service.DeviceReportService;
import pams.function.guiyang.util.GuiYangConst;

/**
 * Session scope gives each HTTP session its own controller instance, so inherited per-user state
 * such as person and menuLinkPage is not shared across users.
 */
@Controller
@Scope("session")
public class DeviceReportController extends BaseControler{

    private static final Logger log = LoggerFactory.getLogger(DeviceReportController.class);
    
    /**
     * Resolves the common.error.exception text used for both the log entry and the errMsg shown to
     * the user.
     */
    @Autowired
    private ResourceBundleMessageSource message;

    @Autowired
    DeviceReportService deviceReportService;
    @Autowired
    private UserManageService userManageService;
    /**
     * 进入终端统计页面
     */
    @RequestMapping("/personplatform/DeviceReportController/index.do")
    public String index(HttpServletRequest request, PageParam page,
                               HttpServletResponse response, ModelMap map) {
        // Returned only if setMenuInfo throws, since sendUrl is reassigned before any later step
        // can fail.
        String sendUrl = "error/error";
        try {

            setMenuInfo(request, page.getMenuId(), page.getParentId());
            Date date = new Date();
            // The pair is placed in the model as the page's initial from/to filter values, both
            // formatted as yyyy-MM-dd.
            String fromDate = Util.getDate("yyyy-MM-dd",
                    Util.relationMonth(date, -1));
            String toDate = Util.getDate("yyyy-MM-dd", date);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            // sendUrl is switched to the menu's view before person.getId(), so if that call
            // throws, the menu view is still returned, just with errMsg set.
            sendUrl = menuLinkPage;
            map.put("personId",person.getId());
        } catch (Exception e) {
            // Logging and errMsg use the same message key, so the page and the log show the same
            // text.
            log.error(MessageManager.getProMessage(this.message,
                    "common.error.exception"), e);
            map.put("errMsg", MessageManager.getProMessage(this.message,
                    "common.error.exception"));
        }
        return sendUrl;

    }

    @RequestMapping("/personplatform/DeviceReportController/reportDepDevice.do")
    public void reportDepDevice(HttpServletRequest request, PageParam page,
                               HttpServletResponse response, ModelMap map,
                               TaskApplyQueryForm taskApplyQueryForm) {
        // parseInt throws NumberFormatException when page or rows is missing or not numeric, and
        // nothing here catches it, so the request fails without writing JSON.
        Page pg = new Page();
        pg.setPage(Integer.parseInt(page.getPage()));
        pg.setRp(Integer.parseInt(page.getRows()));

        List<DeviceReportBean> reportDep = deviceReportService
                .reportDep(taskApplyQueryForm, pg);
        Map<String, Object> rtnMap = new HashMap<>();
        // The total is taken from pg after the service call, so it is whatever the service stored
        // on the Page, not the size of the returned list.
        rtnMap.put("total", pg.getTotal());
        // A null result becomes an empty list, so the JSON rows value is always an array the grid
        // can iterate.
        rtnMap.put("rows", reportDep == null ? new ArrayList<>() : reportDep);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);
    }

    @RequestMapping("/personplatform/DeviceReportController/expReportDepDevice.do")
    public void expReportDepDevice(HttpServletRequest request, HttpServletResponse response, ModelMap map,
                                  TaskApplyQueryForm taskApplyQueryForm){
        // The Chinese report name is passed through Util.toUtf8String before it goes into the
        // Content-Disposition header.
        String fileName = Util.toUtf8String("终端报表")
                + ".xls";
        // Content type and disposition must be set before the output stream is written, otherwise
        // the headers may already be committed.
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment;filename="
                + fileName);
        // The raw checkedIds request parameter replaces whatever depIds was bound to the form, so
        // the export is filtered by that value.
        String checkedIds = request.getParameter("checkedIds");
        taskApplyQueryForm.setDepIds(checkedIds);
        // Ignores the grid's paging and asks for page 1 with a size of 60000 so that a single call
        // fetches the export data.
        Page page = new Page(1,60000);
        String fileTitle = "终端报表";
        List<DeviceReportBean> reportDep = deviceReportService.reportDep(taskApplyQueryForm, page);
        // Five headers: unit name, TF card count, USBKey count, free terminal count and built-in
        // security card count.
        List<String> titleList = new ArrayList<>();
        titleList.add("单位名称");
        titleList.add("TF卡数量");
        titleList.add("USBKey数量");
        titleList.add("游离终端数量");
        titleList.add("内置安全卡数量");
        // Failures are only printed to stderr; by then the headers are set, so the client may
        // receive an empty or truncated file.
        try{
            ExcelUtil.getExcelAsTitle(response.getOutputStream(), fileTitle,
                    fileTitle,reportDep,titleList);
        }catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as index, including the one-month default range; only the mapped URL differs.
     */
    @RequestMapping("/personplatform/DeviceReportController/tFIndex.do")
    public String tfIndex(HttpServletRequest request, PageParam page,
                               HttpServletResponse response, ModelMap map) {
        String sendUrl = "error/error";
        try {

            setMenuInfo(request, page.getMenuId(), page.getParentId());
            Date date = new Date();
            String fromDate = Util.getDate("yyyy-MM-dd",
                    Util.relationMonth(date, -1));
            String toDate = Util.getDate("yyyy-MM-dd", date);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            sendUrl = menuLinkPage;
            map.put("personId",person.getId());
        } catch (Exception e) {
            log.error(MessageManager.getProMessage(this.message,
                    "common.error.exception"), e);
            map.put("errMsg", MessageManager.getProMessage(this.message,
                    "common.error.exception"));
        }
        return sendUrl;

    }

    /**
     * Same steps as index, reached through the USB page URL.
     */
    @RequestMapping("/personplatform/DeviceReportController/uSBIndex.do")
    public String usbIndex(HttpServletRequest request, PageParam page,
                          HttpServletResponse response, ModelMap map) {
        String sendUrl = "error/error";
        try {

            setMenuInfo(request, page.getMenuId(), page.getParentId());
            Date date = new Date();
            String fromDate = Util.getDate("yyyy-MM-dd",
                    Util.relationMonth(date, -1));
            String toDate = Util.getDate("yyyy-MM-dd", date);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            sendUrl = menuLinkPage;
            map.put("personId",person.getId());
        } catch (Exception e) {
            log.error(MessageManager.getProMessage(this.message,
                    "common.error.exception"), e);
            map.put("errMsg", MessageManager.getProMessage(this.message,
                    "common.error.exception"));
        }
        return sendUrl;

    }

    /**
     * Same steps as index, reached through the phone terminal page URL.
     */
    @RequestMapping("/personplatform/DeviceReportController/phoneTerminalIndex.do")
    public String phoneTerminalIndex(HttpServletRequest request, PageParam page,
                           HttpServletResponse response, ModelMap map) {
        String sendUrl = "error/error";
        try {

            setMenuInfo(request, page.getMenuId(), page.getParentId());
            Date date = new Date();
            String fromDate = Util.getDate("yyyy-MM-dd",
                    Util.relationMonth(date, -1));
            String toDate = Util.getDate("yyyy-MM-dd", date);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            sendUrl = menuLinkPage;
            map.put("personId",person.getId());
        } catch (Exception e) {
            log.error(MessageManager.getProMessage(this.message,
                    "common.error.exception"), e);
            map.put("errMsg", MessageManager.getProMessage(this.message,
                    "common.error.exception"));
        }
        return sendUrl;

    }
    @RequestMapping("/personplatform/DeviceReportController/terminalReport.do")
    @ResponseBody
    public void terminalReport(HttpServletRequest request, PageParam page,
                               HttpServletResponse response, ModelMap map,
                               TaskApplyQueryForm taskApplyQueryForm) {
        Page pg = new Page();
        pg.setPage(Integer.parseInt(page.getPage()));
        pg.setRp(Integer.parseInt(page.getRows()));
        Operator operator = getOperator(request);
        // With a blank depId the query is limited to the operator's controlled departments; with a
        // depId the form keeps only that department, and the police restriction below applies in
        // both cases.
        if (StringUtils.isBlank(taskApplyQueryForm.getDepId())) {
            taskApplyQueryForm.setControlDeps(operator.getControlDeps());
        }
        taskApplyQueryForm.setControlPolice(operator.getControlPolices());
        List<TerminalReportBean> reportDep = deviceReportService
                .terminalReport(taskApplyQueryForm, pg);
        Map<String, Object> rtnMap = new HashMap<>();
        rtnMap.put("total", pg.getTotal());
        rtnMap.put("rows", reportDep == null ? new ArrayList<>() : reportDep);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);
    }
    @RequestMapping("/personplatform/DeviceReportController/expReportTerminalReport.do")
    public void expReportTerminalReport(HttpServletRequest request, HttpServletResponse response, ModelMap map,
                                   TaskApplyQueryForm taskApplyQueryForm){
        Operator operator = getOperator(request);
        if (StringUtils.isBlank(taskApplyQueryForm.getDepId())) {
            taskApplyQueryForm.setControlDeps(operator.getControlDeps());
        }
        taskApplyQueryForm.setControlPolice(operator.getControlPolices());
      // Stays empty when the export type is blank or matches none of the three constants, giving a
      // file named ".xls" and an empty sheet title.
      String exportName="";
        if (StringUtils.isNotBlank(taskApplyQueryForm.getExportFileType())){
            // The three checks are separate ifs, so the constant checked last among any that match
            // decides the name.
            if(taskApplyQueryForm.getExportFileType().equals(GuiYangConst.REPORT_TYPE_TF)){
                exportName=GuiYangConst.TF_REPORT_USE;
            }
            if(taskApplyQueryForm.getExportFileType().equals(GuiYangConst.REPORT_TYPE_USBKEY)){
                exportName=GuiYangConst.USBKEY_REPORT_USE;
            }
            if(taskApplyQueryForm.getExportFileType().equals(GuiYangConst.REPORT_TYPE_PHONE_TERMINAL)){
                exportName=GuiYangConst.PHONE_TERMINAL_REPORT_USE;
            }
        }
        String fileName = Util.toUtf8String(exportName) + ".xls";
        response.setContentType("application/vnd.ms-excel");
        response.setHeader("Content-Disposition", "attachment;filename="
                + fileName);

        // One page of up to 60000 rows replaces the grid's paging, as in expReportDepDevice.
        Page page = new Page(1,60000);
        String fileTitle = exportName;
        List<TerminalReportBean> reportDep = deviceReportService.terminalReport(taskApplyQueryForm, page);
        // Eleven headers: police number, name, unit, ID card, mobile, carrier, card type, apply
        // time, review time, card-write time and operator.
        List<String> titleList = new ArrayList<>();
        titleList.add("警号");
        titleList.add("姓名");
        titleList.add("单位");
        titleList.add("身份证");
        titleList.add("手机");
        titleList.add("运营商");
        titleList.add("卡类型");
        titleList.add("申请时间");
        titleList.add("审核时间");
        titleList.add("写卡时间");
        titleList.add("操作人");
        try{
            ExcelUtil.getExcelAsTitle(response.getOutputStream(), fileTitle,
                    fileTitle,reportDep,titleList);
        }catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 进入注销户页面
     */
    @RequestMapping("/personplatform/DeviceReportController/revokeCardIndex.do")
    public String revokeCardIndex(HttpServletRequest request, PageParam page,
                             HttpServletResponse response, ModelMap map, TaskApplyQueryForm form) {
        String sendUrl = "error/error";
        try {

            setMenuInfo(request, page.getMenuId(), page.getParentId());
            // Unlike the other entry pages, the start date is left blank, so only toDate (today)
            // is pre-filled.
            String fromDate = "";
            Date date = new Date();
            String toDate = Util.getDate("yyyy-MM-dd", date);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            sendUrl = menuLinkPage;
            map.put("personId",person.getId());
        } catch (Exception e) {
            log.error(MessageManager.getProMessage(this.message,
                    "common.error.exception"), e);
            map.put("errMsg", MessageManager.getProMessage(this.message,
                    "common.error.exception"));
        }
        return sendUrl;

    }
    @RequestMapping("/personplatform/DeviceReportController/queryRevokeCardRecord.do")
    public void queryRevokeCardRecord(HttpServletRequest request, PageParam page,
                       HttpServletResponse response, ModelMap map,
                       TaskApplyQueryForm taskApplyQueryForm) {
        Page pg = new Page();
        pg.setPage(Integer.parseInt(page.getPage()));
        pg.setRp(Integer.parseInt(page.getRows()));
        // Filled row by row, so if a later lookup throws, the rows built so far are still returned
        // after the catch.
        List<Map<String, Object>> listmap = new ArrayList<>();
        Operator operator = getOperator(request);
        try {
            if (StringUtils.isBlank(taskApplyQueryForm.getDepId())) {
                taskApplyQueryForm.setControlDeps(operator.getControlDeps());
            }
            taskApplyQueryForm.setControlPolice(operator.getControlPolices());
            List<Device> list = deviceReportService.queryRevokeCardRecord(taskApplyQueryForm, pg);
            // A null list throws inside the try, and the response then carries an empty rows array
            // with pg's total.
            for (Device device : list) {
                Map<String, Object> tempMap = new HashMap<String, Object>();
                // One person lookup per device, plus a second for the revoking operator when an id
                // is present.
                Person personb = userManageService.queryPersonById(device.getPersonId());
                tempMap.put("id", device.getId());
                tempMap.put("name", Util.cvNameByPersonType(personb.getName(), personb.getPersonType()));
                tempMap.put("code", personb.getCode());
                // Reads the department through the person; a person with no department throws and
                // ends the loop at this row.
                tempMap.put("depName", personb.getDepartment().getName());
                tempMap.put("revokeCardDate", device.getRevocationDate());
                // A null or empty operator id yields an empty string, so operatePerson is always
                // present in the JSON row.
                if(device.getRevokeCardPersonId()!=null && !"".equals(device.getRevokeCardPersonId())) {
                    Person personc = userManageService.queryPersonById(device.getRevokeCardPersonId());
                    tempMap.put("operatePerson", Util.cvNameByPersonType(personc.getName(), personc.getPersonType()));
                }else {
                    tempMap.put("operatePerson", "");
                }
                // A null reason is written as an empty string rather than left out, keeping every
                // row's keys the same.
                if(device.getRevokeCardReason()!=null && !"".equals(device.getRevokeCardReason())) {
                    tempMap.put("revokeCardReason", device.getRevokeCardReason());
                }else {
                    tempMap.put("revokeCardReason", "");
                }
                tempMap.put("applyDate", device.getApplyDate());
                listmap.add(tempMap);
            }
        } catch (Exception e) {
            // Errors are only logged; the total and the rows collected so far are still written
            // below.
            log.error(e.getMessage(), e);
        }
        Map<String, Object> rtnMap = new HashMap<String, Object>();
        rtnMap.put("total", pg.getTotal());
        rtnMap.put("rows", listmap);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);
}

    /**
     * Fetches at most one revoke record, ordered by ORDERBY_FROMDATE, and returns its apply date
     * as yyyy-MM-dd, falling back to today when there is no record or the formatted date is empty.
     */
    private String queryRevokeCardRecordToDate(TaskApplyQueryForm form, HttpServletResponse response,
                                      HttpServletRequest request) {
        Page page=new Page(1,1);
        // This value is overwritten by operator.getControlDeps() below when depId is blank, and
        // kept only when a depId is given.
        String controlDeps = getControlDeps(request);
        form.setControlDeps(controlDeps);
        form.setOrderBy(GuiYangConst.ORDERBY_FROMDATE);
        Operator operator = getOperator(request);
        if (StringUtils.isBlank(form.getDepId())) {
            form.setControlDeps(operator.getControlDeps());
        }
        form.setControlPolice(operator.getControlPolices());
        List<Device> list = deviceReportService.queryRevokeCardRecord(form, page);
        String fromDate = Util.getDate("yyyy-MM-dd",new Date());
        // For example, an empty list or a record whose apply date formats to "" leaves fromDate at
        // today's date.
        if (null != list && list.size() > 0) {
            String tmpDate = Util.getDate("yyyy-MM-dd",list.get(0).getApplyDate());
            if (null != tmpDate && !"".equals(tmpDate)) {
                fromDate = tmpDate;
            }
        }
        return fromDate;
    }
}
