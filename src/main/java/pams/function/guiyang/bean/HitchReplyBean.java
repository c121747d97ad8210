/*
 * Adds the id of the person being replied to onto a stored fault reply, for use as a request or
 * display value.
 */
package pams.function.guiyang.bean;

import pams.function.guiyang.entity.HitchReply;

/**
 * 故障反馈回复的请求参数与展示数据
 */
public class HitchReplyBean extends HitchReply {

	private static final long serialVersionUID = 1L;

	/**
	 * Not a column of the inherited entity's own fields; it is carried only on this subclass.
	 */
	private String replyPersonId; //被回复人ID

	public String getReplyPersonId() {
		return replyPersonId;
	}

	public void setReplyPersonId(String replyPersonId) {
		this.replyPersonId = replyPersonId;
	}
}
