package com.xdja.pams.common.bean;

/**
 * Host stand-in: the answer of a web action (rtnCode "0" success, "1" failure, and a message).
 */
public class ReturnResult {
	private String rtnCode;
	private String rtnMsg;

	public String getRtnCode() {
		return rtnCode;
	}
	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}
	public String getRtnMsg() {
		return rtnMsg;
	}
	public void setRtnMsg(String rtnMsg) {
		this.rtnMsg = rtnMsg;
	}
}
