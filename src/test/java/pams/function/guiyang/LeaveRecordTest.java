/*
 * Issues a TF card to a fresh officer, retires it, passes both reviews, and then lists the
 * officer's card apply history from the web. The history handler must return the same two applies,
 * the issue (领取) and the retirement (退役), whether it is filtered by officer or by device. Each
 * apply must show as a passed TF card apply approved by the final reviewer.
 */
package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pams.function.guiyang.PersonEditTest.API;
import static pams.function.guiyang.PersonEditTest.WEB;

import java.util.List;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.xdja.pams.common.basedao.BaseDao;

import host.HostContext;

/**
 * The revoked-card apply history of an officer whose TF card is revoked on his retirement.
 */
public class LeaveRecordTest {

	/**
	 * Joins three fields with no separator, e.g. "TF卡" + "审批通过" + "终审员".
	 */
	private static String line(JsonNode r) {
		return r.get("applyType").asText() + r.get("state").asText() + r.get("approvePerson").asText();
	}

	@Test
	public void revokedCardAppliesAreListedByOfficerAndByDevice() throws Exception {
		String officer = TestClient.issuedOfficer("3");
		// issuedOfficer("3") gives the officer exactly one device, so a single value is the TF
		// card's id.
		String deviceId = HostContext.bean(BaseDao.class).getSingleValue("select id from t_device where person_id = '" + officer + "'");
		assertEquals("0", TestClient.officer().postJson(API + "devicebreakdownorlossapply.do", "personId", officer, "type", "4", "deviceType", "3").get("flag").asText());
		TestClient.passBoth(officer);

		TestClient reviewer = TestClient.signedIn("p-first");
		assertTrue(reviewer.get(WEB + "leaveRecordIndex.do?menuId=m03").contains("getPersonApplyRecords.do"));
		assertTrue(reviewer.get(WEB + "toApplyRecords.do?deviceId=" + deviceId).contains(deviceId));
		// Both filters must yield the same two rows; the type names are compared as a set because
		// the row order is not asserted.
		for (String by : new String[] {"applyPersonId=" + officer, "deviceId=" + deviceId}) {
			JsonNode rows = TestClient.json(reviewer.get(WEB + "getPersonApplyRecords.do?" + by)).get("rows");
			assertTrue(rows.size() == 2 && rows.findValuesAsText("typeName").containsAll(List.of("领取", "退役")));
			assertEquals(List.of("TF卡审批通过终审员", "TF卡审批通过终审员"), List.of(line(rows.get(0)), line(rows.get(1))));
		}
	}
}
