/*
 * Plain data holder for one device record: its carrier type, its apply date, the dates a card was
 * written, paused and revoked, and who revoked the card and why. Each accessor stores or returns
 * the field unchanged, with no checks, so null is kept as given.
 */
package pams.function.guiyang.bean;

import java.util.Date;

public class  DeviceBean{
	private String type; //载体类型
	private Date writeCardDate;
	private Date pauseDate;
	private Date revocationDate;
	/**
	 * Revocation reason and person are free text, and nothing here ties them to revocationDate
	 * being set.
	 */
	private String revokeCardReason;
	private String revokeCardPerson;
	private Date  applyDate;   //申请时间
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public Date getWriteCardDate() {
		return writeCardDate;
	}
	public void setWriteCardDate(Date writeCardDate) {
		this.writeCardDate = writeCardDate;
	}
	public Date getPauseDate() {
		return pauseDate;
	}
	public void setPauseDate(Date pauseDate) {
		this.pauseDate = pauseDate;
	}
	public Date getRevocationDate() {
		return revocationDate;
	}
	public void setRevocationDate(Date revocationDate) {
		this.revocationDate = revocationDate;
	}
	public String getRevokeCardReason() {
		return revokeCardReason;
	}
	public void setRevokeCardReason(String revokeCardReason) {
		this.revokeCardReason = revokeCardReason;
	}
	public String getRevokeCardPerson() {
		return revokeCardPerson;
	}
	public void setRevokeCardPerson(String revokeCardPerson) {
		this.revokeCardPerson = revokeCardPerson;
	}
	public Date getApplyDate() {
		return applyDate;
	}
	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}
}
