/*
 * Extends the stored personal-information change request with four upload slots and readable names
 * for its codes. The upload getters carry @JsonIgnore, so uploads are dropped from JSON while
 * setters still accept bound multipart data. It holds both the new and the original unit name, so
 * a view can show the change.
 */
package pams.function.guiyang.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.springframework.web.multipart.MultipartFile;

import pams.function.guiyang.entity.PersonEditApply;

/**
 * 人员信息变更申请的请求参数与展示数据：附件和代码名称
 */
public class PersonEditApplyBean extends PersonEditApply {

	/**
	 * Required alongside the Serializable parent; the multipart fields carry no serialisation
	 * guarantee of their own.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The upload slots pair by number with the inherited attachment fields 1 to 4.
	 */
	private MultipartFile file;
	private MultipartFile file2;
	private MultipartFile file3;
	private MultipartFile file4;
	private String policeName; //警种名称
	private String positionName; //职务名称
	private String sexName; //性别名称
	/**
	 * The new unit name and the original unit name are set independently; nothing here checks that
	 * they differ.
	 */
	private String depName; //新单位名称
	private String oldDepName; //原单位名称

	/**
	 * Keeps the multipart upload out of any JSON produced from this bean.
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

	public String getPoliceName() {
		return policeName;
	}

	public void setPoliceName(String policeName) {
		this.policeName = policeName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getSexName() {
		return sexName;
	}

	public void setSexName(String sexName) {
		this.sexName = sexName;
	}

	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public String getOldDepName() {
		return oldDepName;
	}

	public void setOldDepName(String oldDepName) {
		this.oldDepName = oldDepName;
	}
}
