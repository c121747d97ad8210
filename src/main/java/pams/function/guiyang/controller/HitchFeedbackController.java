/*
 * Backs the web pages for handling fault feedback. index opens the list page with a default date
 * range, and queryHitchFeed returns that page's paged list of unsolved feedbacks as JSON text.
 * toHitchFeedbackInfo renders one feedback with its replies, and savehitchReply stores a reply
 * under the logged-in person. It relies on setMenuInfo, menuLinkPage and person, which are not
 * declared here but inherited from BaseControler. Because the controller is session-scoped, that
 * state belongs to one HTTP session. The list and detail handlers only log their errors, while
 * savehitchReply reports them through a return code.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.PageParam;
import com.xdja.pams.common.bean.ReturnResult;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.common.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
import pams.function.guiyang.service.HitchFeedbackService;
import pams.function.guiyang.util.GuiYangConst;

/**
 * <dl>
 * <dt>HitchFeedbackController</dt>
 * <dd>描述:贵阳故障反馈 </dd>
 * </dl>
 *
 */
@Controller
@Scope("session")
public class HitchFeedbackController extends BaseControler {

	private static final Logger log = LoggerFactory.getLogger(HitchFeedbackController.class);

	@Autowired
	private ResourceBundleMessageSource message;

	@Autowired
	private HitchFeedbackService service;

	/**
	 * 跳转至故障反馈列表页面
	 */
	@RequestMapping(value = "/personplatform/HitchFeedbackController/index.do")
	public String index(HttpServletRequest request, PageParam page, HttpServletResponse response, ModelMap map,
						HitchFeedbackQueryForm queryForm) {
		// Stays the error view unless setMenuInfo succeeds; if that call throws, error/error is
		// shown with errMsg set.
		String sendUrl = "error/error";
		try {
			setMenuInfo(request, page.getMenuId(), page.getParentId());
			Date date = new Date();
			String toDate = Util.getDate("yyyy-MM-dd", date);
			// The date range defaults to an empty start and today's date, formatted yyyy-MM-dd, as
			// the end.
			map.put("fromDate", "");
			map.put("toDate", toDate);
			// Set before the personId lookup, so a failure in person.getId() still returns the
			// menu page, now also carrying errMsg.
			sendUrl = menuLinkPage;
			map.put("personId", person.getId());
		} catch (Exception e) {
			log.error(MessageManager.getProMessage(message, "common.error.exception"), e);
			map.put("errMsg", MessageManager.getProMessage(message, "common.error.exception"));
		}
		return sendUrl;
	}

	@RequestMapping(value = "/personplatform/HitchFeedbackController/queryHitchFeedback.do")
	public void queryHitchFeed(HttpServletRequest request, HttpServletResponse response,
							   ModelMap map, HitchFeedbackQueryForm queryForm, PageParam pageParam) {
		log.debug("/personplatform/HitchFeedbackController/queryHitchFeedback.do 查询故障反馈列表>>>param[{}]", Util.toJsonStr(queryForm));
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		try {
			final Page page = new Page();
			page.setPage(Integer.parseInt(pageParam.getPage()));
			page.setRp(Integer.parseInt(pageParam.getRows()));
			// The state filter is overwritten with the unsolved constant, so this list never shows
			// solved feedbacks whatever the request sent.
			queryForm.setState(GuiYangConst.HITCHFEEDBACK_STATE_UNSOLVE);
			List<HitchFeedbackBean> list  = service.queryHitchFeedbackBean(queryForm, page);
			rtnMap.put("total", page.getTotal());
			rtnMap.put("rows", list == null ? new ArrayList<HitchFeedbackBean>() : list);
		} catch (Exception e) {
			// Failures are only logged. The map written afterwards holds neither total nor rows if
			// the failure came before the query returned.
			log.error("查询故障反馈列表失败：" + e.getMessage(), e);
		}
		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
	}

	/**
	 * Returns, as yyyy-MM-dd, the creation date of the first row of unsolved feedbacks ordered by
	 * the from-date constant, querying with Page(1, 1). It also sets state and order-by on the
	 * caller's query form. Today's date is returned when the list is null or empty or the
	 * formatted date is null or empty. An empty string is returned if an exception occurs before
	 * today's date is assigned.
	 */
	private String queryHitchFeedbackToDate(HttpServletRequest request, HttpServletResponse response,
	                               ModelMap map, HitchFeedbackQueryForm queryForm) {
		log.debug("/personplatform/HitchFeedbackController/queryHitchFeedbackToDate.do>>>param[{}]", Util.toJsonStr(queryForm));
		String fromDate = "";
		try {
			final Page page = new Page(1, 1);

			queryForm.setState(GuiYangConst.HITCHFEEDBACK_STATE_UNSOLVE);
			queryForm.setOrderBy(GuiYangConst.ORDERBY_FROMDATE);

			List<HitchFeedbackBean> list  = service.queryHitchFeedbackBean(queryForm, page);
			fromDate = Util.getDate("yyyy-MM-dd", new Date());
			if(list != null && list.size() > 0){
				String tempFromDate = Util.getDate("yyyy-MM-dd", list.get(0).getCreateDate());
				if(tempFromDate != null && !"".equals(tempFromDate)){
					fromDate = tempFromDate;
				}
			}
		} catch (Exception e) {
			log.error("查询故障反馈列表失败：" + e.getMessage(), e);
		}
		return fromDate;
	}

	/**
	 * 跳转至故障反馈详情页
	 */
	@RequestMapping("/personplatform/HitchFeedbackController/toHitchFeedbackInfo.do")
	public String toHitchFeedbackInfo(HttpServletRequest request, HttpServletResponse response,
	                                 ModelMap map, String id) {
		log.debug("/personplatform/HitchFeedbackController/toHitchFeedbackInfo.do 跳转到故障反馈详情页面>>>param[{}]", id);
		try {
			HitchFeedbackBean feedback = service.getHitchFeedbackBeanById(id);
			List<HitchReplyBean> replys = service.getHitchFeedbackHitchReplyBean(id);
			map.put("feedback", feedback);
			// Replies reach the view as a JSON string, not a list. The info view is returned even
			// when loading fails, leaving feedback and replys unset.
			map.put("replys", Util.toJsonStr(replys));
		} catch (Exception e) {
			log.error("跳转到故障反馈详情页面：" + e.getMessage(), e);
		}
		return "personplatform/hitchfeedback/default/info";
	}

	/**
	 * 个人客户端故障反馈回复
	 */
	@RequestMapping("/personplatform/HitchFeedbackController/savehitchReply.do")
	public void savehitchReply(HttpServletRequest request, HttpServletResponse response,
	                              ModelMap map, HitchReplyBean hitchReplyBean) {
		log.debug("/personplatform/HitchFeedbackController/savehitchReply.do 保存故障反馈回复>>>param[{}]", Util.toJsonStr(hitchReplyBean));
		ReturnResult rr = new ReturnResult();
		try {
			// The submitted personId is overwritten with the session person's id, so the reply is
			// recorded under the logged-in user.
			hitchReplyBean.setPersonId(person.getId());
			service.saveHitchReply(hitchReplyBean);
			rr.setRtnCode("0");
			rr.setRtnMsg(MessageManager.getProMessage(message, "common.message.operate.success"));
		} catch (Exception e) {
			log.error("保存故障反馈回复失败：" + e.getMessage(), e);
			rr.setRtnCode("1");
			// Unlike the API endpoint, this failure message does not include the exception text.
			rr.setRtnMsg(MessageManager.getProMessage(message, "common.message.operate.fail"));
		}
		log.debug("/personplatformapi/savehitchReply.do 保存故障反馈回复<<<result[{}]", Util.toJsonStr(rr));
		Util.writeUtf8JSON(response, Util.toJsonStr(rr));
	}
}
