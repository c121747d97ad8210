package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pams.function.guiyang.TestClient.deviceTodo;
import static pams.function.guiyang.TestClient.find;
import static pams.function.guiyang.TestClient.review;

import java.util.Map;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xdja.pams.common.basedao.BaseDao;

import host.HostContext;
import pams.function.guiyang.service.PersonPlatformService;

/**
 * Device applies from the officer's client through both reviews, and the host's
 * questions before it deletes an officer.
 */
public class DeviceApplyTest {
	private static final String APPROVE = "/personplatform/approve/";
	private static final String COMPLETE = APPROVE + "completeDeviceApply.do";

	/**
	 * Posts as the officer client under /personplatformapi/, with pairs read as alternating name
	 * and value, and returns the parsed JSON.
	 */
	static JsonNode apply(String api, String... pairs) throws Exception {
		return TestClient.officer().postJson("/personplatformapi/" + api, pairs);
	}

	/**
	 * Element 0 of the registration result is the new officer's id, used as personId.
	 */
	private static String register() throws Exception {
		return TestClient.register("dep-zhl")[0];
	}

	/**
	 * Fetches up to 1000 task records in one page and picks the one with the given id.
	 */
	private static JsonNode record(TestClient reviewer, String id) throws Exception {
		return find(reviewer.postJson(APPROVE + "queryTaskRecord.do", "page", "1", "rows", "1000").get("rows"), "id", id);
	}

	@Test
	public void applyPassesFirstAndFinalReview() throws Exception {
		String officer = register();
		assertEquals("0", apply("deviceapply.do", "personId", officer, "type", "3", "commType", "1", "note", "领TF卡").get("flag").asText());
		TestClient first = TestClient.signedIn("p-first");
		TestClient last = TestClient.signedIn("p-final");
		JsonNode row = deviceTodo(first, officer);
		assertEquals("领取|TF卡|待初审", ReportTest.row(row, "applyTypeName", "deviceTypeName", "taskname"));
		String page = first.get(APPROVE + "toApproveDeviceApply.do?id=" + row.get("id").asText() + "&taskId=" + row.get("taskid").asText());
		assertTrue(page.contains("<td>TF卡</td>") && page.contains("completeDeviceApply.do"));

		assertEquals("0", review(first, COMPLETE, row, true).get("rtnCode").asText());
		// A pass moves the row out of the first reviewer's queue and into the final reviewer's
		// queue as 待终审.
		assertNull(deviceTodo(first, officer));
		row = deviceTodo(last, officer);
		assertEquals("待终审", row.get("taskname").asText());
		assertEquals("0", review(last, COMPLETE, row, true).get("rtnCode").asText());

		assertEquals("审批通过", record(last, row.get("id").asText()).get("taskname").asText());
		// After the final pass, the record page shows device state 6.
		assertTrue(last.get(APPROVE + "toApproveDeviceApplyRecord.do?id=" + row.get("id").asText()).contains("<th>设备状态</th><td>6</td>"));
		assertTrue(TestClient.json(last.get(APPROVE + "queryTaskRecordToDate.do")).get("fromDate").asText().matches("\\d{4}-\\d\\d-\\d\\d"));
		// approved but not yet written, so not open for a loss report
		assertEquals("操作失败！设备未开通，不能挂失/报损",
				apply("devicebreakdownorlossapply.do", "personId", officer, "type", "3", "deviceType", "3").get("message").asText());
	}

	/**
	 * A returned apply is recorded with state 2. Resubmitting it with the same id puts it back in
	 * the first reviewer's queue with the new note. A second resubmit of the now-pending apply
	 * answers flag 1.
	 */
	@Test
	public void returnedApplyIsResubmittedToFirstReview() throws Exception {
		String officer = register();
		apply("deviceapply.do", "personId", officer, "type", "2", "commType", "2");
		TestClient first = TestClient.signedIn("p-first");
		JsonNode row = deviceTodo(first, officer);
		String id = row.get("id").asText();
		assertEquals("0", review(first, COMPLETE, row, false).get("rtnCode").asText());
		assertEquals("2", record(first, id).get("state").asText());

		assertEquals("0", apply("devicereapply.do", "id", id, "personId", officer, "note", "补充").get("flag").asText());
		assertEquals("补充", deviceTodo(first, officer).get("note").asText());
		assertEquals("1", apply("devicereapply.do", "id", id, "personId", officer).get("flag").asText());
	}

	@Test
	public void batchReviewPassesEachApply() throws Exception {
		String a = register();
		String b = register();
		apply("deviceapply.do", "personId", a, "type", "3", "commType", "1");
		apply("deviceapply.do", "personId", b, "type", "3", "commType", "3");
		TestClient first = TestClient.signedIn("p-first");
		ObjectNode batch = (ObjectNode) deviceTodo(first, a);
		String ids = batch.get("id").asText() + "," + deviceTodo(first, b).get("id").asText();
		assertTrue(first.get(APPROVE + "toBatchApp.do?ids=" + ids + "&taskdefkey=usertask1").contains("已选申请：2 条"));
		JsonNode rr = review(first, APPROVE + "batchComplete.do", batch.put("id", ids), true);
		assertEquals("批量审批共计[2]条，审批成功[2]条， 失败[0]条", rr.get("rtnMsg").asText());
		assertEquals("待终审", deviceTodo(TestClient.signedIn("p-final"), b).get("taskname").asText());
	}

	@Test
	public void applyIsRefusedForAHeldTypeOrNoType() throws Exception {
		String officer = register();
		apply("deviceapply.do", "personId", officer, "type", "3");
		// The officer already has a pending type-3 apply, so the same type is refused; an empty
		// type is refused before that check.
		assertEquals("操作失败！已存在该类型的设备，禁止重复申请", apply("deviceapply.do", "personId", officer, "type", "3").get("message").asText());
		assertEquals("操作失败！设备类型不能为空", apply("deviceapply.do", "personId", officer, "type", "").get("message").asText());
		// The device-type dictionary is returned as JSON and starts with USBKey under code 2.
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
		review(first, COMPLETE, deviceTodo(first, reviewed), true);
		PersonPlatformService service = HostContext.bean(PersonPlatformService.class);
		assertTrue(service.checkPersonDel(fresh));
		assertFalse(service.checkPersonDel(reviewed));

		// an unsubmitted loss report has no process: clearing its officer leaves others' applies alone
		String lost = TestClient.issuedOfficer("3");
		apply("devicebreakdownorlossapply.do", "personId", lost, "type", "3", "deviceType", "3");
		assertTrue(service.checkPersonDel(lost));
		service.deleteTaskByPerson(lost);
		assertNotNull(deviceTodo(first, fresh));

		service.deleteTaskByPerson(fresh);
		assertNull(deviceTodo(first, fresh));
		// Deletion also clears the apply rows in t_appley_device, not only the open task.
		assertTrue(HostContext.bean(BaseDao.class).getListBySQL("select id from t_appley_device where person_id = ?", new Object[] {fresh}, Map.class).isEmpty());
	}
}
