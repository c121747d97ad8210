package pams.function.guiyang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pams.function.guiyang.TestClient.review;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import host.HostContext;
import pams.function.guiyang.bean.PersonApplyBean;
import pams.function.guiyang.service.PersonPlatformService;

/**
 * Registration; personal-data change: apply with attachment, return, resubmit, both reviews,
 * batch review and the rules that refuse an apply; the host's check of a registration apply.
 */
public class PersonEditTest {
	/**
	 * API paths are the officers' endpoints, which are called without sign-in; WEB paths are the
	 * reviewers' pages. Both are appended to the base URL that TestClient starts.
	 */
	static final String API = "/personplatformapi/", WEB = "/personplatform/personeditapprove/";
	/**
	 * This is the pass/return handler for person-edit reviews, and PersonDepEditTest posts
	 * department-change reviews to it as well.
	 */
	static final String COMPLETE = WEB + "completePersonEditApply.do";
	/**
	 * JUnit 4 builds a new instance for each test method, so each test gets its own session-less
	 * client.
	 */
	private final TestClient officer = TestClient.officer();

	/** The reviewer's open person-change apply of the officer with the code. */
	static JsonNode todo(TestClient reviewer, String code) throws Exception {
		// Only the first page of ten rows is read, filtered by police code.
		JsonNode rows = reviewer.postJson(WEB + "queryTaskTodo.do", "page", "1", "rows", "10", "code", code).get("rows");
		// Exactly one open apply must match; a second open apply with the same code would fail the
		// caller here.
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void registerAnswersIdAndRefusesUsedCodeOrIdentifier() throws Exception {
		// register answers {id, code}. The code is reused here with a different identifier, so the
		// refusal must come from the code.
		String code = TestClient.register("dep-zhl")[1];
		assertEquals("警号已存在", message(API + "personRegister.do", "code", code, "identifier", "X" + code, "depId", "dep-zhl"));
		// The new code is unused, but the identifier is built the way register builds it
		// ("5201132000" + code), so it clashes.
		assertEquals("身份证号已存在", message(API + "personRegister.do", "code", "X" + code, "identifier", "5201132000" + code, "depId", "dep-zhl"));
	}

	@Test
	public void dataChangeWithAttachmentIsReturnedResubmittedPassedAndUpdatesOfficer() throws Exception {
		String[] registered = TestClient.register("dep-zhl");
		// Appending "N" gives a code that no registered officer holds.
		String id = registered[0], code = registered[1], newCode = code + "N";
		byte[] photo = "photo-bytes".getBytes();
		// The photo goes in a part named "file", which TestClient sends as file.png.
		assertEquals("0", TestClient.json(officer.multipart(API + "personupdateapply.do",
				Map.of("personId", id, "name", "改名", "code", newCode), Map.of("file", photo))).get("flag").asText());
		TestClient first = TestClient.signedIn("p-first"), fin = TestClient.signedIn("p-final");
		assertTrue(first.get(WEB + "index.do?menuId=m02").contains("queryTaskTodo.do"));
		JsonNode apply = todo(first, code);
		// The review page must show the old name beside the new one.
		assertTrue(first.get(WEB + "toApprovePersonEditApply.do?id=" + apply.get("id").asText()).contains("<td>新警员</td><td>改名</td>"));
		// The stored path is URL-encoded because it travels as a query value, and the bytes served
		// back must equal the upload byte for byte.
		assertArrayEquals(photo, first.getBytes(WEB + "toShowFile.do?path=" + URLEncoder.encode(apply.get("fullFilePath").asText(), "UTF-8")));

		review(first, COMPLETE, apply, false);
		// The resubmission also asks for police "02", which the record page later shows as a
		// change of police type.
		assertEquals("操作成功！", message(API + "personupdatereapply.do", "id", apply.get("id").asText(), "personId", id, "name", "改名", "code", newCode, "police", "02"));
		review(first, COMPLETE, todo(first, code), true);
		assertEquals("0", review(fin, COMPLETE, todo(fin, code), true).get("rtnCode").asText());

		// The record is found by newCode, because the final pass has rewritten the officer's code.
		JsonNode done = fin.postJson(WEB + "queryRecord.do", "page", "1", "rows", "10", "code", newCode).get("rows").get(0);
		assertEquals("审批通过", done.get("taskname").asText());
		assertTrue(fin.get(WEB + "toApprovePersonEditApplyRecord.do?id=" + done.get("id").asText()).contains("<td>治安</td><td>刑侦</td>"));
		// the officer's record now holds the new values: a next apply starts from them
		officer.post(API + "personupdateapply.do", "personId", id, "mobile", "13700000009");
		JsonNode next = todo(first, newCode);
		// The source fields hold the passed values, which proves the name, code and police were
		// written to the person.
		assertEquals("改名|" + newCode + "|02", ReportTest.row(next, "nameSource", "codeSource", "policeSource"));
	}

	@Test
	public void batchReviewPassesEveryChosenApply() throws Exception {
		// Two new officers in dep-nm each get one mobile change apply, so each reviewer has
		// exactly two to batch.
		String[] a = TestClient.register("dep-nm"), b = TestClient.register("dep-nm");
		officer.post(API + "personupdateapply.do", "personId", a[0], "mobile", "13700000001");
		officer.post(API + "personupdateapply.do", "personId", b[0], "mobile", "13700000002");
		for (String reviewer : new String[] {"p-first", "p-final"}) {
			TestClient c = TestClient.signedIn(reviewer);
			JsonNode one = todo(c, a[1]);
			// Batch review takes the selected apply ids as one comma-joined list.
			String ids = one.get("id").asText() + "," + todo(c, b[1]).get("id").asText();
			// The batch page must confirm that two applies are selected.
			assertTrue(c.get(WEB + "toBatchApp.do?ids=" + ids + "&taskdefkey=" + one.get("taskdefkey").asText()).contains("已选申请：2 条"));
			// put overwrites the id of the row node with the comma list, so review sends applyId
			// as both ids; the other fields still come from apply a's row.
			JsonNode rr = review(c, WEB + "batchComplete.do", ((ObjectNode) one).put("id", ids), true);
			// The answer counts 2 submitted, 2 passed and 0 failed.
			assertEquals("批量审批共计[2]条，审批成功[2]条， 失败[0]条", rr.get("rtnMsg").asText());
		}
	}

	@Test
	public void applyIsRefusedForTakenCodeNothingToChangeOrAnOpenApplyOfTheSameKind() throws Exception {
		String[] registered = TestClient.register("dep-zhl");
		String id = registered[0], code = registered[1], apply = API + "personupdateapply.do";
		// The asked code belongs to another registered officer.
		assertEquals("操作失败！申请变更警号和其他警员重复", message(apply, "personId", id, "code", TestClient.register("dep-zhl")[1]));
		// An apply that asks only for a name change is refused as having nothing to change.
		assertEquals("操作失败！请填写您要申请修改的信息", message(apply, "personId", id, "name", "只改名"));
		assertEquals("操作成功！", message(apply, "personId", id, "code", code + "N"));
		// A second apply of the same kind is refused while the first one is still open.
		assertEquals("操作失败！已申请基本信息变更申请还未处理完成，禁止再次申请", message(apply, "personId", id, "mobile", "13700000003"));
		// Another officer asking for the same code is refused, because that code is already
		// requested by an open apply.
		assertEquals("操作失败！申请变更警号和其他警员变更申请信息重复", message(apply, "personId", TestClient.register("dep-nm")[0], "code", code + "N"));
		// a resubmission is refused while the apply waits in review
		JsonNode open = todo(TestClient.signedIn("p-first"), code);
		// Only the ending of the message is checked: the apply is not editable while it waits.
		assertTrue(message(API + "personupdatereapply.do", "id", open.get("id").asText(), "personId", id, "mobile", "137").endsWith("不可编辑"));
		// a department change is another kind and may stand open beside it
		assertEquals("操作成功！", message(API + "persondepupdateapply.do", "personId", id, "depId", "dep-nm", "deviceOut", "0"));
	}

	/** A fresh registration apply passes; a missing field, or a code or identity number taken, fails. */
	@Test
	public void hostRefusesARegistrationApplyWithAMissingFieldOrATakenCodeOrIdentifier() throws Exception {
		// The officer's open apply reserves the code asked. The code fresh is not held by anyone,
		// so it passes both as a code and as an identifier.
		String[] registered = TestClient.register("dep-zhl");
		String asked = registered[1] + "N", fresh = "8" + registered[1];
		officer.post(API + "personupdateapply.do", "personId", registered[0], "code", asked);
		assertEquals("", check(fresh, fresh, "01"));
		// An empty position is refused as a missing required field before any duplicate check is
		// reached.
		assertEquals("请求参数错误，[申请人职务]不能为空", check(fresh, fresh, ""));
		assertEquals("申请变更警号和其他警员重复", check(registered[1], fresh, "01"));
		// This code only appears in the open change apply, not on any person, yet it is still
		// refused.
		assertEquals("申请变更警号和其他警员变更申请信息重复", check(asked, fresh, "01"));
		assertEquals("申请变更身份证号和其他警员重复", check(fresh, "5201132000" + registered[1], "01"));
	}

	/** The host's check of a registration apply: its message, or "" when it passes. */
	private static String check(String code, String identifier, String position) {
		// All other fields are fixed and valid, so each case varies only the code, the identifier
		// or the position.
		PersonApplyBean apply = new PersonApplyBean();
		apply.setCode(code);
		apply.setName("新警员");
		apply.setDepId("dep-zhl");
		apply.setIdentifier(identifier);
		apply.setPosition(position);
		apply.setPolice("01");
		apply.setSex("1");
		// A refusal arrives as a RuntimeException whose message is returned; other throwables
		// propagate and fail the test.
		try {
			HostContext.bean(PersonPlatformService.class).personApply(apply);
			return "";
		} catch (RuntimeException e) {
			return e.getMessage();
		}
	}

	/**
	 * Posts as the officer and reads the "message" field; a response without that field raises a
	 * NullPointerException here.
	 */
	private String message(String path, String... pairs) throws Exception {
		return officer.postJson(path, pairs).get("message").asText();
	}
}
