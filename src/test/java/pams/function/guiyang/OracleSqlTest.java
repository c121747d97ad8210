package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pams.function.guiyang.TestClient.find;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The department tree and the module's Oracle SQL (connect-by subtrees, "(+)" outer joins)
 * on the stand-in database, over the seeded 白云分局 (dep-by) and its stations dep-by1..3.
 */
public class OracleSqlTest {

	@Test
	public void treeNestsTheDepartmentsTheReviewerControls() throws Exception {
		JsonNode tree = TestClient.json(TestClient.signedIn("p-first").get("/common/CommonTreeController/getDepJsonMulti.do"));
		assertEquals("1|8888888888", tree.size() + "|" + tree.get(0).get("id").asText());
		JsonNode baiyun = find(tree.get(0).get("children"), "id", "dep-by");
		assertEquals("艳山红派出所", find(baiyun.get("children"), "id", "dep-by1").get("text").asText());
		assertEquals(3, baiyun.get("children").size());
	}

	/** reportDeviceByDep: the outer joins keep departments with no devices; its count wraps the subtree query. */
	@Test
	public void deviceCountsListTheSubtreeWithZerosSortedAndFiltered() throws Exception {
		TestClient reviewer = TestClient.signedIn("p-first");
		String url = "/personplatform/DeviceReportController/reportDepDevice.do?page=1&depId=dep-by&rows=";
		JsonNode all = TestClient.json(reviewer.get(url + "10"));
		assertEquals(4, all.get("total").asInt());
		assertEquals("0|0|0|0", ReportTest.row(find(all.get("rows"), "depId", "dep-by"), "tfCount", "usbCount", "cardCount", "ylCount"));
		JsonNode top = TestClient.json(reviewer.get(url + "1&sort=usbcount&order=desc"));
		assertEquals("4|dep-by1|1|1|2", top.get("total").asText() + "|" + ReportTest.row(top.get("rows").get(0), "depId", "tfCount", "usbCount", "cardCount"));
		assertEquals(1, TestClient.json(reviewer.get(url + "10&name=%E8%89%B3%E5%B1%B1")).get("total").asInt());
	}

	/** queryApplyWorkflow: "start with id = ?" follows "w.type = ?" with no space between. */
	@Test
	public void reviewQueueFiltersByTheTargetDepartmentSubtree() throws Exception {
		String officer = TestClient.register("dep-by1")[0];
		assertEquals("0", ApplyRecordTest.flag(TestClient.officer().post("/personplatformapi/persondepupdateapply.do",
				"personId", officer, "depId", "dep-by3", "deviceOut", "0")));
		TestClient reviewer = TestClient.signedIn("p-first");
		String url = "/personplatform/personeditapprove/queryTaskTodo.do?page=1&rows=50&applyType=1&depId=dep-by";
		assertTrue(reviewer.get(url + "&isContain=true").contains(officer));
		assertEquals(0, TestClient.json(reviewer.get(url)).get("total").asInt());
	}
}
