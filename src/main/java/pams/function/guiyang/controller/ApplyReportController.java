/*
 * Serves the apply-report pages: it opens the page with a default one-month date range, returns
 * paged apply records as JSON, finds the earliest apply date, exports records to an Excel sheet,
 * and zips up to four attached files of one record. Every query goes through
 * platformService.queryPersonAndDeviceRecord with a TaskApplyQueryForm bound from the request. The
 * Page passed in sets how many rows are asked for, and null is passed for the zip download. The
 * controller is session-scoped, so each HTTP session gets its own instance, and person and
 * menuLinkPage come from BaseControler.
 */
package pams.function.guiyang.controller;

import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.PageParam;
import com.xdja.pams.common.util.MessageManager;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.common.util.excel.ExcelUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.guiyang.bean.ApplyRecordBean;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.service.PersonPlatformService;
import pams.function.guiyang.util.GuiYangConst;

@Controller
@Scope("session")
public class ApplyReportController extends BaseControler{
	
	private static final Logger log = LoggerFactory.getLogger(ApplyReportController.class);
	
	@Autowired
	private ResourceBundleMessageSource message;
	@Autowired
	private PersonPlatformService platformService;
	/**
	 * 跳转菜单页面
	 * 
	 * @return String
	 */
	@RequestMapping({"/personplatform/ApplyReportController/index.do"})
	public String index(HttpServletRequest request, PageParam page,HttpServletResponse response, ModelMap map,String applyPersonId) {
		// Starts as the error view and is switched to the menu link page only after the menu info
		// and dates are set; an exception before that returns the error view with errMsg.
		String sendUrl="error/error";
        try {
        	setMenuInfo(request, page.getMenuId(), page.getParentId());
        	Date date = new Date();
        	// Both bounds are day strings in yyyy-MM-dd, so the range carries no time of day.
        	String fromDate = Util.getDate("yyyy-MM-dd", Util.relationMonth(date,-1));
        	String toDate = Util.getDate("yyyy-MM-dd", date);
        	map.put("fromDate", fromDate);
        	map.put("toDate", toDate);
        	sendUrl = super.menuLinkPage;
        	// person is inherited from BaseControler, and its id goes to the view as personId.
        	map.put("personId", person.getId());
        	
        } catch (Exception e) {
        
            log.error(MessageManager.getProMessage(message, "common.error.exception"), e);
            map.put("errMsg",MessageManager.getProMessage(message, "common.error.exception"));
        }
		return sendUrl;		
	}
	
	@RequestMapping({"/personplatform/ApplyReportController/queryApplyRecord.do"})
	public void queryApplyRecord(HttpServletRequest request,HttpServletResponse response,
								TaskApplyQueryForm taskApplyQueryForm,PageParam pageParam) {
		
		// The same Page is read for its total after the query, so any total the service records on
		// it reaches the JSON.
		Page page = new Page(pageParam.getPage(), pageParam.getRows());
		
		List<ApplyRecordBean> list = platformService.queryPersonAndDeviceRecord(taskApplyQueryForm,page);
		
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		rtnMap.put("total", page.getTotal());
		// A null result becomes an empty list, so clients always get rows as an array and never
		// null.
		rtnMap.put("rows", list == null ? new ArrayList<ApplyRecordBean>() : list);

		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
	}
	@RequestMapping({"/personplatform/ApplyReportController/queryApplyRecordToDate.do"})
	public void queryApplyRecordToDate(HttpServletRequest request,HttpServletResponse response,
								TaskApplyQueryForm taskApplyQueryForm,PageParam pageParam) {
		
		Page page = new Page(1, 1);//只需要一条数据，数据库的最小日期
		// With a one-row page, this ordering makes the first record the one whose apply date is
		// returned.
		taskApplyQueryForm.setOrderBy(GuiYangConst.ORDERBY_FROMDATE);
		List<ApplyRecordBean> list = platformService.queryPersonAndDeviceRecord(taskApplyQueryForm,page);
		
		Map<String, Object> rtnMap = new HashMap<String, Object>();
		
		// Defaults to today when no record matches, so the response always carries a fromDate in
		// yyyy-MM-dd.
		String fromDate = Util.getDate("yyyy-MM-dd", new Date());
		if(list != null && list.size() >0){
			fromDate = Util.getDate("yyyy-MM-dd", list.get(0).getApplyDate());
		}
		rtnMap.put("fromDate", fromDate);

		String rst = Util.toJsonStr(rtnMap);
		Util.writeUtf8Text(response, rst);
	}
	
	@RequestMapping({"/personplatform/ApplyReportController/exportApplyRecord.do"})
	public void exportApplyRecord(HttpServletRequest request,HttpServletResponse response,
								TaskApplyQueryForm taskApplyQueryForm,PageParam pageParam) {
		// The title goes through Util.toUtf8String before it is placed in the Content-Disposition
		// header, and the .xls suffix is added after that.
		String fileName = Util.toUtf8String("审批报表") + ".xls";
		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
		
		// A single page of 60000 rows caps the export, and records past that are not written.
		Page page = new Page(1, 60000);
		String fileTitle = "审批报表";
		List<ApplyRecordBean> list = platformService.queryPersonAndDeviceRecord(taskApplyQueryForm,page);
		
		// Twelve header titles, passed to ExcelUtil with the records in this order.
		List<String> titleList = new ArrayList<>();
		
		titleList.add("申请类型");
		titleList.add("申请人");
		titleList.add("警号");
		titleList.add("单位名称");
		titleList.add("警种");
		titleList.add("身份证号");
		titleList.add("审批状态");
		titleList.add("申请时间");
		titleList.add("初审时间");
		titleList.add("终审时间");
		titleList.add("TF卡状态");
		titleList.add("UsbKey状态");
		
		try {
			// Writes straight into the response stream after the headers are set; exceptions are
			// only printed, and the request ends normally.
			ExcelUtil.getExcelAsTitle(response.getOutputStream(), fileTitle, fileTitle, list, titleList);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@RequestMapping({"/personplatform/ApplyReportController/downloadFileAllZip.do"})
	public void downloadFileAllZip(HttpServletRequest request,HttpServletResponse response,TaskApplyQueryForm taskApplyQueryForm) {
		try {
			// The form's depId is overwritten with this fixed value whatever the request sent, and
			// null is passed as the Page.
			taskApplyQueryForm.setDepId("8888888888");
			List<ApplyRecordBean> list = platformService.queryPersonAndDeviceRecord(taskApplyQueryForm,null);
			ApplyRecordBean arb = null;
			// Only the first record is used, and an empty ApplyRecordBean is used instead when
			// there is none.
			if(list != null && list.size() >=1 && list.get(0) != null){
				arb = list.get(0);
			}else{
				arb = new ApplyRecordBean();
			}
			
			
			// The download name follows the User-Agent: MSIE gets it URL-encoded, Chrome or
			// Firefox get its UTF-8 bytes re-read as ISO-8859-1 so the header carries raw UTF-8,
			// and any other or missing agent gets an ASCII-only name.
			String agent = request.getHeader("User-Agent"); 
			String _fileName = "附件.zip";
			if(null != agent && -1 != agent.indexOf("MSIE")) {
					_fileName = URLEncoder.encode(_fileName, "UTF-8");
			} else if (null != agent
					&& (-1 != agent.toLowerCase().indexOf("chrome") || -1 != agent
							.toLowerCase().indexOf("firefox"))) {
				_fileName = new String(_fileName.getBytes("UTF-8"), "ISO-8859-1");
			} else {
				_fileName = "zjwj.zip";
			}
			InputStream input = null;
			ZipOutputStream zipOut = null;
			response.setContentType("application/x-msdownload");
			response.setHeader("Content-Disposition", "attachment;filename=" + _fileName);
			OutputStream os = response.getOutputStream();
			
			zipOut = new ZipOutputStream(os);
			// setEncoding comes from the org.apache.tools.zip stream used here, so the non-ASCII
			// entry names below are written as UTF-8.
			zipOut.setEncoding("UTF-8");
			String fileName; String prefix; //每个分录名称不一样
			File file;
			// Each of the four paths is handled the same way: blank or missing files are skipped,
			// otherwise the file goes in under a fixed name plus its own extension. For example,
			// scan.jpg has its last dot at index 4, so the prefix is jpg; a name with no dot gives
			// -1 + 1 = 0 and the whole name becomes the prefix.
			if(StringUtils.isNotBlank(arb.getFullFilePath())){
				file = new File(arb.getFullFilePath());
				if(file.exists()){
					fileName = file.getName();
					prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
					
					input = new FileInputStream(file);
					zipOut.putNextEntry(new ZipEntry("附件." + prefix));
					int temp = 0;
					// Copies one byte per read and write until read returns -1 at end of file.
					while((temp = input.read()) != -1){
						zipOut.write(temp);
					}
					input.close();
				}
			}
			if(StringUtils.isNotBlank(arb.getFullFilePath2())){
				file = new File(arb.getFullFilePath2());
				if(file.exists()){
					fileName = file.getName();
					prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
					
					input = new FileInputStream(file);
					zipOut.putNextEntry(new ZipEntry("证件照." + prefix));
					int temp = 0;
					while((temp = input.read()) != -1){
						zipOut.write(temp);
					}
					input.close();
				}
			}
			
			if(StringUtils.isNotBlank(arb.getFullFilePath3())){
				file = new File(arb.getFullFilePath3());
				if(file.exists()){
					fileName = file.getName();
					prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
					
					input = new FileInputStream(file);
					zipOut.putNextEntry(new ZipEntry("身份证 正面." + prefix));
					int temp = 0;
					while((temp = input.read()) != -1){
						zipOut.write(temp);
					}
					input.close();
				}
			}
			if(StringUtils.isNotBlank(arb.getFullFilePath4())){
				file = new File(arb.getFullFilePath4());
				if(file.exists()){
					fileName = file.getName();
					prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
					
					input = new FileInputStream(file);
					zipOut.putNextEntry(new ZipEntry("身份证 反面." + prefix));
					int temp = 0;
					while((temp = input.read()) != -1){
						zipOut.write(temp);
					}
					input.close();
				}
			}
			
			// Closing the zip stream writes the archive's central directory, which the archive
			// needs to be read, and it also closes the response stream beneath it.
			zipOut.close();
			os.flush();
			os.close();			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
