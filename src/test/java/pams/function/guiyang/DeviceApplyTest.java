package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.xdja.pams.common.basedao.BaseDao;

import host.HostContext;
import pams.function.guiyang.service.PersonPlatformService;

/**
 * Device applies (J1, J2, J3, J5) from the officer's client through both reviews, and the host's
 * questions before it deletes an officer (J20).
 */
public class DeviceApplyTest {
	private static final String APPROVE = "/personplatform/approve/";

	/** Registers a new officer and answers the id. */
	static String register() throws Exception {
		String n = String.valueOf(System.nanoTime());
		JsonNode rt = TestClient.json(TestClient.officer().post("/personplatformapi/personRegister.do", "code", "D" + n,
				"name", "警员" + n, "identifier", "ID" + n, "depId", "dep-zhl", "police", "01"));
		assertEquals("0", rt.get("flag").asText());
		return rt.get("message").asText();
	}

	static JsonNode apply(String api, String... pairs) throws Exception {
		return TestClient.json(TestClient.officer().post("/personplatformapi/" + api, pairs));
	}

	/** The row of the list handler whose field has the value, or null. */
	static JsonNode find(TestClient reviewer, String handler, String field, String value) throws Exception {
		for (JsonNode row : TestClient.json(reviewer.post(handler.startsWith("/") ? handler : APPROVE + handler, "page", "1", "rows", "1000")).get("rows")) {
			if (value.equals(row.get(field).asText())) {
				return row;
			}
		}
		return null;
	}

	/** The reviewer's todo row of the officer's apply, or null. */
	static JsonNode todo(TestClient reviewer, String personId) throws Exception {
		return find(reviewer, "queryTaskTodo.do", "personId", personId);
	}

	/** Posts the pass (or return) button of those the page shows, as the page does. */
	static JsonNode review(TestClient reviewer, String handler, String btnsQuery, String applyId, boolean pass) throws Exception {
		for (JsonNode b : TestClient.json(reviewer.get("/wfms/workflowBtns.do?" + btnsQuery))) {
			if (b.get("btnId").asText().endsWith("_" + pass)) {
				List<String> form = new ArrayList<>(List.of("applyId", applyId));
				b.fields().forEachRemaining(f -> form.addAll(List.of(f.getKey(), f.getValue().isNull() ? "" : f.getValue().asText())));
				return TestClient.json(reviewer.post(APPROVE + handler, form.toArray(new String[0])));
			}
		}
		throw new AssertionError("no button");
	}

	static JsonNode review(TestClient reviewer, JsonNode row, boolean pass) throws Exception {
		return review(reviewer, "completeDeviceApply.do", "processInstanceId=" + row.get("processInstanceId").asText(), row.get("id").asText(), pass);
	}

	/** First and final pass of the officer's apply; answers the final reviewer's result. */
	static JsonNode passBoth(String officer) throws Exception {
		TestClient first = TestClient.signedIn("p-first");
		review(first, todo(first, officer), true);
		TestClient last = TestClient.signedIn("p-final");
		return review(last, todo(last, officer), true);
	}

	/** A new officer holding issued cards (state 3, card number = device id) of the device types. */
	static String issuedOfficer(String... types) throws Exception {
		String officer = register();
		for (String type : types) {
			apply("deviceapply.do", "personId", officer, "type", type, "commType", type);
			passBoth(officer);
		}
		// the host writes the cards
		HostContext.bean(BaseDao.class).updateBySql("update t_device set state = '3', hard_no = id where person_id = ?", new Object[] {officer});
		return officer;
	}

	@Test
	public void applyPassesFirstAndFinalReview() throws Exception {
		String officer = register();
		assertEquals("0", apply("deviceapply.do", "personId", officer, "type", "3", "commType", "1", "note", "领TF卡").get("flag").asText());
		TestClient first = TestClient.signedIn("p-first");
		TestClient last = TestClient.signedIn("p-final");
		JsonNode row = todo(first, officer);
		assertEquals("领取", row.get("applyTypeName").asText());
		assertEquals("TF卡", row.get("deviceTypeName").asText());
		assertEquals("待初审", row.get("taskname").asText());
		String page = first.get(APPROVE + "toApproveDeviceApply.do?id=" + row.get("id").asText() + "&taskId=" + row.get("taskid").asText());
		assertTrue(page.contains("<td>TF卡</td>") && page.contains("completeDeviceApply.do"));

		assertEquals("0", review(first, row, true).get("rtnCode").asText());
		assertNull(todo(first, officer));
		row = todo(last, officer);
		assertEquals("待终审", row.get("taskname").asText());
		assertEquals("0", review(last, row, true).get("rtnCode").asText());

		assertEquals("审批通过", find(last, "queryTaskRecord.do", "id", row.get("id").asText()).get("taskname").asText());
		assertTrue(last.get(APPROVE + "toApproveDeviceApplyRecord.do?id=" + row.get("id").asText()).contains("<th>设备状态</th><td>6</td>"));
		assertTrue(TestClient.json(last.get(APPROVE + "queryTaskRecordToDate.do")).get("fromDate").asText().matches("\\d{4}-\\d\\d-\\d\\d"));
		// approved but not yet written, so not open for a loss report
		assertEquals("操作失败！设备未开通，不能挂失/报损",
				apply("devicebreakdownorlossapply.do", "personId", officer, "type", "3", "deviceType", "3").get("message").asText());
	}

	@Test
	public void returnedApplyIsResubmittedToFirstReview() throws Exception {
		String officer = register();
		apply("deviceapply.do", "personId", officer, "type", "2", "commType", "2");
		TestClient first = TestClient.signedIn("p-first");
		JsonNode row = todo(first, officer);
		String id = row.get("id").asText();
		assertEquals("0", review(first, row, false).get("rtnCode").asText());
		assertEquals("2", find(first, "queryTaskRecord.do", "id", id).get("state").asText());

		assertEquals("0", apply("devicereapply.do", "id", id, "personId", officer, "note", "补充").get("flag").asText());
		assertEquals("补充", todo(first, officer).get("note").asText());
		assertEquals("1", apply("devicereapply.do", "id", id, "personId", officer).get("flag").asText());
	}

	@Test
	public void batchReviewPassesEachApply() throws Exception {
		String a = register();
		String b = register();
		apply("deviceapply.do", "personId", a, "type", "3", "commType", "1");
		apply("deviceapply.do", "personId", b, "type", "3", "commType", "3");
		TestClient first = TestClient.signedIn("p-first");
		String ids = todo(first, a).get("id").asText() + "," + todo(first, b).get("id").asText();
		assertTrue(first.get(APPROVE + "toBatchApp.do?ids=" + ids + "&taskdefkey=usertask1").contains("已选申请：2 条"));
		JsonNode rr = review(first, "batchComplete.do", "taskDefKey=usertask1", ids, true);
		assertEquals("批量审批共计[2]条，审批成功[2]条， 失败[0]条", rr.get("rtnMsg").asText());
		TestClient last = TestClient.signedIn("p-final");
		assertEquals("待终审", todo(last, b).get("taskname").asText());
	}

	@Test
	public void applyIsRefusedForAHeldTypeOrNoType() throws Exception {
		String officer = register();
		apply("deviceapply.do", "personId", officer, "type", "3");
		assertEquals("操作失败！已存在该类型的设备，禁止重复申请", apply("deviceapply.do", "personId", officer, "type", "3").get("message").asText());
		assertEquals("操作失败！设备类型不能为空", apply("deviceapply.do", "personId", officer, "type", "").get("message").asText());
		assertTrue(TestClient.signedIn("p-first").get(APPROVE + "queryApplyType.do?type=PERSON_PLATFORM_DEVICE_TYPE")
				.startsWith("[{\"name\":\"USBKey\",\"code\":\"2\"},"));
	}

	@Test
	public void hostMayDeleteOfficerOnlyBeforeReviewAndClearsOpenApplies() throws Exception {
		String fresh = register();
		String reviewed = register();
		apply("deviceapply.do", "personId", fresh, "type", "3");
		apply("deviceapply.do", "personId", reviewed, "type", "3");
		TestClient first = TestClient.signedIn("p-first");
		review(first, todo(first, reviewed), true);
		PersonPlatformService service = HostContext.bean(PersonPlatformService.class);
		assertTrue(service.checkPersonDel(fresh));
		assertFalse(service.checkPersonDel(reviewed));

		// an unsubmitted loss report has no process: clearing its officer leaves others' applies alone
		String lost = issuedOfficer("3");
		apply("devicebreakdownorlossapply.do", "personId", lost, "type", "3", "deviceType", "3");
		assertTrue(service.checkPersonDel(lost));
		service.deleteTaskByPerson(lost);
		assertNotNull(todo(first, fresh));

		service.deleteTaskByPerson(fresh);
		assertNull(todo(first, fresh));
		assertTrue(HostContext.bean(BaseDao.class).getListBySQL("select id from t_appley_device where person_id = ?", new Object[] {fresh}, Map.class).isEmpty());
	}
}
