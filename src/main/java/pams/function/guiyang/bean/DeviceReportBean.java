/*
 * One row of a per-department device report: a department id and name plus several counts, all
 * held as strings. Five fields carry the @ExcelCell marker and four do not. Getters and setters
 * store and return values unchanged and never parse the counts.
 */
package pams.function.guiyang.bean;

import com.xdja.pams.common.util.excel.ExcelCell;

public class DeviceReportBean {
	/**
	 * Fields have package access, so classes in this package can read and set them without the
	 * accessors.
	 */
	String depId;
	@ExcelCell
	String depName;
	@ExcelCell
	String tfCount;
	@ExcelCell
	String usbCount;
	String cardCount;
	String dcsCount;
	String dzsCount;
	@ExcelCell
	String ylCount;
	@ExcelCell
	String safeCardCount;
	
	public String getDepId() {
		return depId;
	}
	public void setDepId(String depId) {
		this.depId = depId;
	}
	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	
	
	public String getTfCount() {
		return tfCount;
	}
	public void setTfCount(String tfCount) {
		this.tfCount = tfCount;
	}
	public String getUsbCount() {
		return usbCount;
	}
	public void setUsbCount(String usbCount) {
		this.usbCount = usbCount;
	}
	public String getCardCount() {
		return cardCount;
	}
	public void setCardCount(String cardCount) {
		this.cardCount = cardCount;
	}
	public String getDcsCount() {
		return dcsCount;
	}
	public void setDcsCount(String dcsCount) {
		this.dcsCount = dcsCount;
	}
	public String getDzsCount() {
		return dzsCount;
	}
	public void setDzsCount(String dzsCount) {
		this.dzsCount = dzsCount;
	}
	public String getYlCount() {
		return ylCount;
	}
	public void setYlCount(String ylCount) {
		this.ylCount = ylCount;
	}
	public String getSafeCardCount() {
		return safeCardCount;
	}
	public void setSafeCardCount(String safeCardCount) {
		this.safeCardCount = safeCardCount;
	}
}
