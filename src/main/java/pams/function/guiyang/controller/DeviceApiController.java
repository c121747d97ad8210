/*
 * Exposes one session-scoped endpoint that passes the given id to DeviceService.reBand and answers
 * with a JSON ReturnResult. The result is rtnCode 0 with the success message, or 1 with the
 * failure message when any exception is thrown; in that case the exception is also logged.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.ReturnResult;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.logms.service.SystemLogService;
import com.xdja.pams.scms.service.DeviceService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@Scope("session")
public class DeviceApiController extends BaseControler {
	@Autowired
	private DeviceService deviceService;
	private static final Logger log = LoggerFactory
			.getLogger(DeviceApiController.class);
	@Autowired
	private SystemLogService systemLogService;

	@Autowired
	private ResourceBundleMessageSource message;
	

	@RequestMapping({ "scms/deviceapicontroller/rebindCard.do" })
	public void rebindCard(String id,
			String state, HttpServletResponse response,
			HttpServletRequest request) {
		ReturnResult rr = new ReturnResult();
		
		try {
			// Any exception here, checked or runtime, becomes code 1 and not an HTTP error, so
			// callers must read rtnCode.
			deviceService.reBand(id);
			
			
			rr.setRtnCode("0");
			rr.setRtnMsg(MessageManager.getProMessage(message,
					"common.message.operate.success"));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			rr.setRtnCode("1");
			rr.setRtnMsg(MessageManager.getProMessage(message,
					"common.message.operate.fail"));
		}
		// Runs after the try in both outcomes, so a JSON body is always written.
		Util.writeUtf8Text(response, Util.toJsonStr(rr));
	}
}
