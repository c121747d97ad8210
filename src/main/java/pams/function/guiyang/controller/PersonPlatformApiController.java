/*
 * Accepts officer-platform requests for device applications, loss or breakdown reports, person and
 * unit information changes, and officer registration, and answers each with a PlatfromReturn
 * serialised to JSON. Each handler except registration follows one pattern: build the return
 * object, call one PersonPlatformService method inside a try, set flag "0" with the success
 * message or flag "1" with the failure message plus the exception text, then write the body. The
 * change-apply handlers stamp a type constant on the bean first, so person and unit changes share
 * the same two service methods. Registration instead checks for duplicates through
 * UserManageService and returns the new person's id.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.bims.bean.QueryPersonBean;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.commonException.WorkflowException;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import pams.function.guiyang.bean.DeviceApplyBean;
import pams.function.guiyang.bean.PersonEditApplyBean;
import pams.function.guiyang.bean.PlatfromReturn;
import pams.function.guiyang.service.PersonPlatformService;
import pams.function.guiyang.util.GuiYangConst;

/**
 * <p>Description:警员平台Api </p>
 */
@Controller
@Scope("session")
public class PersonPlatformApiController extends BaseControler{
	/**
	 * Used at debug level for each request's parameters and result, and at error level with the
	 * stack trace when a service call fails.
	 */
	private  static  final Logger log = LoggerFactory.getLogger(PersonPlatformApiController.class);
	
	/**
	 * Handles every device and edit application here; personRegister does not use it.
	 */
	@Autowired
	private PersonPlatformService personPlatformService;

	
	/**
	 * Used only by personRegister, for the code and identifier checks and for creating the person.
	 */
	@Autowired
	private UserManageService userManageService;
	
	/**
	 * Passed to MessageManager.getProMessage so the reply text comes from message keys rather than
	 * literals.
	 */
	@Autowired
	private ResourceBundleMessageSource message;
	
    /**
     * <p>Description:警员申请  设备申请 </p>
     * <p>@param request
     * <p>@param response
     * <p>@param map
     * <p>@param deviceApplyBean</p>
     */
    @RequestMapping("/personplatformapi/deviceapply.do")
    public void deviceapply(HttpServletRequest request, HttpServletResponse response, ModelMap map,DeviceApplyBean deviceApplyBean) {
		// Exactly one of the two branches below fills this object, and it is serialised after the
		// catch, so a failed call still gets a JSON reply.
		PlatfromReturn rt = new PlatfromReturn();
		log.debug("/personplatformapi/deviceapply.do 设备申请>>>param[{}]",Util.toJsonStr(deviceApplyBean));
		try {
			personPlatformService.deviceApply(deviceApplyBean);
			// "0" marks success and "1" failure throughout this controller; clients test the flag,
			// not the message text.
			rt.setFlag("0");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
		} catch (Exception e) {
			log.error("设备申请失败：" + e.getMessage(),e);
			rt.setFlag("1");
			// The exception text is appended with no separator, and a null exception message is
			// appended as the word "null" by string concatenation.
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
		}
		log.debug("/personplatformapi/deviceapply.do 设备申请<<<result[{}]",Util.toJsonStr(rt));
		// Writing happens outside the try, so the same write path serves both outcomes.
		Util.writeUtf8JSON(response, Util.toJsonStr(rt));
	}
    
    /**
     * <p>Description: 警员申请 设备重新申请</p>
     * <p>@param request
     * <p>@param response
     * <p>@param map
     * <p>@param deviceApplyBean</p>
     */
    @RequestMapping("/personplatformapi/devicereapply.do")
    public void devicereapply(HttpServletRequest request, HttpServletResponse response, ModelMap map,DeviceApplyBean deviceApplyBean) {
		PlatfromReturn rt = new PlatfromReturn();
		log.debug("/personplatformapi/devicereapply.do 设备重新申请>>>param[{}]",Util.toJsonStr(deviceApplyBean));
		try {
			// Same pattern as deviceapply; only the service method differs.
			personPlatformService.deviceReApply(deviceApplyBean);
			rt.setFlag("0");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
		} catch (Exception e) {
			log.error("设备申请重新失败：" + e.getMessage(),e);
			rt.setFlag("1");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
		}
		log.debug("/personplatformapi/devicereapply.do 设备重新申请<<<result[{}]",Util.toJsonStr(rt));
		Util.writeUtf8JSON(response, Util.toJsonStr(rt));
	}

    /**
     * <p>Description:警员设备挂失申请  设备申请 </p>
     * <p>@param request
     * <p>@param response
     * <p>@param map
     * <p>@param deviceApplyBean</p>
     */
    @RequestMapping("/personplatformapi/devicebreakdownorlossapply.do")
    public void devicebreakdownorlossapply(HttpServletRequest request, HttpServletResponse response, ModelMap map,DeviceApplyBean deviceApplyBean) {
		PlatfromReturn rt = new PlatfromReturn();
		log.debug("/personplatformapi/devicebreakdownorlossapply.do 设备挂失申请>>>param[{}]",Util.toJsonStr(deviceApplyBean));
		try {
			// Loss or breakdown reports reuse DeviceApplyBean and differ from device applications
			// only in the service method called.
			personPlatformService.deviceBreakdownOrLossApply(deviceApplyBean);
			rt.setFlag("0");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
		} catch (Exception e) {
			log.error("设备挂失失败：" + e.getMessage(),e);
			rt.setFlag("1");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
		}
		log.debug("/personplatformapi/devicebreakdownorlossapply.do 设备挂失申请<<<result[{}]",Util.toJsonStr(rt));
		Util.writeUtf8JSON(response, Util.toJsonStr(rt));
	}
    
    /**
     * <p>Description:警员设备挂失重新申请  设备申请 </p>
     * <p>@param request
     * <p>@param response
     * <p>@param map
     * <p>@param deviceApplyBean</p>
     */
    @RequestMapping("/personplatformapi/devicebreakdownorlossreapply.do")
    public void devicebreakdownorlossreapply(HttpServletRequest request, HttpServletResponse response, ModelMap map,DeviceApplyBean deviceApplyBean) {
		PlatfromReturn rt = new PlatfromReturn();
		log.debug("/personplatformapi/devicebreakdownorlossreapply.do 设备挂失重新申请>>>param[{}]",Util.toJsonStr(deviceApplyBean));
		try {
			// Resubmission of a loss or breakdown report, otherwise identical to the first
			// submission.
			personPlatformService.deviceBreakdownOrLossReApply(deviceApplyBean);
			rt.setFlag("0");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
		} catch (Exception e) {
			log.error("设备挂失重新申请失败：" + e.getMessage(),e);
			rt.setFlag("1");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
		}
		log.debug("/personplatformapi/devicebreakdownorlossreapply.do 设备挂失重新申请<<<result[{}]",Util.toJsonStr(rt));
		Util.writeUtf8JSON(response, Util.toJsonStr(rt));
	}
    
    /**
     * <p>Description:警员信息变更  信息申请 </p>
     * <p>@param request
     * <p>@param response
     * <p>@param map
     * <p>@param applyBean</p>
     */
    @RequestMapping("/personplatformapi/personupdateapply.do")
    public void personupdateapply(HttpServletRequest request, HttpServletResponse response, ModelMap map,PersonEditApplyBean applyBean) {
		PlatfromReturn rt = new PlatfromReturn();
		log.debug("/personplatformapi/personupdateapply.do 组织机构信息变更>>>param[{}]",Util.toJsonStr(applyBean));
		try {
			// The type must be set before delegating: persondepupdateapply calls the same
			// personEditApply and differs in this constant. A null bean would throw here, inside
			// the try, and yield flag "1".
			applyBean.setType(GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_PERSON);//人员信息
			personPlatformService.personEditApply(applyBean);
			rt.setFlag("0");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
		} catch (Exception e) {
			log.error("组织机构信息变更申请失败：" + e.getMessage(),e);
			rt.setFlag("1");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
		}
		log.debug("/personplatformapi/personupdateapply.do 组织机构信息变更<<<result[{}]",Util.toJsonStr(rt));
		Util.writeUtf8JSON(response, Util.toJsonStr(rt));
	}
    

    /**
     * <p>Description:警员信息变更 重新申请 </p>
     * <p>@param request
     * <p>@param response
     * <p>@param map
     * <p>@param applyBean</p>
     */
    @RequestMapping("/personplatformapi/personupdatereapply.do")
    public void personupdatereapply(HttpServletRequest request, HttpServletResponse response, ModelMap map,PersonEditApplyBean applyBean) {
		PlatfromReturn rt = new PlatfromReturn();
		log.debug("/personplatformapi/personupdatereapply.do 组织机构信息变更重新申请>>>param[{}]",Util.toJsonStr(applyBean));
		try {
			// Set before personEditReApply for the same reason as the first application; the unit
			// resubmission passes the DEP constant instead.
			applyBean.setType(GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_PERSON);
			personPlatformService.personEditReApply(applyBean);
			rt.setFlag("0");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
		} catch (Exception e) {
			log.error("组织机构信息变更重新申请失败：" + e.getMessage(),e);
			rt.setFlag("1");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
		}
		log.debug("/personplatformapi/personupdatereapply.do 组织机构信息变更重新申请<<<result[{}]",Util.toJsonStr(rt));
		Util.writeUtf8JSON(response, Util.toJsonStr(rt));
	}

    
    /**
     * <p>Description: 注册警员信息</p>
     * <p>@param request
     * <p>@param response
     * <p>@param map
     * <p>@param personBean</p>
     */
    @RequestMapping("/personplatformapi/personRegister.do")
    public void personRegister(HttpServletRequest request, HttpServletResponse response, ModelMap map,QueryPersonBean personBean) {
    	// The JSON is built by string concatenation, so it is computed even when debug logging is
    	// off.
    	log.debug("注册警员信息：" + Util.toJsonStr(personBean));
        PlatfromReturn rt = new PlatfromReturn();
        try {
            // A missing bean is reported as a generic failure, without reaching the duplicate
            // checks.
            if(personBean == null){
            	rt.setFlag("1");
    			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail"));
            }else if(userManageService.checkCode(personBean.getCode()))//判断警号
            {
            	// A true result from checkCode rejects the registration with the code error key
            	// and stops before the identifier check.
            	rt.setFlag("1");
    			rt.setMessage(MessageManager.getProMessage(message, "bims.person.error.msg.code"));
            }else if(userManageService.checkIdentifer(personBean.getIdentifier()))//判断证件号
            {
            	// Reached only if the code check passed, so at most one duplicate error is
            	// reported per request.
            	rt.setFlag("1");
    			rt.setMessage(MessageManager.getProMessage(message, "bims.person.error.msg.identifier"));
            }
            else{
            	// The creator id is fixed to the string "0" before applyJwt, which receives null
            	// as its second argument.
            	personBean.setCreatorId("0");
            	Person p = userManageService.applyJwt(personBean, null);
    			rt.setFlag("0");
    			// On success the message field carries the new person's id rather than readable
    			// text, so clients read the id from it.
    			rt.setMessage(p.getId());
            }
        } catch (WorkflowException e) {
        	// Caught before the general handler: the client gets the exception text after a space,
        	// and the log omits the stack trace.
        	log.error("添加人员出现异常" + e.getMessage());
        	rt.setFlag("1");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + " " + e.getMessage());
        }catch (Exception e) {
            // Any other failure is logged with its stack trace, but the client sees only the
            // generic failure text.
            log.error("添加人员出现异常",e);
            rt.setFlag("1");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail"));
        }
        // Unlike the other handlers this writes through writeUtf8Text and logs no result line.
        Util.writeUtf8Text(response, Util.toJsonStr(rt));
    }
    
    /**
     * <p>Description:组织机构单位信息变更 </p>
     * <p>@param request
     * <p>@param response
     * <p>@param map
     * <p>@param applyBean</p>
     */
    @RequestMapping(value = "/personplatformapi/persondepupdateapply.do", method = RequestMethod.POST)
    public void persondepupdateapply(HttpServletRequest request, HttpServletResponse response, ModelMap map,PersonEditApplyBean applyBean) {
		// This mapping is restricted to POST; every other mapping here accepts any HTTP method.
		PlatfromReturn rt = new PlatfromReturn();
		log.debug("/personplatformapi/persondepupdateapply.do 组织机构单位信息变更>>>param[{}]",Util.toJsonStr(applyBean));
		try {
			// DEP marks a unit change, so personEditApply receives the same bean type as
			// personupdateapply with a different type.
			applyBean.setType(GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP);//单位信息
			personPlatformService.personEditApply(applyBean);
			rt.setFlag("0");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
		} catch (Exception e) {
			log.error("组织机构单位信息变更申请失败：" + e.getMessage(),e);
			rt.setFlag("1");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
		}
		log.debug("/personplatformapi/persondepupdateapply.do 组织机构单位信息变更<<<result[{}]",Util.toJsonStr(rt));
		Util.writeUtf8JSON(response, Util.toJsonStr(rt));
	}


    /**
     * <p>Description:组织机构单位信息变更 重新申请</p>
     * <p>@param request
     * <p>@param response
     * <p>@param map
     * <p>@param applyBean</p>
     */
    @RequestMapping("/personplatformapi/persondepupdatereapply.do")
    public void persondepupdatereapply(HttpServletRequest request, HttpServletResponse response, ModelMap map,PersonEditApplyBean applyBean) {
		PlatfromReturn rt = new PlatfromReturn();
		log.debug("/personplatformapi/persondepupdatereapply.do 组织机构单位信息变更重新申请>>>param[{}]",Util.toJsonStr(applyBean));
		try {
			// Resubmits a unit change through personEditReApply, with the DEP type set first as
			// for the first application.
			applyBean.setType(GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP);
			personPlatformService.personEditReApply(applyBean);
			rt.setFlag("0");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.success"));
		} catch (Exception e) {
			log.error("组织机构单位信息变更重新申请失败：" + e.getMessage(),e);
			rt.setFlag("1");
			rt.setMessage(MessageManager.getProMessage(message, "common.message.operate.fail") + e.getMessage());
		}
		log.debug("/personplatformapi/persondepupdatereapply.do 组织机构单位信息变更重新申请<<<result[{}]",Util.toJsonStr(rt));
		// The reply is written the same way as in the other change handlers, as a UTF-8 JSON body.
		Util.writeUtf8JSON(response, Util.toJsonStr(rt));
	}
    
    
    
}
