/*
 * Declares storage for HitchFeedback records and their HitchReply replies. It saves and updates
 * any Serializable entity, loads either kind by id, searches a paged list by query form, lists the
 * replies of one feedback or of one person within it, and returns an unread count for a person as
 * a string.
 */
package pams.function.guiyang.dao;

import com.xdja.pams.common.util.Page;

import java.io.Serializable;
import java.util.List;

import pams.function.guiyang.bean.HitchFeedbackQueryForm;
import pams.function.guiyang.entity.HitchFeedback;
import pams.function.guiyang.entity.HitchReply;

public interface HitchFeedbackDao {

	void save(Serializable object);

	void update(Serializable object); 

	HitchFeedback getHitchFeedbackById(Serializable id);
	
	HitchReply getHitchReplyById(Serializable id);

	List<HitchFeedback> queryHitchFeedback(HitchFeedbackQueryForm queryForm,
			Page page);

	List<HitchReply> getHitchFeedbackHitchReply(Serializable id);
	
	List<HitchReply> getHitchReplyByPersonId(Serializable hitchId, Serializable personId);

	String queryHitchFeedbackUnreadCount(Serializable personId);

}
