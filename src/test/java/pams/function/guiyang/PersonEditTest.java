package pams.function.guiyang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * J8 registration; J6 personal-data change: apply with attachment, return, resubmit, both reviews,
 * batch review and the rules that refuse an apply.
 */
public class PersonEditTest {
	static final String API = "/personplatformapi/", WEB = "/personplatform/personeditapprove/";
	private final TestClient officer = TestClient.officer();

	/** Registers a new officer with a unique code (answered in code[0]) and answers its id. */
	static String register(String depId, String[] code) throws Exception {
		code[0] = "C7" + System.nanoTime();
		JsonNode rt = TestClient.json(TestClient.officer().post(API + "personRegister.do", "code", code[0], "name", "新警员",
				"identifier", "ID" + code[0], "depId", depId, "police", "01", "position", "01", "sex", "1", "mobile", "13700000000"));
		assertEquals(rt.toString(), "0", rt.get("flag").asText());
		return rt.get("message").asText();
	}

	/** The reviewer's open person-change apply of the officer with the code. */
	static JsonNode todo(TestClient reviewer, String code) throws Exception {
		JsonNode rows = TestClient.json(reviewer.post(WEB + "queryTaskTodo.do", "page", "1", "rows", "10", "code", code)).get("rows");
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	/** Clicks the review button whose name ends with action (通过/退回) on the apply's review page. */
	static JsonNode review(TestClient reviewer, String completePath, JsonNode apply, String action) throws Exception {
		for (JsonNode b : TestClient.json(reviewer.get("/wfms/workflowBtns.do?processInstanceId=" + apply.get("processInstanceId").asText()))) {
			if (b.get("btnName").asText().endsWith(action)) {
				String[] form = {"btnName", "", "btnId", "", "taskType", "", "taskName", "", "taskGroupCode", "", "taskAssignee", "",
						"conditionText", "", "flowCondition", "", "opinion", action, "applyId", apply.get("id").asText()};
				for (int i = 0; i < 16; i += 2) {
					form[i + 1] = b.get(form[i]).asText("");
				}
				return TestClient.json(reviewer.post(completePath, form));
			}
		}
		throw new AssertionError("no button " + action);
	}

	@Test
	public void registerAnswersIdAndRefusesUsedCodeOrIdentifier() throws Exception {
		String[] code = new String[1];
		assertTrue(register("dep-zhl", code).length() > 0);
		assertEquals("警号已存在", message(API + "personRegister.do", "code", code[0], "identifier", "X" + code[0], "depId", "dep-zhl"));
		assertEquals("身份证号已存在", message(API + "personRegister.do", "code", "X" + code[0], "identifier", "ID" + code[0], "depId", "dep-zhl"));
	}

	@Test
	public void dataChangeWithAttachmentIsReturnedResubmittedPassedAndUpdatesOfficer() throws Exception {
		String[] code = new String[1];
		String id = register("dep-zhl", code), newCode = code[0] + "N";
		byte[] photo = "photo-bytes".getBytes();
		assertEquals("0", TestClient.json(officer.multipart(API + "personupdateapply.do",
				Map.of("personId", id, "name", "改名", "code", newCode), Map.of("file", photo))).get("flag").asText());
		TestClient first = TestClient.signedIn("p-first"), fin = TestClient.signedIn("p-final");
		assertTrue(first.get(WEB + "index.do?menuId=m02").contains("queryTaskTodo.do"));
		JsonNode apply = todo(first, code[0]);
		assertTrue(first.get(WEB + "toApprovePersonEditApply.do?id=" + apply.get("id").asText()).contains("<td>新警员</td><td>改名</td>"));
		assertArrayEquals(photo, first.getBytes(WEB + "toShowFile.do?path=" + URLEncoder.encode(apply.get("fullFilePath").asText(), "UTF-8")));

		review(first, WEB + "completePersonEditApply.do", apply, "退回");
		assertEquals("操作成功！", message(API + "personupdatereapply.do", "id", apply.get("id").asText(), "personId", id, "name", "改名", "code", newCode, "police", "02"));
		review(first, WEB + "completePersonEditApply.do", todo(first, code[0]), "通过");
		assertEquals("0", review(fin, WEB + "completePersonEditApply.do", todo(fin, code[0]), "通过").get("rtnCode").asText());

		JsonNode done = TestClient.json(fin.post(WEB + "queryRecord.do", "page", "1", "rows", "10", "code", newCode)).get("rows").get(0);
		assertEquals("审批通过", done.get("taskname").asText());
		assertTrue(fin.get(WEB + "toApprovePersonEditApplyRecord.do?id=" + done.get("id").asText()).contains("<td>治安</td><td>刑侦</td>"));
		// the officer's record now holds the new values: a next apply starts from them
		officer.post(API + "personupdateapply.do", "personId", id, "mobile", "13700000009");
		JsonNode next = todo(first, newCode);
		assertEquals("改名 " + newCode + " 02", next.get("nameSource").asText() + " " + next.get("codeSource").asText() + " " + next.get("policeSource").asText());
	}

	@Test
	public void batchReviewPassesEveryChosenApply() throws Exception {
		String[] a = new String[1], b = new String[1];
		officer.post(API + "personupdateapply.do", "personId", register("dep-nm", a), "mobile", "13700000001");
		officer.post(API + "personupdateapply.do", "personId", register("dep-nm", b), "mobile", "13700000002");
		for (String reviewer : new String[] {"p-first", "p-final"}) {
			TestClient c = TestClient.signedIn(reviewer);
			JsonNode one = todo(c, a[0]);
			String ids = one.get("id").asText() + "," + todo(c, b[0]).get("id").asText();
			assertTrue(c.get(WEB + "toBatchApp.do?ids=" + ids + "&taskdefkey=" + one.get("taskdefkey").asText()).contains("已选申请：2 条"));
			((ObjectNode) one).put("id", ids);
			assertEquals("批量审批共计[2]条，审批成功[2]条， 失败[0]条", review(c, WEB + "batchComplete.do", one, "通过").get("rtnMsg").asText());
		}
	}

	@Test
	public void applyIsRefusedForTakenCodeNothingToChangeOrAnOpenApplyOfTheSameKind() throws Exception {
		String[] code = new String[1], other = new String[1];
		String id = register("dep-zhl", code), apply = API + "personupdateapply.do";
		register("dep-zhl", other);
		assertEquals("操作失败！申请变更警号和其他警员重复", message(apply, "personId", id, "code", other[0]));
		assertEquals("操作失败！请填写您要申请修改的信息", message(apply, "personId", id, "name", "只改名"));
		assertEquals("操作成功！", message(apply, "personId", id, "code", code[0] + "N"));
		assertEquals("操作失败！已申请基本信息变更申请还未处理完成，禁止再次申请", message(apply, "personId", id, "mobile", "13700000003"));
		assertEquals("操作失败！申请变更警号和其他警员变更申请信息重复", message(apply, "personId", register("dep-nm", other), "code", code[0] + "N"));
		// a resubmission is refused while the apply waits in review
		JsonNode open = todo(TestClient.signedIn("p-first"), code[0]);
		assertTrue(message(API + "personupdatereapply.do", "id", open.get("id").asText(), "personId", id, "mobile", "137").endsWith("不可编辑"));
		// a department change is another kind and may stand open beside it
		assertEquals("操作成功！", message(API + "persondepupdateapply.do", "personId", id, "depId", "dep-nm", "deviceOut", "0"));
	}

	private String message(String path, String... pairs) throws Exception {
		return TestClient.json(officer.post(path, pairs)).get("message").asText();
	}
}
