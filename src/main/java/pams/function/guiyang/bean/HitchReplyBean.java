package pams.function.guiyang.bean;

import pams.function.guiyang.entity.HitchReply;

/**
 * 故障反馈回复的请求参数与展示数据
 */
public class HitchReplyBean extends HitchReply {

	private static final long serialVersionUID = 1L;

	private String replyPersonId; //被回复人ID
	private String personCode;
	private String personName;
	private String depName;

	public String getReplyPersonId() {
		return replyPersonId;
	}

	public void setReplyPersonId(String replyPersonId) {
		this.replyPersonId = replyPersonId;
	}

	public String getPersonCode() {
		return personCode;
	}

	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}
}
