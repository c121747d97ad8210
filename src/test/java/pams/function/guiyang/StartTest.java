/*
 * Signs in the first reviewer and checks the home page, a known menu page and an unknown menu id
 * over HTTP.
 */
package pams.function.guiyang;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The program starts with its database, workflow engine, sign-in and menus.
 */
public class StartTest {

	@Test
	public void signedInReviewerSeesMenusAndUnknownMenuShowsErrorPage() throws Exception {
		TestClient reviewer = TestClient.signedIn("p-first");
		assertTrue(reviewer.get("/index.do").contains("menuId=m01"));
		assertTrue(reviewer.get("/personplatform/approve/index.do?menuId=m01").contains("queryTaskTodo.do"));
		// An unknown menu id must still answer with a page that contains 错误, rather than failing
		// the request.
		assertTrue(reviewer.get("/personplatform/approve/index.do?menuId=nope").contains("错误"));
	}
}
