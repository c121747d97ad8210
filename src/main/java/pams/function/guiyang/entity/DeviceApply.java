/*
 * Persists a device application, adding the device id, device type and a return flag to the shared
 * application fields mapped from TaskApplyBean.
 */
package pams.function.guiyang.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Table;

import pams.function.guiyang.bean.TaskApplyBean;

/**
 * 设备申请（发放、挂失、报损、离职/退休等），公共部分见 TaskApplyBean
 */
@Entity
@Table(name = "T_APPLEY_DEVICE")
public class DeviceApply extends TaskApplyBean implements Serializable {

	/**
	 * Needed as the class is Serializable and subclassed by a bean that adds upload fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These three columns are stored in T_APPLEY_DEVICE next to the inherited columns from the
	 * mapped superclass.
	 */
	private String deviceId; //设备ID

	private String deviceType; //设备类型

	private String returnDevice; //退回设备标志

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getReturnDevice() {
		return returnDevice;
	}

	public void setReturnDevice(String returnDevice) {
		this.returnDevice = returnDevice;
	}

}
