package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Fault feedback from the officers' client (J12) and in the web (J13), each officer freshly
 * registered so that its lists and counts are its own.
 */
public class HitchFeedbackTest {
	private static final AtomicInteger SEQ = new AtomicInteger();
	private static final String API = "/personplatformapi/";
	private static final String WEB = "/personplatform/HitchFeedbackController/";

	private final TestClient client = TestClient.officer();

	private JsonNode api(String handler, String... pairs) throws Exception {
		return TestClient.json(client.post(API + handler, pairs));
	}

	/** Registers a new officer; answers its police code and id. */
	private String[] register() throws Exception {
		String n = String.format("%09d", System.nanoTime() % 100000000L * 10 + SEQ.incrementAndGet() % 10);
		String code = "9" + n;
		JsonNode rt = api("personRegister.do", "code", code, "name", "反馈警员", "identifier", "52" + n + "0000000",
				"depId", "dep-nm", "police", "1", "position", "1", "sex", "1", "mobile", "139" + n.substring(n.length() - 8));
		assertEquals(rt.toString(), "0", rt.get("flag").asText());
		return new String[] {code, rt.get("message").asText()};
	}

	private String submit(String personId, String title) throws Exception {
		JsonNode rt = api("saveHitchFeedback.do", "personId", personId, "type", "1", "title", title, "content", "客户端闪退");
		assertEquals("0", rt.get("flag").asText());
		return rt.get("data").asText();
	}

	private JsonNode byId(String id) throws Exception {
		return api("queryHitchFeedbackById.do", "id", id).get("data");
	}

	private String unread(String personId) throws Exception {
		return api("queryHitchFeedbackUnreadCount.do", "personId", personId).get("data").asText();
	}

	private JsonNode webReply(TestClient reviewer, String id, String content) throws Exception {
		return TestClient.json(reviewer.post(WEB + "savehitchReply.do", "hitchId", id, "content", content));
	}

	@Test
	public void officerSubmitsListsReadsRepliesAnswersAndSolvesFeedback() throws Exception {
		String officer = register()[1];
		String id = submit(officer, "无法登录");
		JsonNode list = api("queryHitchFeedback.do", "personId", officer).get("data");
		assertEquals(1, list.get("total").asInt());
		assertEquals(id, list.get("rows").get(0).get("id").asText());
		assertEquals("1", api("queryHitchFeedback.do").get("flag").asText());

		webReply(TestClient.signedIn("p-first"), id, "请重装客户端");
		JsonNode replies = api("queryHitchFeedReply.do", "id", id).get("data");
		assertEquals("请重装客户端", replies.get(0).get("content").asText());
		assertEquals("初审员", replies.get(0).get("personName").asText());
		JsonNode back = api("savehitchReply.do", "hitchId", id, "personId", officer, "replyPersonId", "p-first", "content", "仍闪退");
		assertEquals("0", back.get("flag").asText());
		assertEquals("待处理", byId(id).get("stateName").asText());

		assertEquals("0", api("setHitchFeedbackRead.do", "id", id).get("flag").asText());
		assertEquals("0", api("setHitchFeedbackSolve.do", "id", id).get("flag").asText());
		JsonNode item = byId(id);
		assertEquals("软件故障", item.get("typeName").asText());
		assertEquals("已解决", item.get("stateName").asText());
		assertEquals("南明分局", item.get("depName").asText());
	}

	@Test
	public void reviewerListsOpensAndRepliesToFeedbackInTheWeb() throws Exception {
		String[] officer = register();
		String id = submit(officer[1], "读卡失败");
		TestClient reviewer = TestClient.signedIn("p-first");
		assertTrue(reviewer.get(WEB + "index.do?menuId=m10").contains("queryHitchFeedback.do"));
		JsonNode list = TestClient.json(reviewer.post(WEB + "queryHitchFeedback.do", "page", "1", "rows", "20", "code", officer[0]));
		assertEquals(1, list.get("total").asInt());
		assertEquals("反馈警员", list.get("rows").get(0).get("personName").asText());

		assertEquals("0", webReply(reviewer, id, "已转技术人员").get("rtnCode").asText());
		String page = reviewer.get(WEB + "toHitchFeedbackInfo.do?id=" + id);
		assertTrue(page.contains("读卡失败"));
		assertTrue(page.contains("已转技术人员"));
		assertTrue(page.contains("处理中"));
	}

	/** Only a reply by someone else makes feedback unread; reading it or solving it takes it out of the count. */
	@Test
	public void unreadCountFollowsRepliesReadingAndSolving() throws Exception {
		String officer = register()[1];
		String first = submit(officer, "一");
		String second = submit(officer, "二");
		assertEquals("0", unread(officer));
		TestClient reviewer = TestClient.signedIn("p-final");
		webReply(reviewer, first, "回复一");
		webReply(reviewer, second, "回复二");
		assertEquals("2", unread(officer));
		api("setHitchFeedbackRead.do", "id", first);
		assertEquals("1", unread(officer));
		api("setHitchFeedbackSolve.do", "id", second);
		assertEquals("0", unread(officer));
	}

	/** Refused replies change nothing; solved feedback leaves the web list. */
	@Test
	public void repliesWithNothingToAnswerOrToSolvedFeedbackAreRefused() throws Exception {
		String[] officer = register();
		String id = submit(officer[1], "无回复");
		JsonNode rt = api("savehitchReply.do", "hitchId", id, "personId", officer[1], "replyPersonId", "p-first", "content", "x");
		assertEquals("1", rt.get("flag").asText());
		assertTrue(rt.get("message").asText().contains("回复对象不存在"));
		TestClient reviewer = TestClient.signedIn("p-first");
		webReply(reviewer, id, "收到");
		api("savehitchReply.do", "hitchId", id, "personId", officer[1], "replyPersonId", "p-final", "content", "x");
		assertEquals("1", byId(id).get("state").asText());

		api("setHitchFeedbackSolve.do", "id", id);
		rt = api("savehitchReply.do", "hitchId", id, "personId", officer[1], "replyPersonId", "p-first", "content", "y");
		assertTrue(rt.get("message").asText().contains("故障反馈已解决，不能回复"));
		assertEquals("1", webReply(reviewer, id, "z").get("rtnCode").asText());
		assertEquals(1, api("queryHitchFeedReply.do", "id", id).get("data").size());
		JsonNode list = TestClient.json(reviewer.post(WEB + "queryHitchFeedback.do", "page", "1", "rows", "20", "code", officer[0]));
		assertEquals(0, list.get("total").asInt());
	}
}
