package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pams.function.guiyang.PersonEditTest.API;
import static pams.function.guiyang.PersonEditTest.WEB;
import static pams.function.guiyang.PersonEditTest.review;

import java.util.List;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.xdja.pams.common.basedao.BaseDao;

import host.HostContext;

/**
 * J11: the revoked-card apply history of an officer (p-officer2, who holds no device at the start)
 * whose TF card is revoked on his retirement.
 */
public class LeaveRecordTest {
	private static final String DEVICE = "/personplatform/approve/";

	private static void passBothReviews(String code) throws Exception {
		for (String reviewer : new String[] {"p-first", "p-final"}) {
			TestClient c = TestClient.signedIn(reviewer);
			JsonNode apply = TestClient.json(c.post(DEVICE + "queryTaskTodo.do", "page", "1", "rows", "10", "code", code)).get("rows").get(0);
			assertEquals("0", review(c, DEVICE + "completeDeviceApply.do", apply, "通过").get("rtnCode").asText());
		}
	}

	private static String line(JsonNode r) {
		return r.get("applyType").asText() + r.get("state").asText() + r.get("approvePerson").asText();
	}

	@Test
	public void revokedCardAppliesAreListedByOfficerAndByDevice() throws Exception {
		TestClient officer = TestClient.officer();
		assertEquals("0", TestClient.json(officer.post(API + "deviceapply.do", "personId", "p-officer2", "type", "3", "commType", "1")).get("flag").asText());
		String deviceId = TestClient.json(TestClient.signedIn("p-first").post(DEVICE + "queryTaskTodo.do", "page", "1", "rows", "10", "code", "100002"))
				.get("rows").get(0).get("deviceId").asText();
		passBothReviews("100002");
		// the card is written and issued by the host's card service, which this module does not offer
		HostContext.bean(BaseDao.class).updateBySql("update t_device set state = '3', hard_no = ? where id = ?", new Object[] {"TF-J11-" + deviceId, deviceId});
		assertEquals("0", TestClient.json(officer.post(API + "devicebreakdownorlossapply.do", "personId", "p-officer2", "type", "4", "deviceType", "3")).get("flag").asText());
		passBothReviews("100002");

		TestClient reviewer = TestClient.signedIn("p-first");
		assertTrue(reviewer.get(WEB + "leaveRecordIndex.do?menuId=m03").contains("getPersonApplyRecords.do"));
		assertTrue(reviewer.get(WEB + "toApplyRecords.do?deviceId=" + deviceId).contains(deviceId));
		for (String by : new String[] {"applyPersonId=p-officer2", "deviceId=" + deviceId}) {
			JsonNode rows = TestClient.json(reviewer.get(WEB + "getPersonApplyRecords.do?" + by)).get("rows");
			assertTrue(rows.size() == 2 && rows.findValuesAsText("typeName").containsAll(List.of("领取", "退役")));
			assertEquals(List.of("TF卡审批通过终审员", "TF卡审批通过终审员"), List.of(line(rows.get(0)), line(rows.get(1))));
		}
	}
}
