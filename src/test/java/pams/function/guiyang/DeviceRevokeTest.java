/*
 * Covers loss, scrap, retirement and quit applies on seeded and freshly issued devices, checking
 * what passing both reviews does. It reads the device rows, the person flag, the pause and
 * terminal logs, and the stub rows where certificate revokes and deletes are recorded. Helpers run
 * SQL through the host's BaseDao and read column keys in upper case, as the returned maps hold
 * them. A revoke that fails leaves the apply waiting for the final review and makes passBoth
 * answer rtnCode 1. A passed retirement or quit marks the card revoked with the reason and the
 * approver.
 */
package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pams.function.guiyang.DeviceApplyTest.apply;
import static pams.function.guiyang.TestClient.deviceTodo;
import static pams.function.guiyang.TestClient.find;
import static pams.function.guiyang.TestClient.issuedOfficer;
import static pams.function.guiyang.TestClient.passBoth;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.xdja.pams.common.basedao.BaseDao;

import host.HostContext;

/**
 * Lost, scrapped, retired and quitting devices with the revoke of their certificates, the
 * revoked-card records and the rebind of a card.
 */
public class DeviceRevokeTest {
	/**
	 * Handler for loss, scrap, retirement and quit applies; the type parameter selects which.
	 */
	private static final String BREAKDOWN = "devicebreakdownorlossapply.do";
	/**
	 * Base path of the device report pages, including the revoked-card records.
	 */
	private static final String REPORT = "/personplatform/DeviceReportController/";

	/**
	 * Values bind to the ? placeholders in order, and each row comes back as a map keyed by
	 * upper-case column names.
	 */
	private static List<Map<String, Object>> sql(String sql, Object... values) {
		return HostContext.bean(BaseDao.class).getListBySQL(sql, values, Map.class);
	}

	/**
	 * get(0) throws when no device has this id, so a mistyped id fails loudly.
	 */
	private static Map<String, Object> device(String id) {
		return sql("select state, hard_no, revokeflag, revoke_card_reason, revoke_card_person_id from t_device where id = ?", id).get(0);
	}

	/** The revoke request recorded for the card number (url, version, card type, algorithm), or null. */
	private static Object revokeRequest(String cardNo) {
		List<Map<String, Object>> rows = sql("select content from t_stub_record where kind = 'certRevoke' and ref = ?", cardNo);
		// Only the first matching row's CONTENT is returned; with no row the result is null, which
		// assertNotNull and assertEquals rely on.
		return rows.isEmpty() ? null : rows.get(0).get("CONTENT");
	}

	@Test
	public void lossReportWaitsForItsAttachmentThenRevokesTheCard() throws Exception {
		// The report is accepted (flag 0) but has no task yet: it waits as 未提交 until an attachment
		// arrives.
		assertEquals("0", apply(BREAKDOWN, "personId", "p-officer3", "type", "3", "deviceType", "3").get("flag").asText());
		TestClient first = TestClient.signedIn("p-first");
		assertNull(deviceTodo(first, "p-officer3"));
		Map<String, Object> kept = sql("select id, state_name from t_appley_device where device_id = 'dev-officer3-tf' and type = '3'").get(0);
		assertEquals("未提交", kept.get("STATE_NAME"));
		// An unrelated officer's device apply in between does not submit p-officer3's loss report,
		// which still lists as 未提交.
		apply("deviceapply.do", "personId", TestClient.register("dep-zhl")[0], "type", "3");
		JsonNode lost = TestClient.json(first.get("/personplatform/applyRecord/queryLostRecord.do?applyPersonId=p-officer3"));
		assertEquals("未提交", lost.get("rows").get(0).get("taskname").asText());

		// Resubmitting with the kept apply id and a three-byte file sends the report into review.
		String rt = TestClient.officer().multipart("/personplatformapi/devicebreakdownorlossreapply.do",
				Map.of("id", (String) kept.get("ID"), "personId", "p-officer3"), Map.of("file", new byte[] {1, 2, 3}));
		assertEquals("0", TestClient.json(rt).get("flag").asText());
		assertEquals("0", passBoth("p-officer3").get("rtnCode").asText());
		assertEquals("ca-mobile 2.0 tf admin", revokeRequest("TF20260001"));
		// After the revoke, the card's device state reads 1.
		assertEquals("1", device("dev-officer3-tf").get("STATE"));
	}

	/** The USBKey of an SM2 carrier is revoked with version 3.0 and the sm2 algorithm. */
	@Test
	public void scrapReportRevokesAnSm2KeyWithItsAlgorithm() throws Exception {
		// Type 2 on device type 2 is a scrap report for the USBKey.
		apply(BREAKDOWN, "personId", "p-officer3", "type", "2", "deviceType", "2");
		passBoth("p-officer3");
		assertEquals("ca-unicom 3.0 usbkey sm2", revokeRequest("UK20260001"));
	}

	@Test
	public void cardWithNoNumberIsNotRevokedAndStaysInReview() throws Exception {
		// The first report is accepted, and a second while it is pending is refused. Passing both
		// fails (rtnCode 1) because the card has no number, so the apply stays at 待终审.
		assertEquals("0", apply(BREAKDOWN, "personId", "p-officer4", "type", "2", "deviceType", "3").get("flag").asText());
		assertEquals("操作失败！设备申请还未处理，禁止重新申请",
				apply(BREAKDOWN, "personId", "p-officer4", "type", "2", "deviceType", "3").get("message").asText());
		assertEquals("1", passBoth("p-officer4").get("rtnCode").asText());
		assertEquals("待终审", deviceTodo(TestClient.signedIn("p-final"), "p-officer4").get("taskname").asText());
	}

	/** The built-in card's carrier (commType 4) has no certificate authority entry, so its revoke fails. */
	@Test
	public void retireWhoseRevokeFailsStaysInReview() throws Exception {
		// Issues a card on carrier type 4, which has no certificate authority entry.
		String officer = issuedOfficer("4");
		apply(BREAKDOWN, "personId", officer, "type", "4", "deviceType", "4");
		assertEquals("1", passBoth(officer).get("rtnCode").asText());
		assertEquals("待终审", deviceTodo(TestClient.signedIn("p-final"), officer).get("taskname").asText());
	}

	@Test
	public void retireAndQuitRevokeAndDisableTheOfficerWithNoDeviceLeft() throws Exception {
		// Two cards are issued; ordering by type descending puts the TF card (type 3) before the
		// USBKey (type 2).
		String officer = issuedOfficer("3", "2");
		List<Map<String, Object>> cards = sql("select id from t_device where person_id = ? order by type desc", officer);
		String tf = (String) cards.get(0).get("ID");
		String key = (String) cards.get(1).get("ID");

		// Retiring one card disables only that card; the officer's flag stays 0 while the USBKey
		// is still held.
		apply(BREAKDOWN, "personId", officer, "type", "4", "deviceType", "3");
		passBoth(officer);
		assertNotNull(revokeRequest(tf));
		// The hard number is cleared, the card is marked revoked with the reason 离职或退休, and the
		// final reviewer is recorded as revoking it.
		assertEquals(Map.of("STATE", "11", "HARD_NO", "", "REVOKEFLAG", "1", "REVOKE_CARD_REASON", "离职或退休", "REVOKE_CARD_PERSON_ID", "p-final"), device(tf));
		assertEquals("0", sql("select flag from t_person where id = ?", officer).get(0).get("FLAG"));

		// Quitting on the last device sets the person's flag to 1. Each of the two cards then has
		// one pause record in state 11, one terminal log and one delete stub, giving counts of 2.
		apply(BREAKDOWN, "personId", officer, "type", "5", "deviceType", "2");
		passBoth(officer);
		assertEquals("1", sql("select flag from t_person where id = ?", officer).get(0).get("FLAG"));
		assertEquals(2, sql("select id from t_device_pause_record where person_id = ? and state = '11'", officer).size());
		assertEquals(2, sql("select id from t_terminal_log where person_id = ?", officer).size());
		assertEquals(2, sql("select id from t_stub_record where kind = 'enaasDelete' and ref = ?", officer).size());

		// the revoked-card records list the cards of the disabled officer
		TestClient first = TestClient.signedIn("p-first");
		assertTrue(first.get(REPORT + "revokeCardIndex.do?menuId=m08").contains("queryRevokeCardRecord.do"));
		JsonNode rows = first.postJson(REPORT + "queryRevokeCardRecord.do", "page", "1", "rows", "1000").get("rows");
		assertNotNull(find(rows, "id", tf));
		// The USBKey's row names the final reviewer by display name and carries the same reason.
		JsonNode row = find(rows, "id", key);
		assertEquals("终审员", row.get("operatePerson").asText());
		assertEquals("离职或退休", row.get("revokeCardReason").asText());
	}

	@Test
	public void rebindAnswersForAKnownCardOnly() throws Exception {
		TestClient first = TestClient.signedIn("p-first");
		// A seeded card id answers rtnCode 0, and an unknown id answers 1.
		assertEquals("0", TestClient.json(first.get("/scms/deviceapicontroller/rebindCard.do?id=dev-officer4-tf")).get("rtnCode").asText());
		assertEquals("1", TestClient.json(first.get("/scms/deviceapicontroller/rebindCard.do?id=nope")).get("rtnCode").asText());
	}
}
