/*
 * Builds department device reports and terminal report rows from DAO queries. reportDep maps each
 * row from a paged per-department query into a bean. reportDepOne builds one bean from two
 * single-department queries on a new form. terminalReport chooses a DAO query by device type. It
 * then fills each row from the device, its person, code-table names and an approver lookup. The
 * creatReportBean methods overwrite the depId of the form they are given, so a caller's form
 * leaves with a changed depId.
 */
package pams.function.guiyang.service.impl;

import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.DepManageService;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.syms.service.CommonCodeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.guiyang.bean.DeviceReportBean;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.bean.TerminalReportBean;
import pams.function.guiyang.dao.DeviceReportDao;
import pams.function.guiyang.service.DeviceReportService;
import pams.function.guiyang.util.GuiYangConst;

@Service
public class DeviceReportServiceImpl implements DeviceReportService 
{
	@Autowired
	DeviceReportDao deviceReportDao;
	
	@Autowired
	DepManageService depManageService;

	@Autowired
	private CommonCodeService commonCodeService; // 码表接口
	
	@Autowired
	private UserManageService userManagerService;
	
	@Override
	public List<DeviceReportBean> reportDep(TaskApplyQueryForm taskApplyQueryForm, Page page) 
	{
		return  creatReportBeanList(taskApplyQueryForm,page);
	}
	
	
	/**
	 * Only the first row of reportDevice is read, so an empty result throws
	 * IndexOutOfBoundsException. Each of the ALLCOUNT, TFCOUNT and USBCOUNT values must also be
	 * non-null. The depId is written into the caller's form before both DAO calls.
	 */
	public DeviceReportBean creatReportBean(TaskApplyQueryForm taskApplyQueryForm,
			Department dep) 
	{
		DeviceReportBean reportBean = new DeviceReportBean();
		taskApplyQueryForm.setDepId(dep.getId());
		
		// ylCount comes from a separate query, while the three device counts share a single row.
		String ylCount = deviceReportDao.reportDeviceOut(taskApplyQueryForm);		
		List<Map<String, Object>> reportDevice =  deviceReportDao.reportDevice(taskApplyQueryForm);
		
		reportBean.setDepId(dep.getId());
		reportBean.setDepName(dep.getName());
		reportBean.setYlCount(ylCount);
		reportBean.setCardCount(reportDevice.get(0).get("ALLCOUNT").toString());
		reportBean.setTfCount(reportDevice.get(0).get("TFCOUNT").toString());
		reportBean.setUsbCount(reportDevice.get(0).get("USBCOUNT").toString());
		
		return reportBean;
	}

	/**
	 * Each row from reportDeviceByDep must hold non-null DEPNAME, YLCOUNT, ALLCOUNT, TFCOUNT,
	 * USBCOUNT, DEPID and SAFECARDCOUNT values, or toString throws.
	 */
	private List<DeviceReportBean>   creatReportBeanList( TaskApplyQueryForm taskApplyQueryForm,Page page)
	{
		// Paging is done by the DAO, and rows become beans in the same order. This is the only
		// path that also sets a safe card count.
		List<Map<String, Object>> reportDevice =  deviceReportDao.reportDeviceByDep(taskApplyQueryForm,page );
		List<DeviceReportBean> reportBeanList = new ArrayList<DeviceReportBean>();
		
		for(Map<String, Object> reportMap :reportDevice  )
		{
			DeviceReportBean reportBean = new DeviceReportBean();
			reportBean.setDepName(reportMap.get("DEPNAME").toString());
			reportBean.setYlCount(reportMap.get("YLCOUNT").toString());
			reportBean.setCardCount(reportMap.get("ALLCOUNT").toString());
			reportBean.setTfCount(reportMap.get("TFCOUNT").toString());
			reportBean.setUsbCount(reportMap.get("USBCOUNT").toString());
			reportBean.setDepId(reportMap.get("DEPID").toString());
			reportBean.setSafeCardCount(reportMap.get("SAFECARDCOUNT").toString());
			reportBeanList.add(reportBean);
		}
		
		return reportBeanList;
	}

	@Override
	public DeviceReportBean reportDepOne(String depId) 
	{
		// A newly built form is used, so the depId set below is the only value this method
		// supplies.
		TaskApplyQueryForm taskApplyQueryForm = new TaskApplyQueryForm();
		return creatReportBean(taskApplyQueryForm,depId);
	}

	/**
	 * Unlike the Department variant, this one leaves depId and depName unset on the bean and
	 * passes the string to the form as given.
	 */
	private DeviceReportBean creatReportBean(TaskApplyQueryForm taskApplyQueryForm,
			String  depIds )
	{
		DeviceReportBean reportBean = new DeviceReportBean();
		taskApplyQueryForm.setDepId(depIds);
		
		String ylCount = deviceReportDao.reportDeviceOut(taskApplyQueryForm);		
		List<Map<String, Object>> reportDevice =  deviceReportDao.reportDevice(taskApplyQueryForm);
		
		reportBean.setYlCount(ylCount);
		reportBean.setCardCount(reportDevice.get(0).get("ALLCOUNT").toString());
		reportBean.setTfCount(reportDevice.get(0).get("TFCOUNT").toString());
		reportBean.setUsbCount(reportDevice.get(0).get("USBCOUNT").toString());
		
		return reportBean;
	}
	
	@Override
	public List<TerminalReportBean> terminalReport(TaskApplyQueryForm taskApplyQueryForm, Page  page) 
	{
		
		List<TerminalReportBean> reportBeanList = new ArrayList<TerminalReportBean>();
		
		List<Device> reportDevice = new ArrayList<Device>();
		// Type 1 uses freeTerminalReport and types 2 and 3 share tfAndUsbKeyReport. Any other
		// value leaves the list empty, so the result is an empty list.
		switch (taskApplyQueryForm.getDeviceType()) 
		{
		case 1:
			reportDevice =    deviceReportDao.freeTerminalReport(taskApplyQueryForm,page);
			break;
		case 2:
		case 3:
			reportDevice =    deviceReportDao.tfAndUsbKeyReport(taskApplyQueryForm,page);
			break;
		default:
			break;
		}
		
		for(Device device  :reportDevice  )
		{
			TerminalReportBean reportBean = new TerminalReportBean();
			
			// Each device triggers one person lookup and one approver query, so ten devices cost
			// twenty extra calls.
			Person personb = userManagerService.queryPersonById(device.getPersonId());
			reportBean.setId(personb.getId());
			reportBean.setCode(personb.getCode());
			reportBean.setName(personb.getName());
			reportBean.setDepName(personb.getDepartment().getName());
			reportBean.setIdentifier(personb.getIdentifier());
			// A device with no mobile object gets an empty string.
			reportBean.setMobile(device.getMobile()!=null?device.getMobile().getMobile():"");
			reportBean.setCommType(commonCodeService.getCodeNameByCode(   device.getCommType(), 
					"2015"));
			
			
			// Type "1" gets a fixed label instead of a code-table lookup; null and all other types
			// go through the lookup.
			if(device.getType() != null&&device.getType().equals("1")){
				reportBean.setType("游离终端");
			}else{
				reportBean.setType(commonCodeService.getCodeNameByCode( device.getType(), 
						GuiYangConst.CODETYPE_PERSON_PLATFORM_DEVICE_TYPE));
			}
			
			reportBean.setApplyDate(device.getApplyDate());//申领日期
			reportBean.setExamineDate(device.getExamineDate());//审核日期
			reportBean.setWriteCardDate(device.getWriteCardDate());//发放日期
			
			// The approver is looked up by the person's id, so all devices of the same person get
			// the same approver.
			String approver = deviceReportDao.reportApprover(personb.getId());

			reportBean.setApprover(approver);//证书审核人
			
			reportBeanList.add(reportBean);
		}

		return reportBeanList;
		
	}


	@Override
	public List<Device> queryRevokeCardRecord(
			TaskApplyQueryForm taskApplyQueryForm, Page pg) {
		return deviceReportDao.queryRevokeCardRecord(taskApplyQueryForm,pg);
	}
	
		
		

}
