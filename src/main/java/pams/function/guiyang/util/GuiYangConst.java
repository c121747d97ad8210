/*
 * Shared string constants for the police public platform: device application types, approval
 * states, workflow and system-parameter keys, feedback states, card and terminal codes,
 * notification URLs and report labels. Interface fields are implicitly public static final, so any
 * class can reference them without an instance. Many groups reuse the same values, such as "0" and
 * "1", so a value has meaning only within its own group.
 */
package pams.function.guiyang.util;

public interface GuiYangConst {
	
	String CONTENT_STATE = "contentState";
	
	/** 人民警察公众平台设备申领类型-领取*/
	String PERSON_PLATFORM_DEVICE_APPLY_TYPE_APPLY = "1";
	/** 人民警察公众平台设备申领类型-报废*/
	String PERSON_PLATFORM_DEVICE_APPLY_TYPE_BROKENDOWN = "2";
	/** 人民警察公众平台设备申领类型-丢失*/
	String PERSON_PLATFORM_DEVICE_APPLY_TYPE_LOSS = "3";
	/** 人民警察公众平台设备申领类型-退役*/
	String PERSON_PLATFORM_DEVICE_APPLY_TYPE_RETIRE = "4";
	/** 人民警察公众平台设备申领类型-退警*/
	String PERSON_PLATFORM_DEVICE_APPLY_TYPE_QUIT = "5";
	
	/** 人民警察公众平台申请状态-待审批*/
	String PERSON_PLATFORM_APPROVE_STATE_DSP = "0";
	/** 人民警察公众平台申请状态-审批通过*/
	String PERSON_PLATFORM_APPROVE_STATE_SPTG = "1";
	/** 人民警察公众平台申请状态-退回*/
	String PERSON_PLATFORM_APPROVE_STATE_TH = "2";
	/** 人民警察公众平台申请状态-撤销通过*/
	String PERSON_PLATFORM_APPROVE_STATE_CSTG = "3";
	/** 人民警察公众平台申请状态-未提交*/
	String PERSON_PLATFORM_APPROVE_STATE_WTJ = "9";
	
	/** 人民警察公众平台工作流configId */
	String PERSON_PLATFORM_WORKFLOW_ID = "personPlatform";
	/** 人民警察公众平台文件上传地址保存在系统参数的key*/
	String PERSON_PLATFORM_FILE_PATH = "mjgzptFilePath";
	/** 人民警察公众平台申请类型-个人*/
	String PERSON_PLATFORM_PERSON_APPLY_TYPE_PERSON = "0";
	/**
	 * Text form of the personal application type, kept beside the numeric code "0" above.
	 */
	String PERSON_PLATFORM_APPLY_TYPE_PERSON = "personedit";
	/** 人民警察公众平台申请类型-单位*/
	String PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP = "1";
	/**
	 * Text form of the unit application type, kept beside the numeric code "1" above.
	 */
	String PERSON_PLATFORM_APPLY_TYPE_DEP = "persondepedit";
	
	/** 人民警察公众平台设备外出使用方式--不外出携带*/
	String PERSON_PLATFORM_DEVICE_OUT_STAY = "1";
	/** 人民警察公众平台设备外出使用方式--外出携带*/
	String PERSON_PLATFORM_DEVICE_OUT_TAKE_AWAY = "2";	
	
	/**  人民警察公众平台设备归还标记-设备已归还*/
	String PERSON_PLATFORM_DEVICE_RETURN_DEVICE_RETURN = "1";
	/**  人民警察公众平台设备归还标记-设备未归还*/
	String PERSON_PLATFORM_DEVICE_RETURN_DEVICE_NOT_RETURN = "0";
	
	//人警综合平台  意见反馈状态
	/**	0待审批 */
	String HITCHFEEDBACK_STATE_PENDING = "0"; 
	/**	1已回复 */
	String HITCHFEEDBACK_STATE_REPLY = "1";
	/**	2已解决 */
	String HITCHFEEDBACK_STATE_SOLVE = "2";
	/**	3未解决 */
	String HITCHFEEDBACK_STATE_UNSOLVE = "3";
	
	//数据字典 意见反馈状态
	String CODETYPE_HITCHFEEDBACK_STATE = "hitchfeedback_state";
	/**  意见反馈类型  */
	String CODETYPE_HITCHFEEDBACK_TYPE = "hitchfeedback_type";
	
	/**  意见反馈未读状态  */
	String HITCHFEEDBACK_UNREAD_TRUE = "0";
	/**
	 * "1" means the feedback has been read, and "0" above means unread.
	 */
	String HITCHFEEDBACK_UNREAD_FALSE = "1";
	
	/**  人警设备申领类型  */
	String CODETYPE_PERSON_PLATFORM_APPLY_TYPE = "PERSON_PLATFORM_APPLY_TYPE";
	/**  人警设备类型  */
	String CODETYPE_PERSON_PLATFORM_DEVICE_TYPE = "PERSON_PLATFORM_DEVICE_TYPE";
	
	/**  卡类型（ 1sim卡 2USBKey 3 TF卡 4 ACE卡 5手机）  */
	String CARD_TYPE_SIM = "1";
	/**
	 * Follows the card type list above: 2 USBKey, 3 TF card, 4 ACE card, 5 phone.
	 */
	String CARD_TYPE_USBKEY = "2";
	String CARD_TYPE_TF = "3";
	String CARD_TYPE_ACE = "4";
	String CARD_TYPE_PHONE = "5";
	
	/**  领用类型（ 0手机终端 1警综 ）  */
	String CARD_USETYPE_PHONE = "0";
	/**
	 * "1" marks a card taken for the integrated police system rather than a phone terminal.
	 */
	String CARD_USETYPE_JG = "1";
	
	/**  停用标记（ 0停用 1启用 ）  */
	String CARD_FLAG_PAUSEUSER = "0";
	/**
	 * "1" means enabled. This is the reverse of the lock flags below, where "1" means locked.
	 */
	String CARD_FLAG_USERING = "1";
	
	/**  锁定状态（ 0未锁定 1锁定 ）  */
	String CARD_LOCKSTATE_UNLOCK = "0";
	String CARD_LOCKSTATE_LOCK = "1";
	
	/**  终端是否绑定（0未绑定  1绑定TF 2绑定IMSI 3绑定IMEI）  */
	String TERMINAL_BINDING_STATE_NO = "0";
	/**
	 * A nonzero code records whether the terminal is bound to a TF card, an IMSI or an IMEI.
	 */
	String TERMINAL_BINDING_STATE_TF = "1";
	String TERMINAL_BINDING_STATE_IMSI = "2";
	String TERMINAL_BINDING_STATE_IMEI = "3";
	
	/** 人民警察公众平台权限id */
	String SCMS_POWER_ID_PERSONPLATFORM01 = "PERSONPLATFORM01";
	/** 福建 设备领用人数变动url */
	String FJMS_PAMSNOTIFYCONTROL_GETMANAGERAPERSONCOUNT_URL="/third/pamsNotifyControl/getManagerApersonCount.do";
	/** 福建 人员变动通知url */
	String FJMS_PAMSNOTIFYCONTROL_PERSONCHANGE_URL = "/third/pamsNotifyControl/personChange.do";
	/** 民警使用设备排序 */
	String ORDERBY_FROMDATE = "orderByFromDate";
	//人警TF卡 使用报表
	String TF_REPORT_USE = "TF卡使用报表";
	/**
	 * Short report type key that pairs with the report title on the line above; the two keys below
	 * follow the same pattern.
	 */
	String REPORT_TYPE_TF = "tf";
	//人警USBKEY 使用报表
	String USBKEY_REPORT_USE = "USBKEY使用报表";
	String REPORT_TYPE_USBKEY = "usbkey";
	//人警游离终端 使用报表
	String PHONE_TERMINAL_REPORT_USE = "游离终端使用报表";
	String REPORT_TYPE_PHONE_TERMINAL = "phoneTerminal";
	/** 部门树结构 */
	String DEPARTMENT_TREE = "departmentTree";
}
