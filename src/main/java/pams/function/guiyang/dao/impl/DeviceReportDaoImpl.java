/*
 * Builds Oracle SQL for the device reports and runs it through BaseDao, returning counts, map rows
 * or paged Device lists. Department filters reuse a hierarchical CONNECT BY query so that a
 * department id also matches all of its descendants. inClause turns a comma-separated id list into
 * one placeholder per id and appends the ids to the caller's parameter list. Each method builds
 * its SQL text and its parameter list together, so the order in which the clauses are appended
 * must match the order of the values. The paged methods run a count query and a row query over the
 * same FROM/WHERE text with one parameter array.
 */
package pams.function.guiyang.dao.impl;

import com.xdja.pams.bims.util.BimsUtil;
import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.entity.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.dao.DeviceReportDao;

@Repository
public class DeviceReportDaoImpl  implements DeviceReportDao{
	
	@Autowired
	BaseDao baseDao;

	/**
	 * Aliases that reportDeviceByDep accepts as a sort key, compared case-insensitively; any other
	 * sort value falls back to ordering by department name.
	 */
	private static final String[] SORT_COLUMNS = {"usbcount", "tfcount", "allcount", "depId", "depName", "ylCount", "safeCardCount"};

	/**
	 * Builds "?,?,…" for each comma-separated id and appends each id to values in the same order.
	 * For example, "d1,d2" gives "?,?" and adds d1 then d2. The limit -1 keeps empty pieces, so
	 * "a,,b" yields three placeholders with an empty middle value. A null ids throws
	 * NullPointerException. Accepting List<? super String> lets both String and Object parameter
	 * lists be filled.
	 */
	private static String inClause(String ids, List<? super String> values) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",", -1)) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('?');
			values.add(id);
		}
		return sb.toString();
	}

	/**
	 * Exact match against SORT_COLUMNS ignoring case; a null sort matches nothing and returns
	 * false.
	 */
	private static boolean isSortColumn(String sort) {
		for (String column : SORT_COLUMNS) {
			if (column.equalsIgnoreCase(sort)) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("all")
	private String countValue(String sql, String[] values) {
		List<Map<String,Object>> list = baseDao.getListBySQL(sql, values, Map.class);
		if (list != null && !list.isEmpty()) {
			Object value = list.get(0).get("CNT");
			return value == null ? null : String.valueOf(value);
		}
		return null;
	}
	
	@Override
	public String reportDeviceOut(TaskApplyQueryForm taskApplyQueryForm)
	{
		// A comma in depId switches to the placeholder list; without one, the single id is bound
		// directly. A null depId throws NullPointerException here.
		if(taskApplyQueryForm.getDepId().indexOf(",")>=0){
    		List<String> values = new ArrayList<String>();
    		String depIdSql = inClause(taskApplyQueryForm.getDepId(), values);
    		// Counts T_DEVICE_OUT rows of every department in the subtrees rooted at the listed
    		// ids; COUNT always yields one row, so countValue normally returns a number.
    		String sql = "select nvl(count(id),0) as cnt from T_DEVICE_OUT where dep_id in (select id from t_department connect by prior id=parent_id start with id in ("+depIdSql  +"))";
    		return countValue(sql, values.toArray(new String[0]));
    	}else{
    		String sql = "select nvl(count(id),0) as cnt from T_DEVICE_OUT where dep_id in (select id from t_department connect by prior id=parent_id start with id=?)";
    		return countValue(sql, new String[]{taskApplyQueryForm.getDepId()});
    	}
	}
	@Override
	@SuppressWarnings("all")
	public List<Map<String,Object>> reportDevice(TaskApplyQueryForm taskApplyQueryForm)
	{
		String depIdSql = "";
		List<String> values = new ArrayList<String>();
		// Both branches produce the placeholder text and the matching values, so the query below
		// is shared.
		if(taskApplyQueryForm.getDepId().indexOf(",")>=0){
			depIdSql = inClause(taskApplyQueryForm.getDepId(), values);
		}else{
			depIdSql = "?";
			values.add(taskApplyQueryForm.getDepId());
		}
		// Totals devices in state '3' whose owner has flag '0' and which are not revoked
		// (revokeFlag not '1' or null). Type '2' counts toward usbcount, '3' toward tfcount, and
		// every such device toward allcount, over the whole department subtree.
		String sql = 
		"select nvl(sum(decode(d.type,'2',1,0)),0) usbcount,nvl(sum(decode(d.type,'3',1,0)),0) tfcount,nvl(count(d.id),0) allcount from t_device d,t_person p where p.id=d.person_id and p.flag='0' and  d.state='3'  and p.dep_id in (select id from t_department connect by prior id=parent_id start with id in ("+depIdSql+")) "+
		" and (d.revokeFlag<>'1' or d.revokeFlag is null)";
		return baseDao.getListBySQL(sql, values.toArray(new String[0]), Map.class);
	}
	@Override
	@SuppressWarnings("all")
	public List<Map<String,Object>> reportDeviceByDep(TaskApplyQueryForm taskApplyQueryForm,Page page)
	{
		// The outer joins keep every department with flag '0' even when it has no matching person
		// or device, and such a department gets zero counts. ylCount counts T_DEVICE_OUT rows of
		// that department alone, not its subtree, and type '4' devices are summed as
		// safeCardCount.
		String sql = "select nvl(sum(decode(d.type, '2', 1, 0)), 0) usbcount, " +
				"              nvl(sum(decode(d.type, '3', 1, 0)), 0) tfcount, " +
				"             nvl(count(d.id), 0) allcount, " +
				"                               dep.ID as depId, " +
				"                                         dep.name as depName, " +
				"                                          (select nvl(count(id),0)  from T_DEVICE_OUT where dep_id =dep.id) as ylCount, " +
				"       nvl(sum(decode(d.type, '4', 1, 0)), 0) safeCardCount " +
				"    from t_device d, t_person p , t_department dep " +
				"             where p.id = d.person_id(+) and p.dep_id(+) = dep.id " +
				"          and p.flag(+) = '0' " +
				"           and dep.flag = '0' " +
				"            and d.state(+) = '3' " +
				"                                        and (d.revokeFlag(+) <> '1' or d.revokeFlag(+) is null) " +
				"                                       ";
		// Parameters are held as Objects because inClause and the name pattern are mixed in the
		// order the clauses are appended below.
		List<Object> value = new ArrayList<Object>();
		if(StringUtils.isNotBlank(taskApplyQueryForm.getDepId())){
			// depId restricts to the subtrees of the listed departments, while depIds further down
			// restricts to exactly the listed departments with no descendants.
			String depIds = inClause(taskApplyQueryForm.getDepId(), value);
			sql+=" and dep.id in (select id from t_department connect by prior id=parent_id start with id in ("+depIds+"))";
		}
		if(StringUtils.isNotBlank(taskApplyQueryForm.getName())){
			sql+= " and dep.name like ? ";
			value.add("%"+taskApplyQueryForm.getName()+"%");
		}
		if(StringUtils.isNotBlank(taskApplyQueryForm.getDepIds())){
			sql+= " and dep.id in ("+ inClause(taskApplyQueryForm.getDepIds(), value)+")";
		}
		sql += " group by dep.id,dep.name ";
		// The sort column and direction are appended only when sort is one of SORT_COLUMNS and
		// order is asc or desc. For example, sort "tfcount" with order "DESC" gives "order by
		// tfcount DESC", while sort "dep.id" falls back to "order by dep.name".
		if(taskApplyQueryForm.getSort()!=null && taskApplyQueryForm.getOrder()!=null && taskApplyQueryForm.getSort().length()>0 && taskApplyQueryForm.getOrder().length()>0
				&& isSortColumn(taskApplyQueryForm.getSort())
				&& ("asc".equalsIgnoreCase(taskApplyQueryForm.getOrder()) || "desc".equalsIgnoreCase(taskApplyQueryForm.getOrder()))){
			sql+=" order by " + taskApplyQueryForm.getSort() + " " + taskApplyQueryForm.getOrder();
		}else{
			sql = sql + " order by dep.name";
		}
		// The count query wraps the full row query, so the same value array binds correctly for
		// both statements passed to the paged call.
		String sqlCount = "select count(depname) from ("+sql+")";
		return baseDao.getListBySQL(sqlCount, sql, value.toArray(), page, Map.class);
	}
	@Override
	@SuppressWarnings("all")
	public List<Map<String,Object>> reportDeviceApprove(TaskApplyQueryForm taskApplyQueryForm)
	{
		// ROW_NUMBER keeps only the latest approval record of each process instance (rn = 1 by
		// approvedate desc). Among applications in state '0' in the department subtree, it counts
		// those whose latest step is 'startevent' as dcs and those at 'usertask1' as dzs.
		String sql = "select nvl(sum(decode(r.taskdefinitionid,'startevent',1,0)),0) as dcs,"+
					 "nvl(sum(decode(r.taskdefinitionid,'usertask1',1,0)),0) as dzs "+
					 " from T_APPLEY_DEVICE t,  "+
					 "                                                                                                 (select ROW_NUMBER() OVER(PARTITION BY processinstanceid ORDER BY approvedate desc) rn,"+
					 "                                     processinstanceid,  "+
					 "                                                                                                 taskdefinitionid  "+
					 "                                                                                              from T_APPROVE_RECORD) r,t_person p"+
					 "                                                                         where t.process_instance_id = r.processinstanceid  "+
					 " and t.person_id = p.id"+
					 "                                              and t.state = '0' and r.rn='1' and p.dep_id in (select id from t_department connect by prior id=parent_id start with id=?)";
		// Only one id is bound here, so a comma-separated depId is matched as a single literal id.
		return baseDao.getListBySQL(sql, new String[]{taskApplyQueryForm.getDepId()}, Map.class);
	}
	
	@SuppressWarnings("all")
	@Override
	public List<Device> tfAndUsbKeyReport(TaskApplyQueryForm taskApplyQueryForm,Page pg)
	{
		StringBuilder selectb =new StringBuilder( " FROM t_person p,t_department dep,t_device d where p.dep_id = dep.id(+) "+
				"and p.id = d.person_id(+) and p.flag='0' " +
				"and d.state='3' and d.type=? and "+
				"( d.revokeFlag<>'1' or d.revokeFlag is null )");
		// Concatenation with "" turns a null device type into the text "null". The type is added
		// first because its placeholder comes first in the FROM/WHERE text.
		String deviceType = taskApplyQueryForm.getDeviceType() + "";
		List<String> strList=new ArrayList<String>();
		strList.add(deviceType);
		// When isContain holds "true", the single depId is expanded to its subtree. Otherwise the
		// depId list is matched exactly.
		if(taskApplyQueryForm.getIsContain()!=null&&taskApplyQueryForm.getIsContain().contains("true")){//允许查询下级
			if(StringUtils.isNotBlank(taskApplyQueryForm.getDepId())){
				selectb.append("and p.dep_Id in (select id from t_department connect by prior id = parent_id start with id = ?)");
				strList.add(taskApplyQueryForm.getDepId());
			}else{
				// With no depId, the fragment returned by BimsUtil.getChildDepsSql for the form's
				// control departments is inlined as the IN list and binds no parameters.
				selectb.append("and p.dep_id in ("+BimsUtil.getChildDepsSql(taskApplyQueryForm.getControlDeps())+")");
			}
		}else{//不允许查询下级
			if(StringUtils.isNotBlank(taskApplyQueryForm.getDepId())){
				String depIds = inClause(taskApplyQueryForm.getDepId(), strList);
				selectb.append("and p.dep_Id in ("+depIds+") ");
			}else{
				selectb.append("and p.dep_id in ("+BimsUtil.getChildDepsSql(taskApplyQueryForm.getControlDeps())+")");
			}
		}
		String selectCount="select count(*) "+selectb.toString();
		String select="select d.* "+selectb.toString()+" order by p.code";
		// Any non-blank orderBy switches the ordering to APPLY_DATE; its actual value is not used.
		if(StringUtils.isNotBlank(taskApplyQueryForm.getOrderBy())){
			select="select d.* "+selectb.toString()+" order by d.APPLY_DATE";
		}
		// This method always adds the device type, so values is never null here.
		String[] values = null;
		if(strList.size()>0){
			values=strList.toArray(new String[]{});
		}
		return baseDao.getListBySQL(selectCount, select, values, pg, Device.class);
	}


	@SuppressWarnings("all")
	@Override
	public List<Device> freeTerminalReport(TaskApplyQueryForm taskApplyQueryForm,Page pg)
	{
		// Same structure as tfAndUsbKeyReport, but with no type filter. Only devices of persons
		// that have at least one T_DEVICE_OUT row are kept.
		StringBuilder selectb =new StringBuilder( " FROM t_person p,t_department dep,t_device d where p.dep_id = dep.id(+) "+
				"and p.id = d.person_id(+) and exists(SELECT 1 from T_DEVICE_OUT where person_id=p.id) and d.state='3' and p.flag='0' and "+
				"( d.revokeFlag<>'1' or d.revokeFlag is null )");
		List<String> strList=new ArrayList<String>();
		if(taskApplyQueryForm.getIsContain()!=null&&taskApplyQueryForm.getIsContain().contains("true")){//允许查询下级
			if(StringUtils.isNotBlank(taskApplyQueryForm.getDepId())){
				selectb.append("and p.dep_Id in (select id from t_department connect by prior id = parent_id start with id = ?)");
				strList.add(taskApplyQueryForm.getDepId());
			}else{
				selectb.append("and p.dep_id in ("+BimsUtil.getChildDepsSql(taskApplyQueryForm.getControlDeps())+")");
			}
		}else{//不允许查询下级
			if(StringUtils.isNotBlank(taskApplyQueryForm.getDepId())){
				String depIds = inClause(taskApplyQueryForm.getDepId(), strList);
				selectb.append("and p.dep_Id in ("+depIds+") ");
			}else{
				selectb.append("and p.dep_id in ("+BimsUtil.getChildDepsSql(taskApplyQueryForm.getControlDeps())+")");
			}
		}
		String selectCount="select count(*) "+selectb.toString();
		String select="select d.* "+selectb.toString()+" order by p.code";
		if(StringUtils.isNotBlank(taskApplyQueryForm.getOrderBy())){
			select="select d.* "+selectb.toString()+" order by d.APPLY_DATE";
		}
		// values stays null when no depId was given, because then the query has no placeholders.
		String[] values = null;
		if(strList.size()>0){
			values=strList.toArray(new String[]{});
		}
		return baseDao.getListBySQL(selectCount, select, values, pg, Device.class);
	}
	@Override
	public String reportApprover(String pid) {
		// The ordering sits in the inner query because Oracle assigns ROWNUM before ORDER BY.
		// rownum = 1 outside therefore picks the most recent approval across the person's
		// applications not in state '0'. It returns that row's USERNAME value, or null when there
		// is none.
		String sql = "SELECT username FROM (SELECT username FROM t_approve_record where processinstanceid in (SELECT process_instance_id FROM t_appley_device where person_id = ? and state !='0') order by approvedate desc) where rownum=1";
		List<Map<String,Object>> listBySQL = baseDao.getListBySQL(sql, new String[]{pid}, Map.class);
		if (listBySQL != null && listBySQL.size() > 0) {
			Map<String, Object> map = listBySQL.get(0);
			return (String)map.get("USERNAME");
		}
		return null;
	}
	@Override
	@SuppressWarnings("unchecked")
	public List<Device> queryRevokeCardRecord(TaskApplyQueryForm taskApplyQueryForm, Page pg){
        // Selects revoked cards: device revokeflag '1' and state '11', held by persons with flag
        // '1'.
        StringBuilder selectb =new StringBuilder("from T_DEVICE device,T_PERSON person " +
                "where device.person_id = person.id and device.revokeflag = '1' and device.state = '11' and person.flag = '1'");
        List<String> strList=new ArrayList<String>();
        if(taskApplyQueryForm!=null){
            if(StringUtils.isNotBlank(taskApplyQueryForm.getCode())){
                selectb.append(" and person.code like ? ");
                strList.add("%" + taskApplyQueryForm.getCode() + "%");
            }
            if(StringUtils.isNotBlank(taskApplyQueryForm.getName())){
                selectb.append(" and person.name like ?");
                strList.add("%"+taskApplyQueryForm.getName()+"%");
            }
            // The dates are padded to the start and end of the day, so a from/to pair covers both
            // whole days inclusively.
            if(StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom())){
                selectb.append(" and device.APPLY_DATE >= to_date(?,'yyyy-mm-dd hh24:mi:ss') ");
                strList.add(taskApplyQueryForm.getOperateDateFrom() + " 00:00:00");
            }
            if(StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())){
                selectb.append(" and device.APPLY_DATE <= to_date(?,'yyyy-mm-dd hh24:mi:ss') ");
                strList.add(taskApplyQueryForm.getOperateDateTo() + " 23:59:59");
            }
            // The department filter lies inside the null check, so a null form gives only the base
            // revoked-card conditions.
            if(taskApplyQueryForm.getIsContain()!=null&&taskApplyQueryForm.getIsContain().contains("true")){
                //允许查询下级
                if(StringUtils.isNotBlank(taskApplyQueryForm.getDepId())){
                    selectb.append("and person.dep_Id in (select id from t_department connect by prior id = parent_id start with id = ?)");
                    strList.add(taskApplyQueryForm.getDepId());
                }else{
                    selectb.append("and person.dep_id in ("+BimsUtil.getChildDepsSql(taskApplyQueryForm.getControlDeps())+")");
                }
            }else{//不允许查询下级
                if(StringUtils.isNotBlank(taskApplyQueryForm.getDepId())){
                    String depIds = inClause(taskApplyQueryForm.getDepId(), strList);
                    selectb.append("and person.dep_Id in ("+depIds+") ");
                }else{
                    selectb.append("and person.dep_id in ("+BimsUtil.getChildDepsSql(taskApplyQueryForm.getControlDeps())+")");
                }
            }
        }
        String selectCount="select count(*) "+selectb.toString();
        String select="select device.* "+selectb.toString()+" order by person.code";
        // The null check is repeated here because the form may be null even though the filter
        // block above was skipped.
        if(taskApplyQueryForm!=null && StringUtils.isNotBlank(taskApplyQueryForm.getOrderBy())){
            select="select device.* "+selectb.toString()+" order by device.APPLY_DATE";
        }
        String[] values = null;
        if(strList.size()>0){
            values=strList.toArray(new String[]{});
        }
        return baseDao.getListBySQL(selectCount, select, values, pg, Device.class);
    }

}
