/*
 * Declares the operations on feedback records and their replies, which are saving, updating,
 * loading by id, paged search, reply listing and an unread count. Several lookups come in pairs,
 * one returning the entity and one returning a bean form of the same data.
 */
package pams.function.guiyang.service;

import com.xdja.pams.common.util.Page;

import java.io.Serializable;
import java.util.List;

import pams.function.guiyang.bean.HitchFeedbackBean;
import pams.function.guiyang.bean.HitchFeedbackQueryForm;
import pams.function.guiyang.bean.HitchReplyBean;
import pams.function.guiyang.entity.HitchFeedback;
import pams.function.guiyang.entity.HitchReply;

public interface HitchFeedbackService {

	void saveHitchFeedback(HitchFeedback hitchfeedback);

	void updateHitchFeedback(HitchFeedback hitchfeedback);

	/**
	 * Unlike the feedback save and update, a reply is saved from its bean rather than from the
	 * entity.
	 */
	void saveHitchReply(HitchReplyBean hitchreply);

	HitchFeedback getHitchFeedbackById(Serializable id);

	HitchFeedbackBean getHitchFeedbackBeanById(Serializable id);

	HitchReply getHitchReplyById(Serializable id);

	List<HitchFeedback> queryHitchFeedback(HitchFeedbackQueryForm queryForm,
			Page page);

	List<HitchFeedbackBean> queryHitchFeedbackBean(
			HitchFeedbackQueryForm queryForm, Page page);

	List<HitchReply> getHitchFeedbackHitchReply(Serializable id);

	List<HitchReplyBean> getHitchFeedbackHitchReplyBean(Serializable id);

	/**
	 * Counts the person's unread records whose state is not '2'.
	 */
	String queryHitchFeedbackUnreadCount(Serializable personId);
}
