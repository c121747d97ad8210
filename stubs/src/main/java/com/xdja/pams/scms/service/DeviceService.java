package com.xdja.pams.scms.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.scms.entity.Terminal;
import com.xdja.pams.scms.entity.TerminalLog;

/**
 * Host stand-in: the host's device service.
 */
@Service
public class DeviceService {
	@Autowired
	private BaseDao baseDao;

	public Device get(String id) {
		return (Device) baseDao.getObjectById(Device.class, id);
	}

	/** The person's devices that are not revoked. */
	public List<Device> getByPersonId(String personId) {
		return baseDao.getListByHQL("from Device d where d.personId = ? and d.state <> '11' and (d.revokeFlag is null or d.revokeFlag <> '1')",
				new Object[] {personId});
	}

	/** All devices the person ever held. */
	public List<Device> getAllByPersonId(String personId) {
		return baseDao.getListByHQL("from Device d where d.personId = ?", new Object[] {personId});
	}

	/** Saves a new device with its new terminal. */
	public void save(Device device) {
		baseDao.create(device);
	}

	public void update(Device device) {
		baseDao.update(device);
	}

	public TerminalLog cvsDeviceToTerminalLog(Device device, String operateType) {
		return new TerminalLog(device, operateType);
	}

	/** Clears the binding of the device's terminal so the card can be bound again. */
	public void reBand(String id) {
		Device device = get(id);
		Terminal terminal = device.getTerminal();
		if (terminal != null) {
			terminal.setBindingState("0");
		}
		device.setImei("");
		device.setImsi("");
		update(device);
	}
}
