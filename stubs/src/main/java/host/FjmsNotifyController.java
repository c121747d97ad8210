package host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.common.util.Util;

/**
 * Stand-in for the auxiliary-police service (its address is the fjms_notice_url setting): records
 * the person changes it is told of (t_stub_record, kind fjmsChange) and counts the auxiliary
 * police a person manages (seeded as kind fjAperson, ref the manager's id).
 */
@Controller
public class FjmsNotifyController {
	@Autowired
	private BaseDao baseDao;

	@RequestMapping("/fjms/third/pamsNotifyControl/personChange.do")
	public void personChange(String personId, String type, HttpServletResponse response) {
		baseDao.create(new StubRecord("fjmsChange", personId, type));
		Map<String, Object> answer = new HashMap<>();
		answer.put("flag", "0");
		answer.put("message", "ok");
		Util.writeUtf8JSON(response, Util.toJsonStr(answer));
	}

	@RequestMapping("/fjms/third/pamsNotifyControl/getManagerApersonCount.do")
	public void getManagerApersonCount(String personId, HttpServletResponse response) {
		List<?> aPersons = baseDao.getListByHQL("from StubRecord r where r.kind = 'fjAperson' and r.ref = ?", new Object[] {personId});
		Map<String, Object> answer = new HashMap<>();
		answer.put("flag", "0");
		answer.put("count", aPersons.size());
		Util.writeUtf8JSON(response, Util.toJsonStr(answer));
	}
}
