/*
 * Extends the persisted device application with four upload slots and readable names for its
 * codes. The MultipartFile getters carry @JsonIgnore, so JSON serialisation skips the uploads.
 * Their setters stay public, so request binding can still fill them. The name fields sit beside
 * the inherited code fields and are not tied to them by any logic here.
 */
package pams.function.guiyang.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.springframework.web.multipart.MultipartFile;

import pams.function.guiyang.entity.DeviceApply;

/**
 * 设备申请的请求参数与展示数据：附件、终端信息和代码名称
 */
public class DeviceApplyBean extends DeviceApply {

	/**
	 * Needed because the parent class is Serializable, but MultipartFile fields are not guaranteed
	 * serialisable themselves.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The four slots line up by number with the inherited fileName/fileSize/fullFilePath groups 1
	 * to 4.
	 */
	private MultipartFile file;
	private MultipartFile file2;
	private MultipartFile file3;
	private MultipartFile file4;
	/**
	 * Each name field is display text for a code held in the parent, for example deviceTypeName
	 * for deviceType; nothing here keeps the two in step.
	 */
	private String applyTypeName; //申请类型名称
	private String deviceTypeName; //设备类型名称
	private String commType; //运营商
	private String terminalBrand; //终端品牌
	private String terminalname; //终端名称
	private String terminalOs; //终端系统
	private String terminaltype; //终端型号

	/**
	 * Excluding the upload from JSON keeps responses from trying to serialise the multipart
	 * stream.
	 */
	@JsonIgnore
	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}

	@JsonIgnore
	public MultipartFile getFile2() {
		return file2;
	}

	public void setFile2(MultipartFile file2) {
		this.file2 = file2;
	}

	@JsonIgnore
	public MultipartFile getFile3() {
		return file3;
	}

	public void setFile3(MultipartFile file3) {
		this.file3 = file3;
	}

	@JsonIgnore
	public MultipartFile getFile4() {
		return file4;
	}

	public void setFile4(MultipartFile file4) {
		this.file4 = file4;
	}

	public String getApplyTypeName() {
		return applyTypeName;
	}

	public void setApplyTypeName(String applyTypeName) {
		this.applyTypeName = applyTypeName;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getCommType() {
		return commType;
	}

	public void setCommType(String commType) {
		this.commType = commType;
	}

	public String getTerminalBrand() {
		return terminalBrand;
	}

	public void setTerminalBrand(String terminalBrand) {
		this.terminalBrand = terminalBrand;
	}

	public String getTerminalname() {
		return terminalname;
	}

	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}

	public String getTerminalOs() {
		return terminalOs;
	}

	public void setTerminalOs(String terminalOs) {
		this.terminalOs = terminalOs;
	}

	public String getTerminaltype() {
		return terminaltype;
	}

	public void setTerminaltype(String terminaltype) {
		this.terminaltype = terminaltype;
	}
}
