/*
 * Declares two lookups: a person's devices other than one given id, and a person's application
 * records as column maps.
 */
package pams.function.guiyang.dao;

import com.xdja.pams.scms.entity.Device;

import java.util.List;
import java.util.Map;

public interface GyDeviceDao {
	
	public List<Device> queryDeviceByPersonId(String personId,String deviceId);
	
	public List<Map<String,Object>> getApplyRecordByPersonCode(String personCode);
}
