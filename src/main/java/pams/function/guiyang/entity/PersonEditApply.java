package pams.function.guiyang.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

import pams.function.guiyang.bean.TaskApplyBean;

/**
 * 人员信息变更申请（type 0 个人信息，1 单位变更）；*Source 字段为申请时的原值
 */
@Entity
@Table(name = "T_APPLY_PERSONEDIT")
public class PersonEditApply extends TaskApplyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String personId; //申请人ID

	private String type; //申请类型

	private String code; //警号

	private String name; //姓名

	private String depId; //新单位ID

	private String identifier; //身份证号

	private String mobile; //手机号

	private String police; //警种

	private String position; //职务

	private String sex; //性别

	private String deviceOut; //1 设备随人流出

	private String codeSource;

	private String nameSource;

	private String policeSource;

	private String positionSource;

	private String sexSource;

	private String mobileSource;

	@Column(name = "dep_id_y")
	private String depIdSource; //申请人原单位ID

	private String identifierSource;

	@Column(length = 2000)
	private String note; //备注

	@Column(length = 2000)
	private String approveOpinion; //审批意见

	private String state; //0 审批中 1 通过 2 退回

	private String stateName; //当前节点名称

	@Temporal(TemporalType.TIMESTAMP)
	private Date createDate; //申请时间

	private String fileName;

	private String fileSize;

	private String fullFilePath;

	private String fileName2;

	private String fileSize2;

	private String fullFilePath2;

	private String fileName3;

	private String fileSize3;

	private String fullFilePath3;

	private String fileName4;

	private String fileSize4;

	private String fullFilePath4;

	@Transient
	private String applyAppointDepName; //拟调入单位名称

	@Transient
	private String applyPersonDepName; //申请人原单位名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getApproveOpinion() {
		return approveOpinion;
	}

	public void setApproveOpinion(String approveOpinion) {
		this.approveOpinion = approveOpinion;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFullFilePath() {
		return fullFilePath;
	}

	public void setFullFilePath(String fullFilePath) {
		this.fullFilePath = fullFilePath;
	}

	public String getFileName2() {
		return fileName2;
	}

	public void setFileName2(String fileName2) {
		this.fileName2 = fileName2;
	}

	public String getFileSize2() {
		return fileSize2;
	}

	public void setFileSize2(String fileSize2) {
		this.fileSize2 = fileSize2;
	}

	public String getFullFilePath2() {
		return fullFilePath2;
	}

	public void setFullFilePath2(String fullFilePath2) {
		this.fullFilePath2 = fullFilePath2;
	}

	public String getFileName3() {
		return fileName3;
	}

	public void setFileName3(String fileName3) {
		this.fileName3 = fileName3;
	}

	public String getFileSize3() {
		return fileSize3;
	}

	public void setFileSize3(String fileSize3) {
		this.fileSize3 = fileSize3;
	}

	public String getFullFilePath3() {
		return fullFilePath3;
	}

	public void setFullFilePath3(String fullFilePath3) {
		this.fullFilePath3 = fullFilePath3;
	}

	public String getFileName4() {
		return fileName4;
	}

	public void setFileName4(String fileName4) {
		this.fileName4 = fileName4;
	}

	public String getFileSize4() {
		return fileSize4;
	}

	public void setFileSize4(String fileSize4) {
		this.fileSize4 = fileSize4;
	}

	public String getFullFilePath4() {
		return fullFilePath4;
	}

	public void setFullFilePath4(String fullFilePath4) {
		this.fullFilePath4 = fullFilePath4;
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
