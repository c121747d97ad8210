package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The program starts with its database, workflow engine, sign-in and menus.
 */
public class StartTest {

	@Test
	public void clientApiAnswersWithoutSignIn() throws Exception {
		assertEquals("0", TestClient.json(TestClient.officer()
				.get("/personplatformapi/queryHitchFeedbackUnreadCount.do?personId=p-officer2")).get("flag").asText());
	}

	@Test
	public void signedInReviewerSeesMenusAndUnknownMenuShowsErrorPage() throws Exception {
		TestClient reviewer = TestClient.signedIn("p-first");
		assertTrue(reviewer.get("/index.do").contains("menuId=m01"));
		assertTrue(reviewer.get("/personplatform/approve/index.do?menuId=m01").contains("queryTaskTodo.do"));
		assertTrue(reviewer.get("/personplatform/approve/index.do?menuId=nope").contains("错误"));
	}

	@Test
	public void webPagesNeedSignIn() throws Exception {
		assertTrue(TestClient.officer().get("/personplatform/approve/index.do?menuId=m01").contains("login.do?personId="));
	}
}
