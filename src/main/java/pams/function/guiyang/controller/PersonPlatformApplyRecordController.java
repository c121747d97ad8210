/*
 * Backs the application-record screens: the index action returns the "applyRecord" view, and every
 * other action writes a UTF-8 JSON string straight to the response. Each record kind (device
 * applications, person-info edits, transfers between users, lost devices, device registrations and
 * the operator-wide transfer list) has a paged list action and a matching "ToDate" action. A list
 * action builds a Page, passes it to the service, and then reads page.getTotal(), so it relies on
 * the service having set the total. A ToDate action runs the same service query with a one-row
 * Page and returns that row's date as "fromDate", or today when nothing matches.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.PageParam;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.login.entity.Operator;
import com.xdja.pams.logms.service.SystemLogService;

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

import pams.function.guiyang.bean.DeviceApplyBean;
import pams.function.guiyang.bean.DeviceBean;
import pams.function.guiyang.bean.PersonEditApplyBean;
import pams.function.guiyang.bean.PlatfromReturn;
import pams.function.guiyang.bean.QueryForm;
import pams.function.guiyang.dao.PersonPlatformDao;
import pams.function.guiyang.entity.DeviceApply;
import pams.function.guiyang.service.PersonPlatformService;
import pams.function.guiyang.util.GuiYangConst;

/**
 * Session scope gives each HTTP session its own controller instance; the only fields are injected
 * collaborators and the logger, so no query state is kept between calls.
 */
@Controller
@Scope("session")
public class PersonPlatformApplyRecordController extends BaseControler{
    private static final Logger log = LoggerFactory.getLogger(PersonPlatformApplyRecordController.class);
    /**
     * Used only to fetch the "common.error.exception" text that prefixes the exception message in
     * error replies.
     */
    @Autowired
    private ResourceBundleMessageSource message;//properties资源文件
    @Autowired
    private PersonPlatformService platformService;
    /**
     * Used only to look up the approver name for each row in queryAllTransferRecord.
     */
    @Autowired
    private PersonPlatformDao personPlatformDao;
    /**
     * Loads the applicant Person behind each DeviceApply so queryAllTransferRecord can fill the
     * name, code and department columns.
     */
    @Autowired
    private UserManageService userManageService;
    /**
     * Receives one operate-log entry per queryAllTransferRecord call, recording whether the rows
     * were built.
     */
    @Autowired
    private SystemLogService systemLogService;
    /**
     * 申请记录
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/personplatform/applyRecord/index.do")
    public String index(HttpServletRequest request,PageParam page,HttpServletResponse response,ModelMap map,String applyPersonId) {
        // The applicant id is echoed into the model so the view can send it back on its JSON
        // queries.
        map.put("applyPersonId",applyPersonId);
        Date date = new Date();
        // toDate defaults to the current day in yyyy-MM-dd form, while fromDate starts empty.
        String toDate = Util.getDate("yyyy-MM-dd",date);
        map.put("fromDate","");
        map.put("toDate",toDate);
        return "applyRecord";
    }

    /**
     * 具体业务的申请记录和审批状态（设备）
     * @param request
     * @param response
     * @param applyPersonId(人员)
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryDeviceApplyRecord.do")
    public void queryDeviceApplyRecord(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String startDate,String endDate,PageParam pageParam)
    {
        // The Page carries the requested page number and size into the service, and the service's
        // total is read back from it below.
        Page page = new Page(pageParam.getPage(),pageParam.getRows());
        //设备申请的记录
        List<DeviceApplyBean> list = platformService.queryDeviceRecord(applyPersonId,startDate,endDate,page);
        Map<String,Object> rtnMap = new HashMap<String,Object>();
        rtnMap.put("total",page.getTotal());
        // A null result is replaced by an empty list so "rows" is always a JSON array, for example
        // {"total":0,"rows":[]} when nothing matches.
        rtnMap.put("rows",list==null?new ArrayList():list);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 获取起始时间
     * @param request
     * @param response
     * @param applyPersonId
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryDeviceApplyRecordToDate.do")
    public void queryDeviceApplyRecordToDate(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String startDate,String endDate,PageParam pageParam)
    {
        // A page of size one limits the query to its first record, so the date returned depends on
        // the ordering the service applies.
        Page page = new Page(1,1);
        //设备申请的记录
        List<DeviceApplyBean> list = platformService.queryDeviceRecord(applyPersonId,startDate,endDate,page);
        Map<String,Object> rtnMap = new HashMap<String,Object>();
        // Default used when no record matches: today's date, so the date range never starts after
        // the current day.
        String fromDate = Util.getDate("yyyy-MM-dd",new Date());
        if(list!=null && list.size()>0)
        {
            // Only the first row's createDate is read; the one-row page never returns more.
            fromDate = Util.getDate("yyyy-MM-dd",list.get(0).getCreateDate());
        }
        rtnMap.put("fromDate",fromDate);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 具体业务的申请记录和审批状态 （人员信息编辑）
     * @param request
     * @param response
     * @param applyPersonId(受理人员code)
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryPersonEditApplyRecord.do")
    public void queryPersonEditApplyRecord(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String applyType,String startDate,String endDate,PageParam pageParam)
    {
        // Same paging pattern as queryDeviceApplyRecord, with applyType passed through as an extra
        // filter to the service.
        Page page = new Page(pageParam.getPage(),pageParam.getRows());
        //人员信息编辑的记录
        List<PersonEditApplyBean> list = platformService.queryPersonEditApplyRecord(applyPersonId,applyType,startDate,endDate,page);
        Map<String,Object> rtnMap = new HashMap<String,Object>();
        rtnMap.put("total",page.getTotal());
        rtnMap.put("rows",list==null?new ArrayList():list);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 具体业务的申请记录和审批状态 （人员信息编辑）最早的一次时间
     * @param request
     * @param response
     * @param applyPersonId(受理人员code)
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryPersonEditApplyRecordToDate.do")
    public void queryPersonEditApplyRecordToDate(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String applyType,String startDate,String endDate,PageParam pageParam)
    {
        // A one-row page over the same filters as queryPersonEditApplyRecord, so the date comes
        // from that list's first record.
        Page page = new Page(1,1);
        //人员信息编辑的记录
        List<PersonEditApplyBean> list = platformService.queryPersonEditApplyRecord(applyPersonId,applyType,startDate,endDate,page);
        Map<String,Object> rtnMap = new HashMap<String,Object>();
        String fromDate = Util.getDate("yyyy-MM-dd",new Date());
        if(list!=null && list.size()>0)
        {
            // The first row's createDate is formatted as yyyy-MM-dd and replaces the today
            // default.
            fromDate = Util.getDate("yyyy-MM-dd",list.get(0).getCreateDate());
        }
        rtnMap.put("fromDate",fromDate);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 具体业务的申请记录和审批状态 （用户间转移）
     * @param request
     * @param response
     * @param applyPersonId(受理人员code)
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryTransferRecord.do")
    public void queryTransferRecord(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String startDate,String endDate,PageParam pageParam)
    {
        // Logs the raw inputs; pageParam is written through its toString.
        log.info("call queryTransferRecord, params : applyPersonId {}, startDate {}, endDate {}, pageParam {}", applyPersonId, startDate, endDate, pageParam);
        PlatfromReturn rt = new PlatfromReturn();
        String rst = "";
        // A blank or null applicant id is rejected before any query, with a reply like
        // {"flag":"1","message":...} instead of the total/rows shape.
        if(StringUtils.isBlank(applyPersonId)){
            rt.setFlag("1");
            rt.setMessage("applyPersonId不能为空");
            rst = Util.toJsonStr(rt);
        } else{
            try{
                // The Page is built inside the try, so a failure while building it or while
                // querying ends up in the error reply.
                Page page = new Page(pageParam.getPage(),pageParam.getRows());
                //用户间转移的记录
                List<DeviceApplyBean> list = platformService.queryTransferRecord(applyPersonId,startDate,endDate,page);
                Map<String,Object> rtnMap = new HashMap<String,Object>();
                rtnMap.put("total",page.getTotal());
                rtnMap.put("rows",list==null?new ArrayList():list);
                rst = Util.toJsonStr(rtnMap);
            } catch (Exception e){
                log.error(" queryTransferRecord exception happened, detail is {}", e.getMessage());
                rt.setFlag("1");
                rt.setMessage(MessageManager.getProMessage(message, "common.error.exception") + e.getMessage());
                rst = Util.toJsonStr(rt);
            }

        }
        // The single write point sends whichever JSON was chosen: the validation error, the page
        // of rows or the exception reply.
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 具体业务的申请记录和审批状态 （用户间转移）最早的一次时间
     * @param request
     * @param response
     * @param applyPersonId(受理人员code)
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryTransferRecordToDate.do")
    public void queryTransferRecordToDate(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String applyType,String startDate,String endDate,PageParam pageParam)
    {
        // Only applyPersonId and the dates reach the service; the one-row page supplies the
        // earliest-shown transfer date.
        Page page = new Page(1,1);
        //用户间转移的记录
        List<DeviceApplyBean> list = platformService.queryTransferRecord(applyPersonId,startDate,endDate,page);
        Map<String,Object> rtnMap = new HashMap<String,Object>();
        String fromDate = Util.getDate("yyyy-MM-dd",new Date());
        if(list!=null && list.size()>0)
        {
            fromDate = Util.getDate("yyyy-MM-dd",list.get(0).getCreateDate());
        }
        rtnMap.put("fromDate",fromDate);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 具体业务的申请记录和审批状态 （设备挂失）
     * @param request
     * @param response
     * @param applyPersonId(受理人员code)
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryLostRecord.do")
    public void queryLostRecord(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String startDate,String endDate,PageParam pageParam) {
        // Follows the same validate, query, catch and write sequence as queryTransferRecord, but
        // for lost-device records.
        log.info("call queryLostRecord, params : applyPersonId {}, startDate {}, endDate {}, pageParam {}", applyPersonId, startDate, endDate, pageParam);
        PlatfromReturn rt = new PlatfromReturn();
        String rst = null;
        // Blank applicant ids get the flag "1" reply and no service call is made.
        if (StringUtils.isBlank(applyPersonId)) {
            rt.setFlag("1");
            rt.setMessage("applyPersonId不能为空");
            rst = Util.toJsonStr(rt);
        } else {
            try {
                // Paging values come straight from the request; the service fills the total read
                // at the next map entry.
                Page page = new Page(pageParam.getPage(), pageParam.getRows());
                //设备挂失的记录
                List<DeviceApplyBean> list = platformService.queryLostRecord(applyPersonId, startDate, endDate, page);
                Map<String, Object> rtnMap = new HashMap<String, Object>();
                rtnMap.put("total", page.getTotal());
                rtnMap.put("rows", list == null ? new ArrayList() : list);
                rst = Util.toJsonStr(rtnMap);
            }catch (Exception e) {
                log.error(" queryLostRecord exception happened, detail is {}", e.getMessage());
                rt.setFlag("1");
                rt.setMessage(MessageManager.getProMessage(message, "common.error.exception") + e.getMessage());
                rst = Util.toJsonStr(rt);
            }
        }
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 具体业务的申请记录和审批状态 （设备挂失）最早的时间
     * @param request
     * @param response
     * @param applyPersonId(设备持有人code)
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryLostRecordToDate.do")
    public void queryLostRecordToDate(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String applyType,String startDate,String endDate,PageParam pageParam)
    {
        // The one-row lost-record query gives the first record's creation date for the date
        // picker.
        Page page = new Page(1,1);
        //设备挂失的记录
        List<DeviceApplyBean> list = platformService.queryLostRecord(applyPersonId,startDate,endDate,page);
        Map<String,Object> rtnMap = new HashMap<String,Object>();
        String fromDate = Util.getDate("yyyy-MM-dd",new Date());
        if(list!=null && list.size()>0)
        {
            fromDate = Util.getDate("yyyy-MM-dd",list.get(0).getCreateDate());
        }
        rtnMap.put("fromDate",fromDate);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 具体业务的申请记录和审批状态 （申请列表）
     * @param request
     * @param response
     * @param applyPersonId(受理人员code)
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryDeviceRecord.do")
    public void queryDeviceRecord(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String state,String startDate,String endDate,PageParam pageParam) {
        log.info("call queryDeviceRecord, params : applyPersonId {}, state {}, startDate {}, endDate {}, pageParam {}", applyPersonId, state, startDate, endDate, pageParam);
        PlatfromReturn rt = new PlatfromReturn();
        String rst = null;
        // Both the applicant id and the state filter are required; either one blank gives the
        // combined error message and skips the query.
        if(StringUtils.isBlank(applyPersonId) || StringUtils.isBlank(state)) {
            rt.setFlag("1");
            rt.setMessage("applyPersonId或state不能为空");
            rst = Util.toJsonStr(rt);
        } else {
            try {
                Page page = new Page(pageParam.getPage(), pageParam.getRows());
                //设备申请的登记
                List<DeviceBean> list = platformService.queryDeviceRecord(applyPersonId, state, startDate, endDate,page);
                Map<String, Object> rtnMap = new HashMap<String, Object>();
                rtnMap.put("total", page.getTotal());
                rtnMap.put("rows", list == null ? new ArrayList() : list);
                rst = Util.toJsonStr(rtnMap);
            } catch (Exception e) {
                log.error(" queryDeviceRecord exception happened, detail is {}", e.getMessage());
                rt.setFlag("1");
                rt.setMessage(MessageManager.getProMessage(message, "common.error.exception") + e.getMessage());
                rst = Util.toJsonStr(rt);
            }
            }
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 具体业务的申请记录和审批状态 （申请列表）最早的时间
     * @param request
     * @param response
     * @param applyPersonId(受理人员code)
     * @param startDate
     * @param endDate
     * @param pageParam
     */
    @RequestMapping("/personplatform/applyRecord/queryDeviceRecordToDate.do")
    public void queryDeviceRecordDate(HttpServletRequest request,HttpServletResponse response,String applyPersonId,String state,String startDate,String endDate,PageParam pageParam)
    {
        // Runs the state-filtered device query with a single-row page to find its first record.
        Page page = new Page(1,1);
        List<DeviceBean> list = platformService.queryDeviceRecord(applyPersonId,state,startDate,endDate,page);
       Map<String,Object> rtnMap = new HashMap<String,Object>();
        String fromDate = Util.getDate("yyyy-MM-dd",new Date());
        if(list!=null && list.size()>0)
        {
            // DeviceBean rows use applyDate; when it is null the current time is used, giving the
            // same result as the no-record default.
            fromDate = Util.getDate("yyyy-MM-dd",list.get(0).getApplyDate()!=null?list.get(0).getApplyDate():new Date());
        }
        rtnMap.put("fromDate",fromDate);
        String rst = Util.toJsonStr(rtnMap);
        Util.writeUtf8Text(response, rst);

    }
    /**
     * 申请记录（用户间转移）
     * @param request
     * @param response
     */
        @RequestMapping("/personplatform/applyRecord/queryAllTransferRecord.do")
        public void queryAllTransferRecord(HttpServletRequest request, HttpServletResponse response,QueryForm form,PageParam pageParam) {
            // Unlike the other list actions, page and rows are parsed with Integer.parseInt, so a
            // missing or non-numeric value throws NumberFormatException before any query runs.
            Page page = new Page();
            page.setRp(Integer.parseInt(pageParam.getRows()));
            page.setPage(Integer.parseInt(pageParam.getPage()));

            // The logged-in operator supplies the data scope here and the identity written to the
            // operate log below.
            Operator operator = getOperator(request);
            Person person = operator.getPerson();
            List<Map<String,Object>> listmap = new ArrayList<Map<String,Object>>();
            // With no department chosen, results are limited to the operator's controlled
            // departments; an explicit depId leaves that scope unset.
            if(StringUtils.isBlank(form.getDepId()))
            {
                form.setControlDeps(operator.getControlDeps());
            }
            // The controlled-police scope is applied in every case, whether or not a department
            // was chosen.
            form.setControlPolice(operator.getControlPolices());
            List<DeviceApply> list = platformService.queryAllTransferRecord(form, page);
            int operateResult=0;
            try{
                // Each DeviceApply becomes a plain map of display columns; any exception in the
                // loop stops it, keeps the rows already built and leaves operateResult at 0.
                for(DeviceApply apply : list){
                    Map<String,Object> map = new HashMap();
                    Person personb = userManageService.queryPersonById(apply.getPersonId());
                    // The display name is built from the person's name and personType by
                    // Util.cvNameByPersonType.
                    map.put("name",Util.cvNameByPersonType(personb.getName(),personb.getPersonType()));
                    map.put("code",personb.getCode());
                    map.put("depName",personb.getDepartment().getName());
                    if(apply!=null){
                        if(apply.getState()!=null){
                            // Two known states get fixed labels, approved (审批通过) and returned
                            // (回退); any other state shows the state name carried on the record.
                            if(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_SPTG.equals(apply.getState())){
                                map.put("applyState","审批通过");
                            }else if(GuiYangConst.PERSON_PLATFORM_APPROVE_STATE_TH.equals(apply.getState())){
                                map.put("applyState","回退");
                            }else{
                                map.put("applyState",apply.getStateName());
                            }
                            // The approver is looked up by process instance id only when a state
                            // is present, and a null name becomes an empty string.
                            String approvePerson = personPlatformDao.getApprovePersonNameByProcessId(apply.getProcessInstanceId());
                            map.put("approvePerson",approvePerson!=null?approvePerson:"");
                        }
                        // applyDate is always put in the map, as the creation date or an empty
                        // string, so every row has the same keys.
                        if(apply.getCreateDate()!=null){
                            map.put("applyDate",apply.getCreateDate());
                        }else{
                            map.put("applyDate","");
                        }
                    }
                    listmap.add(map);
                }
                // Reached only when every record was converted, so it marks the operation as
                // successful in the log entry.
                operateResult=1;
            }catch (Exception e){
                log.error(e.getMessage(), e);
            }


            // The operate log is saved whether or not the loop failed, with operateResult telling
            // the two cases apart; menuCode and menuName are not set in this class.
            systemLogService.saveOperateLog(person.getCode(), person.getName(), person.getDepartment().getCode(),
                    person.getDepartment().getName(), operator.getLoginIp(), 1, operateResult, "", "", "", menuCode,
                    menuName);

            // total comes from the Page filled by the service, so it can differ from the number of
            // rows if the loop stopped early.
            Map<String,Object> map = new HashMap();
            map.put("total",page.getTotal());
            map.put("rows",listmap);
            Util.writeUtf8Text(response, Util.toJsonStr(map));



        }


        /**
         * 用户间转移获取最早的时间
         * @param request
         * @param response
         */
        @RequestMapping("/personplatform/applyRecord/queryAllTransferRecordToDate.do")
        public void queryAllTransferRecordToDate(HttpServletRequest request, HttpServletResponse response,QueryForm form,PageParam pageParam) {
            Operator operator = getOperator(request);
            Page page = new Page(1,1);
            // The order-by constant is set before the one-row query, so the first record, and the
            // date taken from it, follow that ordering.
            form.setOrderBy(GuiYangConst.ORDERBY_FROMDATE);
            // The same department and police scoping as queryAllTransferRecord is applied, so the
            // date comes from the same set of records the list shows.
            if(StringUtils.isBlank(form.getDepId())){
                form.setControlDeps(operator.getControlDeps());
            }
            form.setControlPolice(operator.getControlPolices());
            List<DeviceApply> list = platformService.queryAllTransferRecord(form, page);
            Map<String,Object> map = new HashMap(1);
            // Falls back to today when the scoped query finds no transfer record.
            String fromDate = Util.getDate("yyyy-MM-dd",new Date());
            if(list!=null && list.size()>0)
            {
                fromDate = Util.getDate("yyyy-MM-dd",list.get(0).getCreateDate());
            }
            map.put("fromDate",fromDate);
            Util.writeUtf8Text(response, Util.toJsonStr(map));
        }
 }
