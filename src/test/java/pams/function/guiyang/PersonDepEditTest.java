/*
 * Drives one department-change apply from end to end over HTTP. The officer's client submits it,
 * the first reviewer returns it, the officer resubmits it, and both reviewers pass it. The test
 * then checks the database rows and the record pages.
 */
package pams.function.guiyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pams.function.guiyang.PersonEditTest.API;
import static pams.function.guiyang.PersonEditTest.COMPLETE;
import static pams.function.guiyang.PersonEditTest.WEB;
import static pams.function.guiyang.PersonEditTest.todo;
import static pams.function.guiyang.TestClient.review;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.xdja.pams.common.basedao.BaseDao;

import host.HostContext;

/**
 * An officer (p-officer1, who manages two auxiliary police at the notify stand-in) moves to
 * another department with his device.
 */
public class PersonDepEditTest {

	@Test
	public void departmentChangeIsReviewedMovesOfficerRecordsDeviceOutAndNotifies() throws Exception {
		TestClient officer = TestClient.officer(), first = TestClient.signedIn("p-first"), fin = TestClient.signedIn("p-final");
		// A GET to the apply endpoint must answer with a 405 text, so the apply is accepted only
		// as a POST.
		assertTrue(officer.get(API + "persondepupdateapply.do?personId=p-officer1&depId=dep-nm&deviceOut=1").contains("405"));
		// A flag of "0" is the API's success answer; deviceOut=1 asks that the device leave with
		// the officer.
		assertEquals("0", TestClient.json(officer.post(API + "persondepupdateapply.do",
				"personId", "p-officer1", "depId", "dep-nm", "deviceOut", "1")).get("flag").asText());
		JsonNode apply = todo(first, "100001");
		String page = first.get(WEB + "toApprovePersonDepApply.do?id=" + apply.get("id").asText());
		// The review page must show the auxiliary-police count of 2 and the old and new department
		// names in one row.
		assertTrue(page.contains("辅警数量：2") && page.contains("<td>中华路派出所</td><td>南明分局</td>"));

		// The apply is returned with pass=false, which is what lets the same id be resubmitted
		// through persondepupdatereapply.do.
		review(first, COMPLETE, apply, false);
		assertEquals("0", TestClient.json(officer.post(API + "persondepupdatereapply.do", "id", apply.get("id").asText(),
				"personId", "p-officer1", "depId", "dep-nm", "deviceOut", "1")).get("flag").asText());
		review(first, COMPLETE, todo(first, "100001"), true);
		// An rtnCode of "0" from the final pass is the point after which the database checks below
		// must hold.
		assertEquals("0", review(fin, COMPLETE, todo(fin, "100001"), true).get("rtnCode").asText());

		BaseDao db = HostContext.bean(BaseDao.class);
		// The person row now points at the new department.
		assertEquals("dep-nm", db.getSingleValue("select dep_id from t_person where id = 'p-officer1'"));
		// Exactly one device-out row records the old department dep-zhl and the new dep-nm.
		assertEquals("1", db.getSingleValue("select count(*) from t_device_out where person_id = 'p-officer1' and dep_id = 'dep-zhl' and new_dep_id = 'dep-nm'"));
		// One fjmsChange record for the officer with content '1' must have been written by the
		// pass.
		assertEquals("1", db.getSingleValue("select count(*) from t_stub_record where kind = 'fjmsChange' and ref = 'p-officer1' and content = '1'"));

		JsonNode rows = TestClient.json(fin.get(WEB + "getApplyRecord.do?applyPersonId=p-officer1")).get("rows");
		// Four fields of the newest record are joined with spaces: kind, old department, new
		// department and approver.
		assertEquals("单位变更 中华路派出所 南明分局 终审员", rows.get(0).get("typeName").asText() + " " + rows.get(0).get("depName").asText()
				+ " " + rows.get(0).get("appiontDeptName").asText() + " " + rows.get(0).get("approvePerson").asText());
		// The record page must show that the device went out with the officer.
		assertTrue(fin.get(WEB + "toApprovePersonDepApplyRecode.do?id=" + apply.get("id").asText()).contains("设备随人流出：是"));
	}
}
