/*
 * Exercises fault feedback through both the officers' API and the reviewers' web controller, with
 * replies flowing both ways. An officer can only answer a reply that someone else made, and solved
 * feedback takes no more replies. The unread count rises with each reply by someone else and falls
 * when the feedback is read or solved. Each test registers its own officer in dep-nm, so totals
 * and unread counts start from zero.
 */
package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Fault feedback from the officers' client and in the web, each officer freshly
 * registered so that its lists and counts are its own.
 */
public class HitchFeedbackTest {
	/**
	 * Officer-client endpoints; replies come back with flag and message.
	 */
	private static final String API = "/personplatformapi/";
	/**
	 * Reviewer web endpoints; replies come back with rtnCode.
	 */
	private static final String WEB = "/personplatform/HitchFeedbackController/";

	/**
	 * JUnit 4 builds a new instance for each test, so each test gets its own client.
	 */
	private final TestClient client = TestClient.officer();

	private JsonNode api(String handler, String... pairs) throws Exception {
		return TestClient.json(client.post(API + handler, pairs));
	}

	/**
	 * Submits a type-1 feedback, later shown as 软件故障, asserts flag 0 and returns the new id from
	 * data.
	 */
	private String submit(String personId) throws Exception {
		JsonNode rt = api("saveHitchFeedback.do", "personId", personId, "type", "1", "content", "客户端闪退");
		assertEquals("0", rt.get("flag").asText());
		return rt.get("data").asText();
	}

	private JsonNode byId(String id) throws Exception {
		return api("queryHitchFeedbackById.do", "id", id).get("data");
	}

	/**
	 * The count comes back as text, e.g. "2".
	 */
	private String unread(String personId) throws Exception {
		return api("queryHitchFeedbackUnreadCount.do", "personId", personId).get("data").asText();
	}

	private JsonNode webReply(TestClient reviewer, String id, String content) throws Exception {
		return TestClient.json(reviewer.post(WEB + "savehitchReply.do", "hitchId", id, "content", content));
	}

	@Test
	public void officerSubmitsListsReadsRepliesAnswersAndSolvesFeedback() throws Exception {
		String officer = TestClient.register("dep-nm")[0];
		String id = submit(officer);
		JsonNode list = api("queryHitchFeedback.do", "personId", officer).get("data");
		assertEquals(1, list.get("total").asInt());
		assertEquals(id, list.get("rows").get(0).get("id").asText());
		// Without personId the list answers flag 1.
		assertEquals("1", api("queryHitchFeedback.do").get("flag").asText());

		webReply(TestClient.signedIn("p-first"), id, "请重装客户端");
		JsonNode replies = api("queryHitchFeedReply.do", "id", id).get("data");
		assertEquals("请重装客户端", replies.get(0).get("content").asText());
		assertEquals("初审员", replies.get(0).get("personName").asText());
		// The officer answers p-first's reply; afterwards the feedback reads 待处理.
		JsonNode back = api("savehitchReply.do", "hitchId", id, "personId", officer, "replyPersonId", "p-first", "content", "仍闪退");
		assertEquals("0", back.get("flag").asText());
		assertEquals("待处理", byId(id).get("stateName").asText());
		// the officer's answer is listed under the reply it answers
		JsonNode answer = api("queryHitchFeedReply.do", "id", id).get("data").get(0).get("replys").get(0);
		assertEquals("仍闪退|新警员", ReportTest.row(answer, "content", "personName"));

		assertEquals("0", api("setHitchFeedbackRead.do", "id", id).get("flag").asText());
		assertEquals("0", api("setHitchFeedbackSolve.do", "id", id).get("flag").asText());
		JsonNode item = byId(id);
		assertEquals("软件故障", item.get("typeName").asText());
		assertEquals("已解决", item.get("stateName").asText());
		assertEquals("南明分局", item.get("depName").asText());
	}

	@Test
	public void reviewerListsOpensAndRepliesToFeedbackInTheWeb() throws Exception {
		String[] officer = TestClient.register("dep-nm");
		String id = submit(officer[0]);
		TestClient reviewer = TestClient.signedIn("p-first");
		assertTrue(reviewer.get(WEB + "index.do?menuId=m10").contains("queryHitchFeedback.do"));
		// Element 1 of the registration result is used as the code filter, narrowing the list to
		// this officer.
		JsonNode list = TestClient.json(reviewer.post(WEB + "queryHitchFeedback.do", "page", "1", "rows", "20", "code", officer[1]));
		assertEquals(1, list.get("total").asInt());
		assertEquals("新警员", list.get("rows").get(0).get("personName").asText());

		assertEquals("0", webReply(reviewer, id, "已转技术人员").get("rtnCode").asText());
		String page = reviewer.get(WEB + "toHitchFeedbackInfo.do?id=" + id);
		assertTrue(page.contains("客户端闪退"));
		assertTrue(page.contains("已转技术人员"));
		// A web reply moves the feedback to 处理中.
		assertTrue(page.contains("处理中"));
	}

	/** Only a reply by someone else makes feedback unread; reading it or solving it takes it out of the count. */
	@Test
	public void unreadCountFollowsRepliesReadingAndSolving() throws Exception {
		String officer = TestClient.register("dep-nm")[0];
		String first = submit(officer);
		String second = submit(officer);
		// Two submissions alone give a count of 0, because only replies by someone else count.
		assertEquals("0", unread(officer));
		TestClient reviewer = TestClient.signedIn("p-final");
		webReply(reviewer, first, "回复一");
		webReply(reviewer, second, "回复二");
		assertEquals("2", unread(officer));
		api("setHitchFeedbackRead.do", "id", first);
		// Reading one takes it out: 2 becomes 1; solving the other gives 0.
		assertEquals("1", unread(officer));
		api("setHitchFeedbackSolve.do", "id", second);
		assertEquals("0", unread(officer));
	}

	/** Refused replies change nothing; solved feedback leaves the web list. */
	@Test
	public void repliesWithNothingToAnswerOrToSolvedFeedbackAreRefused() throws Exception {
		String[] officer = TestClient.register("dep-nm");
		String id = submit(officer[0]);
		// No one has replied yet, so there is nothing to answer.
		JsonNode rt = api("savehitchReply.do", "hitchId", id, "personId", officer[0], "replyPersonId", "p-first", "content", "x");
		assertEquals("1", rt.get("flag").asText());
		assertTrue(rt.get("message").asText().contains("回复对象不存在"));
		TestClient reviewer = TestClient.signedIn("p-first");
		webReply(reviewer, id, "收到");
		// p-final has not replied, so this answer is refused and the state stays 1.
		api("savehitchReply.do", "hitchId", id, "personId", officer[0], "replyPersonId", "p-final", "content", "x");
		assertEquals("1", byId(id).get("state").asText());

		api("setHitchFeedbackSolve.do", "id", id);
		rt = api("savehitchReply.do", "hitchId", id, "personId", officer[0], "replyPersonId", "p-first", "content", "y");
		assertTrue(rt.get("message").asText().contains("故障反馈已解决，不能回复"));
		// Web replies to solved feedback answer rtnCode 1, and only the one earlier reply remains.
		assertEquals("1", webReply(reviewer, id, "z").get("rtnCode").asText());
		assertEquals(1, api("queryHitchFeedReply.do", "id", id).get("data").size());
		JsonNode list = TestClient.json(reviewer.post(WEB + "queryHitchFeedback.do", "page", "1", "rows", "20", "code", officer[1]));
		assertEquals(0, list.get("total").asInt());
	}
}
