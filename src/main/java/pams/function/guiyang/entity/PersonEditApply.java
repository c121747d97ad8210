/*
 * Persists a person-edit apply to T_APPLY_PERSONEDIT, extending the task-apply base so that it can
 * sit in the review workflow. Each editable value is stored twice: the requested value, and a
 * *Source twin that holds what the person had when applying. Comparing the two pairs shows what
 * the apply changes. The two department names are transient, so they are neither stored nor
 * loaded, and they stay null unless a caller fills them for display. depIdSource is the only field
 * with an explicit column name; the others use the provider's default naming.
 */
package pams.function.guiyang.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import pams.function.guiyang.bean.TaskApplyBean;

/**
 * 人员信息变更申请（type 0 个人信息，1 单位变更）；*Source 字段为申请时的原值
 */
@Entity
@Table(name = "T_APPLY_PERSONEDIT")
public class PersonEditApply extends TaskApplyBean implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay compatible across rebuilds until this is changed on
	 * purpose.
	 */
	private static final long serialVersionUID = 1L;

	private String code; //警号

	private String name; //姓名

	/**
	 * For a department change this is the target department, and depIdSource is the department
	 * being left.
	 */
	private String depId; //新单位ID

	private String identifier; //身份证号

	private String mobile; //手机号

	private String police; //警种

	private String position; //职务

	private String sex; //性别

	/**
	 * Kept as a string flag rather than a boolean; only the value 1 has a stated meaning.
	 */
	private String deviceOut; //1 设备随人流出

	/**
	 * The *Source fields mirror the requested fields one to one; a Source equal to its counterpart
	 * means that value is unchanged.
	 */
	private String codeSource;

	private String nameSource;

	private String policeSource;

	private String positionSource;

	private String sexSource;

	private String mobileSource;

	/**
	 * The column is named explicitly because it does not follow the field name; renaming the field
	 * keeps the same column.
	 */
	@Column(name = "dep_id_y")
	private String depIdSource; //申请人原单位ID

	private String identifierSource;

	/**
	 * Transient, so a loaded entity has null here until a query or controller sets it.
	 */
	@Transient
	private String applyAppointDepName; //拟调入单位名称

	@Transient
	private String applyPersonDepName; //申请人原单位名称

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPolice() {
		return police;
	}

	public void setPolice(String police) {
		this.police = police;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getDeviceOut() {
		return deviceOut;
	}

	public void setDeviceOut(String deviceOut) {
		this.deviceOut = deviceOut;
	}

	public String getCodeSource() {
		return codeSource;
	}

	public void setCodeSource(String codeSource) {
		this.codeSource = codeSource;
	}

	public String getNameSource() {
		return nameSource;
	}

	public void setNameSource(String nameSource) {
		this.nameSource = nameSource;
	}

	public String getPoliceSource() {
		return policeSource;
	}

	public void setPoliceSource(String policeSource) {
		this.policeSource = policeSource;
	}

	public String getPositionSource() {
		return positionSource;
	}

	public void setPositionSource(String positionSource) {
		this.positionSource = positionSource;
	}

	public String getSexSource() {
		return sexSource;
	}

	public void setSexSource(String sexSource) {
		this.sexSource = sexSource;
	}

	public String getMobileSource() {
		return mobileSource;
	}

	public void setMobileSource(String mobileSource) {
		this.mobileSource = mobileSource;
	}

	public String getDepIdSource() {
		return depIdSource;
	}

	public void setDepIdSource(String depIdSource) {
		this.depIdSource = depIdSource;
	}

	public String getIdentifierSource() {
		return identifierSource;
	}

	public void setIdentifierSource(String identifierSource) {
		this.identifierSource = identifierSource;
	}

	public String getApplyAppointDepName() {
		return applyAppointDepName;
	}

	public void setApplyAppointDepName(String applyAppointDepName) {
		this.applyAppointDepName = applyAppointDepName;
	}

	public String getApplyPersonDepName() {
		return applyPersonDepName;
	}

	public void setApplyPersonDepName(String applyPersonDepName) {
		this.applyPersonDepName = applyPersonDepName;
	}
}
