/*
 * Checks the device reports and the apply report on departments under dep-by. It does this both
 * through reviewer pages and their .xls and zip exports, and directly through the host's
 * DeviceReportService and DeviceReportDao beans. Several tests first push applies through review
 * so that the counts they assert have moved. The helpers at the bottom turn sheet rows and JSON
 * rows into pipe-joined strings, so that one assertEquals can check a whole row.
 */
package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.xdja.pams.common.util.Util;

import host.HostContext;
import pams.function.guiyang.bean.DeviceReportBean;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.dao.DeviceReportDao;
import pams.function.guiyang.service.DeviceReportService;

/**
 * Device counts, TF / USBKey / free-terminal lists, the apply report with their
 * exports, and the host's calls for one department, on the seeded 白云分局 stations.
 */
public class ReportTest {
	private static final String DEVICES = "/personplatform/DeviceReportController/";
	private static final String REPORT = "/personplatform/ApplyReportController/";
	private static final String PASS_DEVICE = "/personplatform/approve/completeDeviceApply.do";
	/**
	 * Asks for a single row; callers append the id of an officer who has just been registered and
	 * has one apply.
	 */
	private static final String APPLIES = "/personplatform/applyRecord/queryDeviceApplyRecord.do?page=1&rows=1&applyPersonId=";

	@Test
	public void depDeviceExportHasTheCountedRows() throws Exception {
		TestClient reviewer = TestClient.signedIn("p-first");
		assertTrue(reviewer.get(DEVICES + "index.do?menuId=m04").contains("reportDepDevice.do"));
		// The export covers the two checked departments.
		Sheet sheet = sheet(reviewer.getBytes(DEVICES + "expReportDepDevice.do?checkedIds=dep-by,dep-by1"));
		assertEquals("单位名称|TF卡数量|USBKey数量|游离终端数量|内置安全卡数量", text(sheet.getRow(0)));
		assertEquals("白云分局|0|0|0|0", text(sheet.getRow(1)));
		assertEquals("艳山红派出所|1|1|0|0", text(sheet.getRow(2)));
		// getLastRowNum is zero-based, so 2 means the header plus exactly two department rows.
		assertEquals(2, sheet.getLastRowNum());
	}

	/** p-officer6 moves to 沙文派出所 taking the devices out, so the phone becomes a free terminal. */
	@Test
	public void terminalListsAnswerTheOfficersHoldingEachType() throws Exception {
		assertEquals("0", ApplyRecordTest.flag(TestClient.officer().post("/personplatformapi/persondepupdateapply.do",
				"personId", "p-officer6", "depId", "dep-by3", "deviceOut", "1")));
		TestClient reviewer = TestClient.signedIn("p-first");
		// The department move is found by applyType=1 and code 100006, and only the first row is
		// taken.
		JsonNode move = get(reviewer, "/personplatform/personeditapprove/queryTaskTodo.do?page=1&rows=1&applyType=1&code=100006").get("rows").get(0);
		// review reads only id and processInstanceId from the row, and both stay the same, so the
		// same row serves the final pass too.
		TestClient.review(reviewer, PersonEditTest.COMPLETE, move, true);
		TestClient.review(TestClient.signedIn("p-final"), PersonEditTest.COMPLETE, move, true);
		// The device type is appended per query; the assertions show 1 answering phones, 2 USBKeys
		// and 3 TF cards.
		String url = DEVICES + "terminalReport.do?page=1&rows=10&depId=dep-by&isContain=true&deviceType=";
		// find gives null when no phone row exists, which would fail inside row with a
		// NullPointerException.
		assertEquals("p-officer6|沙文派出所", row(TestClient.find(get(reviewer, url + "1").get("rows"), "type", "手机"), "id", "depName"));
		JsonNode keys = get(reviewer, url + "2");
		assertEquals("1|p-officer5|USBKey|中国联通", keys.get("total").asText() + "|" + row(keys.get("rows").get(0), "id", "type", "commType"));
		JsonNode tf = get(reviewer, DEVICES + "terminalReport.do?page=1&rows=10&depId=dep-by1&deviceType=3");
		assertEquals("1|100005|TF卡", tf.get("total").asText() + "|" + row(tf.get("rows").get(0), "code", "type"));
		Sheet sheet = sheet(reviewer.getBytes(DEVICES + "expReportTerminalReport.do?depId=dep-by1&deviceType=3&exportFileType=tf"));
		// A last row number of 1 means one header row and one data row on the sheet of that name.
		assertEquals("TF卡使用报表|1", sheet.getSheetName() + "|" + sheet.getLastRowNum());
		// Only a prefix is compared; the "||" is an empty cell between the identity number and the
		// carrier.
		assertTrue(text(sheet.getRow(1)).startsWith("100005|钱进|艳山红派出所|520113199005051234||中国移动|TF卡|2026-03-02"));
	}

	@Test
	public void applyReportListsExportsAndZipsTheAttachments() throws Exception {
		String[] officer = TestClient.register("dep-by2");
		Map<String, String> fields = Map.of("personId", officer[0], "type", "3");
		// TestClient names the parts file.png and file2.png; the zip checked below gives them
		// other names.
		Map<String, byte[]> files = Map.of("file", "附件".getBytes(StandardCharsets.UTF_8), "file2", "照片".getBytes(StandardCharsets.UTF_8));
		assertEquals("0", ApplyRecordTest.flag(TestClient.officer().multipart("/personplatformapi/deviceapply.do", fields, files)));
		TestClient reviewer = TestClient.signedIn("p-first");
		JsonNode apply = get(reviewer, APPLIES + officer[0]).get("rows").get(0);
		TestClient.review(reviewer, PASS_DEVICE, apply, true);
		// The date is formatted the way the report prints it, so it can be matched as the prefix
		// of a date-time.
		String today = Util.getDate("yyyy-MM-dd", new Date());
		String query = "queryApplyRecord.do?page=1&rows=10&depId=dep-by&code=" + officer[1];
		// With state=2 and a date filter from today the apply is found after its first pass; the
		// same query with state=1 finds nothing.
		JsonNode row = get(reviewer, REPORT + query + "&state=2&dateType=1&operateDateFrom=" + today).get("rows").get(0);
		assertEquals("领取|待终审|待审批|未申请", row(row, "typeName", "taskname", "tfStatus", "usbkeyStatus"));
		// The first review date is today, and the second is still JSON null because no final pass
		// has happened.
		assertTrue(row.get("approveFirstDate").asText().startsWith(today) && row.get("approveSecondDate").isNull());
		assertEquals(0, get(reviewer, REPORT + query + "&state=1").get("total").asInt());
		Sheet sheet = sheet(reviewer.getBytes(REPORT + "exportApplyRecord.do?depId=dep-by&code=" + officer[1]));
		assertEquals(1, sheet.getLastRowNum());
		assertTrue(text(sheet.getRow(1)).startsWith("领取|新警员|" + officer[1] + "|都拉派出所|治安|5201132000" + officer[1] + "|待终审|" + today));
		Map<String, String> zipped = new HashMap<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(reviewer.getBytes(REPORT + "downloadFileAllZip.do?applyId=" + apply.get("id").asText())))) {
			// ZipInputStream reads each entry up to its own end, so readAllBytes returns exactly
			// that entry's content.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				zipped.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		// The entries are renamed 附件.png and 证件照.png, and their contents map to the file and file2
		// parts in that order.
		assertEquals(Map.of("附件.png", "附件", "证件照.png", "照片"), zipped);
	}

	/** A resubmitted apply waits for first review again. */
	@Test
	public void hostCountsOneDepartmentAndItsPendingReviews() throws Exception {
		DeviceReportBean counts = HostContext.bean(DeviceReportService.class).reportDepOne("dep-by1");
		// These are the counts of dep-by1 before this test adds its own apply.
		assertEquals("1|1|2|0", counts.getTfCount() + "|" + counts.getUsbCount() + "|" + counts.getCardCount() + "|" + counts.getYlCount());
		String officer = TestClient.register("dep-by1")[0];
		assertEquals("0", ApplyRecordTest.flag(TestClient.officer().post("/personplatformapi/deviceapply.do", "personId", officer, "type", "2")));
		// "1|0" means one apply waiting for first review and none waiting for final review.
		assertEquals("1|0", pendingReviews());
		TestClient first = TestClient.signedIn("p-first");
		TestClient.review(first, PASS_DEVICE, TestClient.deviceTodo(first, officer), true);
		assertEquals("0|1", pendingReviews());
		TestClient last = TestClient.signedIn("p-final");
		JsonNode apply = TestClient.deviceTodo(last, officer);
		// A final return followed by the officer's resubmission puts the apply back to waiting for
		// first review, giving 1|0 again.
		TestClient.review(last, PASS_DEVICE, apply, false);
		TestClient.officer().post("/personplatformapi/devicereapply.do", "id", apply.get("id").asText(), "personId", officer);
		assertEquals("1|0", pendingReviews());
	}

	private static String pendingReviews() {
		// Only the department is set, and only the first row of the DAO's answer is read.
		TaskApplyQueryForm form = new TaskApplyQueryForm();
		form.setDepId("dep-by1");
		Map<String, Object> row = HostContext.bean(DeviceReportDao.class).reportDeviceApprove(form).get(0);
		// DCS and DZS are the map keys as the DAO answers them; the test above shows them moving
		// from 1|0 to 0|1 after a first pass.
		return row.get("DCS") + "|" + row.get("DZS");
	}

	private static JsonNode get(TestClient client, String url) throws Exception {
		return TestClient.json(client.get(url));
	}

	private static Sheet sheet(byte[] xls) throws Exception {
		try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(xls))) {
			// Only the first sheet of the export is read.
			return workbook.getSheetAt(0);
		}
	}

	private static String text(Row row) {
		StringBuilder sb = new StringBuilder();
		// Cells are joined with "|" starting from the first defined cell; POI's row iterator skips
		// undefined cells, and getStringCellValue throws on numeric cells, so exported cells must
		// be text.
		row.forEach(cell -> sb.append(sb.length() == 0 ? "" : "|").append(cell.getStringCellValue()));
		return sb.toString();
	}

	/**
	 * PersonEditTest also uses this helper. A field missing from the row gives a
	 * NullPointerException, while a JSON null field gives the text "null".
	 */
	static String row(JsonNode row, String... fields) {
		StringBuilder sb = new StringBuilder();
		for (String field : fields) {
			sb.append(sb.length() == 0 ? "" : "|").append(row.get(field).asText());
		}
		return sb.toString();
	}
}
