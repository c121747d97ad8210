package com.xdja.pams.webservice.client;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.xdja.pams.common.basedao.BaseDao;

import host.HostContext;
import host.StubRecord;

/**
 * Host stand-in for the certificate authority's revoke service: answers "1" for a card number it
 * has not revoked yet and records it (t_stub_record, kind certRevoke); "-1" for a blank card
 * number and "-2" for one already revoked.
 */
public class CommonDClient {
	public static String certRevoke(String url, String version, String cardType, String cardNo, String algType,
			String devCardNo, String devPassword) {
		return revoke(cardNo, url + " " + version + " " + cardType + " " + algType);
	}

	public static String certRevokeRA(String url, String version, String cardType, String cardNo, String algType,
			String devCardNo, String devPassword, String enaasUserId, String sysId) {
		return revoke(cardNo, url + " " + version + " " + cardType + " " + algType + " RA " + enaasUserId + " " + sysId);
	}

	private static String revoke(String cardNo, String request) {
		if (StringUtils.isBlank(cardNo)) {
			return "-1";
		}
		BaseDao baseDao = HostContext.bean(BaseDao.class);
		List<?> done = baseDao.getListByHQL("from StubRecord r where r.kind = 'certRevoke' and r.ref = ?", new Object[] {cardNo});
		if (!done.isEmpty()) {
			return "-2";
		}
		baseDao.create(new StubRecord("certRevoke", cardNo, request));
		return "1";
	}
}
