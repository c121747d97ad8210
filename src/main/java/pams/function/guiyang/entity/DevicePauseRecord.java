/*
 * Persists a device pause or revocation record for a holder. It holds the carrier type, the state,
 * the record, write-card and revocation times, who revoked it and why, and a millisecond save
 * stamp. It mixes getters and setters, but field-level @Id gives JPA field access, so the columns
 * are mapped whether or not a getter exists.
 */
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

import org.hibernate.annotations.GenericGenerator;

/**
 * 设备停用/吊销记录
 */
@Entity
@Table(name = "t_device_pause_record")
public class DevicePauseRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is generated by Hibernate's "uuid" strategy when the entity is first persisted.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;

	private String personId; //持有人ID

	private String type; //载体类型

	private String state; //设备状态

	/**
	 * Each of the three times maps as a full TIMESTAMP, so the time of day is kept, not just the
	 * date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date applyDate; //记录时间

	@Temporal(TemporalType.TIMESTAMP)
	private Date writeCardDate; //写卡时间

	@Temporal(TemporalType.TIMESTAMP)
	private Date revocationDate; //吊销时间

	/**
	 * The revoker and the reason are only meaningful for a revocation; nothing here requires them
	 * to be set together with revocationDate.
	 */
	private String revokeCardPersonId; //吊销操作人ID

	private String revokeCardReason; //吊销原因

	/**
	 * The field is mapped to column time_stamp explicitly. As a primitive long it is saved as 0 if
	 * setTimestamp is never called.
	 */
	@Column(name = "time_stamp")
	private long timestamp; //保存时间（毫秒）

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setState(String state) {
		this.state = state;
	}

	public Date getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(Date applyDate) {
		this.applyDate = applyDate;
	}

	public Date getWriteCardDate() {
		return writeCardDate;
	}

	public void setWriteCardDate(Date writeCardDate) {
		this.writeCardDate = writeCardDate;
	}

	public Date getRevocationDate() {
		return revocationDate;
	}

	public void setRevocationDate(Date revocationDate) {
		this.revocationDate = revocationDate;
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

	/**
	 * This expects epoch milliseconds, for example a value from System.currentTimeMillis(); no
	 * conversion happens here.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
