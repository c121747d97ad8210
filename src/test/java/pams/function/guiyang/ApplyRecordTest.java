/*
 * Seeds three applies for the officer p-officer6 once, before any test runs, then checks the
 * apply-record and transfer-record handlers as a signed-in reviewer. The @BeforeClass step posts a
 * loss report, a mobile change and a TF card retirement. It then captures the retirement's id into
 * the shared static retireId and has both reviewers pass the officer's applies. Both tests read
 * this seeded state, so they depend on the setup having run first and on no other test touching
 * p-officer6.
 */
package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.common.util.Util;

import host.HostContext;

/**
 * One officer's apply records and all transfer records: the seeded p-officer6 reports the
 * built-in card lost, asks to change the mobile and retires the TF card, which both reviewers pass.
 */
public class ApplyRecordTest {
	/**
	 * Base path of the apply-record handlers; list() appends the handler name and query.
	 */
	private static final String RECORDS = "/personplatform/applyRecord/";
	/**
	 * Filters every listing to p-officer6, first page of up to ten rows.
	 */
	private static final String OF = "applyPersonId=p-officer6&page=1&rows=10";
	/**
	 * Set once in applies() and read by the record-page check; it is null if setup failed.
	 */
	private static String retireId;

	@BeforeClass
	public static void applies() throws Exception {
		TestClient client = TestClient.officer();
		// Type 3 on device type 4 is listed later as a loss (丢失), one of the two device applies
		// counted by queryDeviceApplyRecord.
		assertEquals("0", flag(client.post("/personplatformapi/devicebreakdownorlossapply.do", "personId", "p-officer6", "type", "3", "deviceType", "4")));
		assertEquals("0", flag(client.post("/personplatformapi/personupdateapply.do", "personId", "p-officer6", "mobile", "13900000066")));
		// Type 4 on the TF card (device type 3) is the retirement that appears as the only
		// transfer record.
		assertEquals("0", flag(client.post("/personplatformapi/devicebreakdownorlossapply.do", "personId", "p-officer6", "type", "4", "deviceType", "3")));
		// Read before passBoth; with one transfer record for this officer, row 0 is the
		// retirement.
		retireId = list(TestClient.signedIn("p-first"), "queryTransferRecord.do?" + OF).get("rows").get(0).get("id").asText();
		TestClient.passBoth("p-officer6");
	}

	@Test
	public void officerListsEachKindOfApplyWithTotalAndEarliestDate() throws Exception {
		TestClient reviewer = TestClient.signedIn("p-first");
		assertTrue(reviewer.get(RECORDS + "index.do?applyPersonId=p-officer6").contains("value=\"p-officer6\""));
		assertEquals(2, list(reviewer, "queryDeviceApplyRecord.do?" + OF).get("total").asInt());
		assertEquals("1|丢失", total(list(reviewer, "queryLostRecord.do?" + OF), "applyTypeName"));
		assertEquals("1|退役|审批通过", total(list(reviewer, "queryTransferRecord.do?" + OF), "applyTypeName", "taskname"));
		assertEquals("1|13900000066", total(list(reviewer, "queryPersonEditApplyRecord.do?applyType=0&" + OF), "mobile"));
		assertEquals("1|TF卡|终审员", total(list(reviewer, "queryDeviceRecord.do?state=11&" + OF), "type", "revokeCardPerson"));
		// Every seeded record was made today, so the earliest date equals today's date in
		// yyyy-MM-dd.
		assertEquals(Util.getDate("yyyy-MM-dd", new Date()), list(reviewer, "queryLostRecordToDate.do?" + OF).get("fromDate").asText());
		// Without applyPersonId both handlers answer flag 1 instead of a list.
		assertEquals("1", list(reviewer, "queryTransferRecord.do?page=1&rows=10").get("flag").asText());
		assertEquals("1", list(reviewer, "queryLostRecord.do?page=1&rows=10").get("flag").asText());
		// the seeded card's terminal shows on the record page
		assertTrue(reviewer.get("/personplatform/approve/toApproveDeviceApplyRecord.do?id=" + retireId).contains("Mate 60"));
	}

	@Test
	public void allTransferRecordsListTheRetirementAndLogTheOperation() throws Exception {
		// The count is taken before the query so that the +1 below isolates the one log row that
		// queryAllTransferRecord writes.
		int logged = operateLogs();
		TestClient reviewer = TestClient.signedIn("p-first");
		JsonNode all = list(reviewer, "queryAllTransferRecord.do?page=1&rows=10&code=100006");
		assertEquals("1|周亮|审批通过|终审员", total(all, "name", "applyState", "approvePerson"));
		assertEquals(logged + 1, operateLogs());
		// p-officer6 works in a police station of 白云分局
		assertEquals("1|周亮", total(list(reviewer, "queryAllTransferRecord.do?page=1&rows=10&code=100006&depId=dep-by&isContain=true"), "name"));
	}

	/**
	 * Counts the stub rows of kind operateLog through the host's DAO; the single value is parsed
	 * as an int.
	 */
	private static int operateLogs() {
		return Integer.parseInt(HostContext.bean(BaseDao.class).getSingleValue("select count(*) from t_stub_record where kind = 'operateLog'"));
	}

	private static JsonNode list(TestClient reviewer, String handler) throws Exception {
		return TestClient.json(reviewer.get(RECORDS + handler));
	}

	/** The total and the fields of the first row. */
	private static String total(JsonNode list, String... fields) {
		// Builds total|field1|field2… from the first row, e.g. "1|退役|审批通过"; it fails on an empty
		// rows array.
		return list.get("total").asText() + "|" + ReportTest.row(list.get("rows").get(0), fields);
	}

	static String flag(String json) throws Exception {
		// Extracts flag from a JSON reply; "0" is success in every use here.
		return TestClient.json(json).get("flag").asText();
	}
}
