package com.xdja.pams.scms.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

/**
 * Host stand-in: one log line of an operation on a device (table t_terminal_log).
 */
@Entity
@Table(name = "t_terminal_log")
public class TerminalLog implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid")
	private String id;
	private String deviceId;
	private String personId;
	private String deviceType;
	private String hardNo;
	private String operateType;
	@Temporal(TemporalType.TIMESTAMP)
	private Date operateDate;

	public TerminalLog() {
	}

	public TerminalLog(Device device, String operateType) {
		this.deviceId = device.getId();
		this.personId = device.getPersonId();
		this.deviceType = device.getType();
		this.hardNo = device.getHardNo();
		this.operateType = operateType;
		this.operateDate = new Date();
	}

	public String getDeviceId() {
		return deviceId;
	}
	public String getHardNo() {
		return hardNo;
	}
	public String getOperateType() {
		return operateType;
	}
}
