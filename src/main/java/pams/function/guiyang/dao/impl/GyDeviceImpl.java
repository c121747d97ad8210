/*
 * Runs two device lookups through BaseDao, one in HQL against the Device entity and one in native
 * SQL returning column maps.
 */
package pams.function.guiyang.dao.impl;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.scms.entity.Device;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.guiyang.dao.GyDeviceDao;

@Repository
public class GyDeviceImpl implements GyDeviceDao{
	
	@Autowired
	private BaseDao baseDao;

	@Override
	public List<Device> queryDeviceByPersonId(String personId,String deviceId) {
		// Excludes the given device id, devices in state '11' and revoked devices, leaving the
		// person's other active devices.
		String sql = "from Device where state <> '11' "+
				" and (revokeFlag<>'1' or revokeFlag is null) and personId = ? and id <> ? ";
		return baseDao.getListByHQL(sql, new Object[]{personId, deviceId});
	}
	/**
	 * 根据人员code获得对应证件申请记录
	 * @param personCode
	 * @return
	 */
	@Override
	public List<Map<String,Object>> getApplyRecordByPersonCode(String personCode){
		// Joins each application to its device and person and keeps only revoked devices (state
		// '11', revokeflag '1') of the person with the given code. It returns the application type
		// and state with the card type, apply date and revoking person id.
		String sql = " select  app.type, app.state,d.type as cardtype, d.apply_date,d.revoke_card_person_id from t_appley_device app ,t_device d , t_person p  where d.person_id = p.id  and d.id = app.device_id and d.state = '11'  and d.revokeflag = '1' and p.code = ? ";
		return baseDao.getListBySQL(sql, new String[]{personCode}, Map.class);
	}
}
