package com.xdja.pams.scms.bean;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Host stand-in: the certificate authority entry of a carrier (table t_dinfo, keyed by the
 * carrier code a device's commType holds), and the conversions the revoke call needs.
 */
@Entity
@Table(name = "t_dinfo")
public class DInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	private String yys;
	private String url;
	private String isSM2;
	private String devCardNo;
	private String devPassword;

	public String getUrl() {
		return url;
	}
	public String getIsSM2() {
		return isSM2;
	}
	public String getDevCardNo() {
		return devCardNo;
	}
	public String getDevPassword() {
		return devPassword;
	}

	/** Device type (2 USBKey, 3 TF card, 4 ACE card) to the card type the revoke service takes. */
	public static String covCartType(String deviceType) {
		if ("2".equals(deviceType)) {
			return "usbkey";
		}
		if ("3".equals(deviceType)) {
			return "tf";
		}
		if ("4".equals(deviceType)) {
			return "ace";
		}
		return deviceType;
	}

	/** Algorithm type of a device (1 RSA, 2 SM2) to the name the revoke service takes. */
	public static String covALgType(String algType) {
		return "2".equals(algType) ? "sm2" : "rsa";
	}

	/** Text of a revoke service answer code. */
	public static String getCertRevoke(String code) {
		if ("1".equals(code)) {
			return "撤销成功";
		}
		if ("-1".equals(code)) {
			return "卡号为空";
		}
		if ("-2".equals(code)) {
			return "证书已撤销";
		}
		return "撤销服务返回未知结果[" + code + "]";
	}
}
