package com.xdja.pams.scms.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

import com.xdja.pams.bims.entity.Mobile;

/**
 * Host stand-in: a security device (SIM, USBKey, TF card, ACE card, phone) held by a person
 * (table t_device). hardNo is the card number its certificate is issued to.
 */
@Entity
@Table(name = "t_device")
public class Device implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;
	private String personId;
	private String type;
	private String state;
	private String useType;
	private String commType;
	private String algType;
	private String hardNo;
	private String iccid;
	private String imei;
	private String imsi;
	private String sn;
	private String certificate;
	private String enaasUserId;
	@Column(name = "revokeflag")
	private String revokeFlag;
	private String revokeCardPersonId;
	private String revokeCardReason;
	@Temporal(TemporalType.TIMESTAMP)
	private Date applyDate;
	@Temporal(TemporalType.TIMESTAMP)
	private Date examineDate;
	@Temporal(TemporalType.TIMESTAMP)
	private Date writeCardDate;
	@Temporal(TemporalType.TIMESTAMP)
	private Date revocationDate;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "mobile_id")
	private Mobile mobile;
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@JoinColumn(name = "terminal_id")
	private Terminal terminal;

	public String getId() {
		return id;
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
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setUseType(String useType) {
		this.useType = useType;
	}
	public String getCommType() {
		return commType;
	}
	public void setCommType(String commType) {
		this.commType = commType;
	}
	public String getAlgType() {
		return algType;
	}
	public String getHardNo() {
		return hardNo;
	}
	public void setHardNo(String hardNo) {
		this.hardNo = hardNo;
	}
	public void setIccid(String iccid) {
		this.iccid = iccid;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	public String getEnaasUserId() {
		return enaasUserId;
	}
	public String getRevokeFlag() {
		return revokeFlag;
	}
	public void setRevokeFlag(String revokeFlag) {
		this.revokeFlag = revokeFlag;
	}
	public String getRevokeCardPersonId() {
		return revokeCardPersonId;
	}
	public void setRevokeCardPersonId(String revokeCardPersonId) {
		this.revokeCardPersonId = revokeCardPersonId;
	}
	public String getRevokeCardReason() {
		return revokeCardReason;
	}
	public void setRevokeCardReason(String revokeCardReason) {
		this.revokeCardReason = revokeCardReason;
	}
	public Date getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}
	public Date getExamineDate() {
		return examineDate;
	}
	public void setExamineDate(Date examineDate) {
		this.examineDate = examineDate;
	}
	public Date getWriteCardDate() {
		return writeCardDate;
	}
	public Date getRevocationDate() {
		return revocationDate;
	}
	public void setRevocationDate(Date revocationDate) {
		this.revocationDate = revocationDate;
	}
	public Mobile getMobile() {
		return mobile;
	}
	public void setMobile(Mobile mobile) {
		this.mobile = mobile;
	}
	public Terminal getTerminal() {
		return terminal;
	}
	public void setTerminal(Terminal terminal) {
		this.terminal = terminal;
	}
}
