/*
 * Serves the personal client's fault-feedback JSON endpoints: saving a feedback or a reply,
 * marking a feedback solved or read, listing feedbacks by page, and fetching one feedback, its
 * replies or an unread count. Every handler follows one pattern: build a PlatfromReturn, call
 * HitchFeedbackService, and set flag "0" with the success message. On any exception it instead
 * sets flag "1" with the failure message followed by the exception text. It then logs the result
 * and writes it to the response as UTF-8 JSON. The controller is session-scoped, so each HTTP
 * session gets its own instance holding the injected services.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.PageParam;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.common.util.Util;

import java.util.ArrayList;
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

import pams.function.guiyang.bean.HitchFeedbackBean;
import pams.function.guiyang.bean.HitchFeedbackQueryForm;
import pams.function.guiyang.bean.HitchReplyBean;
import pams.function.guiyang.bean.PlatfromReturn;
import pams.function.guiyang.entity.HitchFeedback;
import pams.function.guiyang.service.HitchFeedbackService;
import pams.function.guiyang.util.GuiYangConst;

/**
 * <dl>
 * <dt>HitchFeedbackApiController</dt>
 * <dd>描述: 贵阳个人客户端-故障反馈接口 </dd>
 * </dl>
 *
 */
@Controller
@Scope("session")
public class HitchFeedbackApiController extends BaseControler {

    private static final Logger log = LoggerFactory.getLogger(HitchFeedbackApiController.class);

    @Autowired
    private UserManageService userManageService;

    /**
     * Resource bundle the success and failure texts are looked up from by key through
     * MessageManager.
     */
    @Autowired
    private ResourceBundleMessageSource message;

    /**
     * Every handler below delegates its reads and writes to this service.
     */
    @Autowired
    private HitchFeedbackService service;

    /**
     * 个人客户端故障反馈保存
     */
    @RequestMapping("/personplatformapi/saveHitchFeedback.do")
    public void saveHitchFeedback(HttpServletRequest request, HttpServletResponse response,
                                  ModelMap map, HitchFeedback hitchFeedback) {
        PlatfromReturn rt = new PlatfromReturn();
        log.debug("/personplatformapi/saveHitchFeedback.do 故障反馈>>>param[{}]", Util.toJsonStr(hitchFeedback));
        try {
            // The id is read from the entity after the save call, so the response carries whatever
            // id the entity holds once the service returns.
            service.saveHitchFeedback(hitchFeedback);
            rt.setData(hitchFeedback.getId());
            rt.setFlag("0");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
        } catch (Exception e) {
            log.error("保存故障反馈信息失败：" + e.getMessage(), e);
            rt.setFlag("1");
            // The raw exception text is appended to the localized failure message, so clients see
            // the cause; each handler below repeats this catch block.
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
        }
        log.debug("/personplatformapi/saveHitchFeedback.do 故障反馈<<<result[{}]", Util.toJsonStr(rt));
        Util.writeUtf8JSON(response, Util.toJsonStr(rt));
    }

    /**
     * 个人客户端故障反馈保存回复
     */
    @RequestMapping("/personplatformapi/savehitchReply.do")
    public void savehitchReply(HttpServletRequest request, HttpServletResponse response,
                               ModelMap map, HitchReplyBean hitchReplyBean) {
        PlatfromReturn rt = new PlatfromReturn();
        log.debug("/personplatformapi/deviceapply.do 故障反馈回复>>>param[{}]", Util.toJsonStr(hitchReplyBean));
        try {
            // The bean is passed straight to the service with no field checked or filled here,
            // whereas the web controller's savehitchReply overwrites the reply's personId from the
            // session.
            service.saveHitchReply(hitchReplyBean);
            rt.setFlag("0");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
        } catch (Exception e) {
            log.error("保存故障反馈信息失败：" + e.getMessage(), e);
            rt.setFlag("1");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
        }
        log.debug("/personplatformapi/deviceapply.do 故障反馈回复<<<result[{}]", Util.toJsonStr(rt));
        Util.writeUtf8JSON(response, Util.toJsonStr(rt));
    }

    /**
     * 个人客户端故障反馈设置为已解决
     */
    @RequestMapping("/personplatformapi/setHitchFeedbackSolve.do")
    public void setHitchFeedbackSolve(HttpServletRequest request, HttpServletResponse response,
                                      ModelMap map, String id) {
        PlatfromReturn rt = new PlatfromReturn();
        log.debug("/personplatformapi/setHitchFeedbackSolve.do 故障反馈设置为已解决>>>param[{}]", id);
        try {
            // Read-modify-write: the whole entity is loaded, only its state is changed to the
            // solved constant, and the entity is written back. Any exception from the lookup, the
            // setter or the update lands in the catch and yields flag "1".
            HitchFeedback feedback = service.getHitchFeedbackById(id);
            feedback.setState(GuiYangConst.HITCHFEEDBACK_STATE_SOLVE);
            service.updateHitchFeedback(feedback);
            rt.setFlag("0");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
        } catch (Exception e) {
            log.error("故障反馈设置为已解决：" + e.getMessage(), e);
            rt.setFlag("1");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
        }
        log.debug("/personplatformapi/setHitchFeedbackSolve.do 故障反馈设置为已解决<<<result[{}]", Util.toJsonStr(rt));
        Util.writeUtf8JSON(response, Util.toJsonStr(rt));
    }

    /**
     * 个人客户端故障反馈查询
     */
    @RequestMapping("/personplatformapi/queryHitchFeedback.do")
    public void queryHitchFeedback(HttpServletRequest request, HttpServletResponse response,
                                   ModelMap map, HitchFeedbackQueryForm queryForm, PageParam pageParam) {
        PlatfromReturn rt = new PlatfromReturn();
        log.debug("/personplatformapi/queryHitchFeedback.do 查询故障反馈列表>>>param[{}]", Util.toJsonStr(queryForm));
        try {
            // A blank personId (null, empty or whitespace only) is rejected with a fixed message
            // and flag "1" before the service or the paging values are touched.
            if (StringUtils.isBlank(queryForm.getPersonId())) {
                rt.setFlag("1");
                rt.setMessage("personId不能为空");
            } else {
                final Page page = new Page();
                // Integer.parseInt throws NumberFormatException on a null or non-numeric page or
                // rows value, which the catch turns into flag "1". For example, page "2" and rows
                // "10" ask for the second page of ten.
                page.setPage(Integer.parseInt(pageParam.getPage()));
                page.setRp(Integer.parseInt(pageParam.getRows()));
                List<HitchFeedbackBean> feedbacks = service.queryHitchFeedbackBean(queryForm, page);
                Map<String, Object> rtnMap=new HashMap<String, Object>();
                // total is read from the same Page object that was handed to the query, so this
                // read has to stay after the service call.
                rtnMap.put("total", page.getTotal());
				// A null result becomes an empty list, so rows always holds a list. For example,
				// the data is {total, rows: []} when nothing matches.
				rtnMap.put("rows", feedbacks == null ? new ArrayList<HitchFeedbackBean>() : feedbacks);
                rt.setData(rtnMap);
                rt.setFlag("0");
                rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
            }
        } catch (Exception e) {
            log.error("查询故障反馈列表：" + e.getMessage(), e);
            rt.setFlag("1");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
        }
        log.debug("/personplatformapi/queryHitchFeedback.do 查询故障反馈列表<<<result[{}]", Util.toJsonStr(rt));
        Util.writeUtf8JSON(response, Util.toJsonStr(rt));
    }

    /**
     * 个人客户端查询故障反馈回复
     */
    @RequestMapping("/personplatformapi/queryHitchFeedReply.do")
    public void queryHitchFeedReply(HttpServletRequest request, HttpServletResponse response,
                                    ModelMap map, String id) {
        PlatfromReturn rt = new PlatfromReturn();
        log.debug("/personplatformapi/queryHitchFeedback.do 查询故障反馈回复>>>param[{}]", id);
        try {
            // The reply list is returned as data exactly as the service gives it, whether empty or
            // null.
            List<HitchReplyBean> reply = service.getHitchFeedbackHitchReplyBean(id);
            rt.setData(reply);
            rt.setFlag("0");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
        } catch (Exception e) {
            log.error("查询故障反馈回复失败：" + e.getMessage(), e);
            rt.setFlag("1");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
        }
        log.debug("/personplatformapi/queryHitchFeedback.do 查询故障反馈回复<<<result[{}]", Util.toJsonStr(rt));
        Util.writeUtf8JSON(response, Util.toJsonStr(rt));
    }

    /**
     * 个人客户端根据ID查询故障反馈
     */
    @RequestMapping("/personplatformapi/queryHitchFeedbackById.do")
    public void queryHitchFeedbackById(HttpServletRequest request, HttpServletResponse response,
                                       ModelMap map, String id) {
        PlatfromReturn rt = new PlatfromReturn();
        log.debug("/personplatformapi/queryHitchFeedbackById.do 根据ID查询故障反馈>>>param[{}]", id);
        try {
            // The bean goes out as data unchanged; no existence check is made here.
            HitchFeedbackBean feedback = service.getHitchFeedbackBeanById(id);
            rt.setData(feedback);
            rt.setFlag("0");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
        } catch (Exception e) {
            log.error("根据ID查询故障反馈失败：" + e.getMessage(), e);
            rt.setFlag("1");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
        }
        log.debug("/personplatformapi/queryHitchFeedbackById.do 根据ID查询故障反馈<<<result[{}]", Util.toJsonStr(rt));
        Util.writeUtf8JSON(response, Util.toJsonStr(rt));
    }

    /**
     * 个人客户端设置反馈回复已读
     */
    @RequestMapping("/personplatformapi/setHitchFeedbackRead.do")
    public void setHitchFeedbackRead(HttpServletRequest request, HttpServletResponse response,
                                     ModelMap map, String id) {
        PlatfromReturn rt = new PlatfromReturn();
        log.debug("/personplatformapi/setHitchFeedbackRead.do 设置反馈回复已读>>>param[{}]", id);
        try {
            // Same read-modify-write as the solve handler, but only the unread marker is changed,
            // set to the "not unread" constant.
            HitchFeedback feedback = service.getHitchFeedbackById(id);
            feedback.setUnRead(GuiYangConst.HITCHFEEDBACK_UNREAD_FALSE);
            service.updateHitchFeedback(feedback);
            rt.setFlag("0");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
        } catch (Exception e) {
            log.error("设置反馈回复已读：" + e.getMessage(), e);
            rt.setFlag("1");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
        }
        log.debug("/personplatformapi/setHitchFeedbackRead.do 设置反馈回复已读<<<result[{}]", Util.toJsonStr(rt));
        Util.writeUtf8JSON(response, Util.toJsonStr(rt));
    }

    /**
     * 个人客户端查询未读反馈回复数量
     */
    @RequestMapping("/personplatformapi/queryHitchFeedbackUnreadCount.do")
    public void queryHitchFeedbackUnreadCount(HttpServletRequest request, HttpServletResponse response,
                                              ModelMap map, String personId) {
        PlatfromReturn rt = new PlatfromReturn();
        log.debug("/personplatformapi/queryHitchFeedbackUnreadCount.do 查询未读回复数量>>>param[{}]", personId);
        try {
            // The count comes back from the service as a String and is passed through unchanged.
            // Unlike the list query, personId is not checked for blankness here.
            String count = service.queryHitchFeedbackUnreadCount(personId);
            rt.setData(count);
            rt.setFlag("0");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
        } catch (Exception e) {
            log.error("查询未读回复数量：" + e.getMessage(), e);
            rt.setFlag("1");
            rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
        }
        log.debug("/personplatformapi/queryHitchFeedbackUnreadCount.do 查询未读回复数量<<<result[{}]", Util.toJsonStr(rt));
        Util.writeUtf8JSON(response, Util.toJsonStr(rt));
    }
}
