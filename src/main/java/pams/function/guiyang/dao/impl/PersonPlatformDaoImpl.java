/*
 * Reads and writes person-edit and device applications, their approval records, device records and
 * pause records, all through the injected BaseDao. Simple lookups use HQL over entity names. The
 * list queries build native Oracle SQL from optional form filters, appending each clause together
 * with its bind value so the parameter list stays in placeholder order. Most list methods build
 * one shared from-where-order tail, prefix it once with a count select and once with a data
 * select, and hand both with a Page to BaseDao.getListBySQL for paging. The private concatSql
 * helper supplies the placeholder lists for every IN filter built from a comma-separated string or
 * a list.
 */
package pams.function.guiyang.dao.impl;

import com.xdja.pams.bims.util.BimsUtil;
import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.entity.Device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import pams.function.guiyang.bean.ApplyRecordBean;
import pams.function.guiyang.bean.PersonEditApplyBean;
import pams.function.guiyang.bean.QueryForm;
import pams.function.guiyang.bean.TaskApplyQueryForm;
import pams.function.guiyang.dao.PersonPlatformDao;
import pams.function.guiyang.entity.ApproveDate;
import pams.function.guiyang.entity.DeviceApply;
import pams.function.guiyang.entity.DevicePauseRecord;
import pams.function.guiyang.entity.PersonEditApply;
import pams.function.guiyang.util.GuiYangConst;

@Repository
public class PersonPlatformDaoImpl implements PersonPlatformDao {

    /**
     * The only data access path; the class keeps no other state, so its methods do not depend on
     * each other or on call order.
     */
    @Autowired
    private BaseDao baseDao;

    @Transactional
    @Override
    public void save(Serializable obj) {
        baseDao.create(obj);
    }

    @Override
    public void update(Serializable obj) {
        baseDao.update(obj);
    }

    @Override
    public DeviceApply getDeviceApplyById(Serializable id) {
        return (DeviceApply) baseDao.getObjectById(DeviceApply.class, id);
    }

    @Override
    public List<?> queryApplyWorkflow(TaskApplyQueryForm taskListQueryForm, List<String> processInstanceIds, Page page,Class entityClass) {
        // The table name is read from the entity's @Table annotation, so entityClass must carry
        // one with a name; the same class is passed to BaseDao to map the result rows.
        String applyTable = ((Table)entityClass.getAnnotation(Table.class)).name();
        // For a PersonEditApply of the department-change type, the department filters below match
        // the department stored on the application row (w.dep_Id) instead of the person's current
        // department (p.dep_Id).
        boolean isDepChange = false;
        if(entityClass == PersonEditApply.class && GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP.equals(taskListQueryForm.getApplyType())){
            isDepChange = true;
        }
        // The count and data prefixes share one tail, so the total and the page contents always
        // use identical filters and bind values.
        String sCount = "select count(1) ";
        String sData = "select w.* ";
        StringBuilder selectHql = new StringBuilder(" from T_DEPARTMENT t, ").append(applyTable).append(" w , t_person p ")
                .append(" where w.person_id=p.id and p.DEP_ID=t.id ");
        List<Object> value = new ArrayList<>();
        // Each process instance id adds one equality alternative inside a single parenthesised
        // group; ids [a, b] give "( w.PROCESS_INSTANCE_ID = ? or w.PROCESS_INSTANCE_ID = ? )" with
        // a then b bound.
        selectHql.append(" and (");
        boolean first = true;
        for (String processInstanceId : processInstanceIds) {
            if (first) {
                selectHql.append(" w.PROCESS_INSTANCE_ID = ? ");
                first = false;
            } else {
                selectHql.append(" or w.PROCESS_INSTANCE_ID = ? ");
            }
            value.add(processInstanceId);
        }
        selectHql.append(" ) ");
        if (StringUtils.isNotBlank(taskListQueryForm.getApplyType())) {
            selectHql.append(" and w.type = ?");
            value.add(taskListQueryForm.getApplyType());
        }
        if (StringUtils.isNotBlank(taskListQueryForm.getName())) {
            // Name and code use substring matching by wrapping the input in % wildcards.
            selectHql.append(" and p.name like ?");
            value.add("%" + taskListQueryForm.getName() + "%");
        }
        if (StringUtils.isNotBlank(taskListQueryForm.getCode())) {
            selectHql.append(" and p.code like ?");
            value.add("%" + taskListQueryForm.getCode() + "%");
        }
        if (StringUtils.isNotBlank(taskListQueryForm.getOperateDateFrom())) {
            // The From date gets 00:00:00 and the To date 23:59:59 appended, so a bare day string
            // covers the whole first and last day; the input must already be in year-month-day
            // form for to_date to parse it.
            selectHql.append(" and w.create_date>= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
            value.add(taskListQueryForm.getOperateDateFrom() + " 00:00:00");
        }
        if (StringUtils.isNotBlank(taskListQueryForm.getOperateDateTo())) {
            selectHql.append(" and w.create_date<= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
            value.add(taskListQueryForm.getOperateDateTo() + " 23:59:59");
        }
        // When isContain contains "true", the filter covers a whole department subtree: CONNECT BY
        // walks down from the single given id through parent_id links, so depId is taken as one
        // value, not a list.
        if(taskListQueryForm.getIsContain() != null && taskListQueryForm.getIsContain().contains("true")){
            if(StringUtils.isNotBlank(taskListQueryForm.getDepId())){
                if (isDepChange){
                    selectHql.append("and w.dep_Id in (select id from t_department connect by prior id = parent_id start with id = ?)");
                } else {
                    selectHql.append("and p.dep_Id in (select id from t_department connect by prior id = parent_id start with id = ?)");
                }
                value.add(taskListQueryForm.getDepId());
            }
        } else {
            if (StringUtils.isNotBlank(taskListQueryForm.getDepId())) {
                // Otherwise depId is a comma-separated list matched exactly; the -1 limit keeps
                // trailing empty entries, so "a,b," yields three values and three placeholders.
                List<String> depIds = Arrays.asList(taskListQueryForm.getDepId().split(",", -1));
                if (isDepChange){
                    selectHql.append("and w.dep_Id in (" + concatSql(depIds.size()) + ") ");
                } else {
                    selectHql.append("and p.dep_Id in (" + concatSql(depIds.size()) + ") ");
                }
                value.addAll(depIds);
            }
        }
        // 排序
        if (StringUtils.isNotBlank(taskListQueryForm.getOrderBy())) {
            // Any non-blank orderBy gives oldest-first; a blank one gives newest-first.
            selectHql.append("  order by w.CREATE_DATE ");
        } else {
            selectHql.append("  order by w.CREATE_DATE DESC");
        }
        // When no values were collected, null is passed instead of an empty array.
        return baseDao.getListBySQL(sCount + selectHql.toString(), sData + selectHql.toString(), value.isEmpty() ? null : value.toArray(), page, entityClass);
    }

    @Override
    public List<DeviceApply> queryDeviceApplyApprovingByDeviceId(String deviceId) {
        // Returns a device's applications in any state other than '1', newest first;
        // queryDeviceApplyAuditedByPersonId uses state = '1' as the complement for a person.
        String select = " from DeviceApply a where a.deviceId = ? and a.state <> '1' order by createDate desc";
        return baseDao.getListByHQL(select, new Object[]{deviceId});
    }

    @Override
    public List<PersonEditApply> queryPersonEditApplyApproving(PersonEditApplyBean applyBean) {
        // Starts from the non-'1' states and ANDs each non-blank criterion of the bean as an exact
        // match.
        String select = " from PersonEditApply a where a.state<>'1'";
        List<Object> param = new ArrayList<>();
        if (StringUtils.isNotBlank(applyBean.getPersonId())) {
            select += " and a.personId = ?";
            param.add(applyBean.getPersonId());
        }
        if (StringUtils.isNotBlank(applyBean.getCode())) {
            select += " and a.code = ?";
            param.add(applyBean.getCode());
        }
        if (StringUtils.isNotBlank(applyBean.getIdentifier())) {
            select += " and a.identifier = ?";
            param.add(applyBean.getIdentifier());
        }
        if (StringUtils.isNotBlank(applyBean.getMobile())) {
            select += " and a.mobile = ?";
            param.add(applyBean.getMobile());
        }
        if (StringUtils.isNotBlank(applyBean.getType())) {
            select += " and a.type=?";
            param.add(applyBean.getType());
        }
        // With no criteria the result is an empty list rather than every non-'1' application, so a
        // blank bean never lists the whole table.
        if (param.isEmpty()) return new ArrayList<>();
        return baseDao.getListByHQL(select, param.toArray());
    }

    @Override
    public PersonEditApply getPersonEditApplyById(Serializable id) {
        return (PersonEditApply) baseDao.getObjectById(PersonEditApply.class, id);
    }

    @Override
    public List<PersonEditApply> queryPersonEditApplyByPersonId(String personId) {
        // Same non-'1' state rule, scoped to one person's edit applications.
        String select = " from PersonEditApply a where a.personId = ? and a.state <> '1'";
        return baseDao.getListByHQL(select, new Object[]{personId});
    }

    @Override
    public List<DeviceApply> queryDeviceApplyByPersonId(String personId) {
        String select = " from DeviceApply a where a.personId = ? and a.state <> '1'";
        return baseDao.getListByHQL(select, new Object[]{personId});
    }

    @Override
    public List<DeviceApply> queryDeviceApplyAuditedByPersonId(String personId) {
        // Only state '1', the opposite of queryDeviceApplyByPersonId.
        String select = " from DeviceApply a where a.personId = ? and a.state = '1'";
        return baseDao.getListByHQL(select, new Object[]{personId});
    }

    @Override
    public void delete(Serializable obj) {
        baseDao.delete(obj);
    }

    @Override
    public List<?> queryRecord(TaskApplyQueryForm taskApplyQueryForm,String personId, Page page, Class entityClass) {
        // Lists the applications in which the given user appears in an approval record; the join
        // on ar.userid makes personId the first bind value, ahead of every optional filter.
        String applyTable = ((Table)entityClass.getAnnotation(Table.class)).name();
        boolean isDepChange = false;
        if(entityClass == PersonEditApply.class && GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP.equals(taskApplyQueryForm.getApplyType())){
            isDepChange = true;
        }
        // DISTINCT is needed because an application with several approval records by the same user
        // would otherwise repeat; the count uses distinct w.id to match.
        String sCount = "select count(distinct w.id) ";
        String sData = "select distinct w.*  ";
        StringBuilder selectHql = new StringBuilder(" from  ").append(applyTable).append(" w , T_APPROVE_RECORD ar , t_person a")
                .append(" where  w.PROCESS_INSTANCE_ID = ar.PROCESSINSTANCEID and ar.userid = ?  and w.person_id = a.id   ");
        List<Object> value = new ArrayList<>();
        value.add(personId);
        if (StringUtils.isNotBlank(taskApplyQueryForm.getApplyType())) {
            selectHql.append(" and w.type = ?");
            value.add(taskApplyQueryForm.getApplyType());
        }
        if (StringUtils.isNotBlank(taskApplyQueryForm.getCode())) {
            selectHql.append(" and a.code like ?");
            value.add("%" + taskApplyQueryForm.getCode() + "%");
        }
        if (StringUtils.isNotBlank(taskApplyQueryForm.getName())) {
            selectHql.append(" and a.name like ?");
            value.add("%" + taskApplyQueryForm.getName() + "%");
        }
        if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom())) {
            selectHql.append(" and w.create_date>= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
            value.add(taskApplyQueryForm.getOperateDateFrom() + " 00:00:00");
        }
        if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())) {
            selectHql.append(" and w.create_date<= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
            value.add(taskApplyQueryForm.getOperateDateTo() + " 23:59:59");
        }
        // In this method depId is always a comma-separated list matched exactly; there is no
        // subtree option.
        if(StringUtils.isNotBlank(taskApplyQueryForm.getDepId())){
            List<String> depIds = Arrays.asList(taskApplyQueryForm.getDepId().split(",", -1));

            if(isDepChange){
                selectHql.append("and w.dep_Id in (" + concatSql(depIds.size()) + ") ");
            }else{
                selectHql.append("and a.dep_Id in (" + concatSql(depIds.size()) + ") ");
            }
            value.addAll(depIds);
        }
        // The state filter applies only to PersonEditApply. Form codes map onto stored values: "0"
        // and "2" both select stored state '0' and differ only by the state_name literal, "1"
        // selects '1', "3" selects stored '2', and any other value adds nothing.
        if(entityClass == PersonEditApply.class){
            if (StringUtils.isNotBlank(taskApplyQueryForm.getState())) {
                if ("0".equals(taskApplyQueryForm.getState())) {
                    selectHql.append(" and w.state='0' and w.state_name='待初审'");
                }
                if ("1".equals(taskApplyQueryForm.getState())) {
                    selectHql.append(" and w.state='1'");
                }
                if ("3".equals(taskApplyQueryForm.getState())) {
                    selectHql.append(" and w.state='2'");
                }
                if ("2".equals(taskApplyQueryForm.getState())) {
                    selectHql.append(" and w.state='0' and w.state_name='待终审'");
                }
            }
        }
        // 排序
        if (StringUtils.isNotBlank(taskApplyQueryForm.getOrderBy())) {
            selectHql.append("  order by w.CREATE_DATE ");
        } else {
            selectHql.append("  order by w.CREATE_DATE DESC");
        }
        return baseDao.getListBySQL(sCount + selectHql.toString(), sData + selectHql.toString(), value.toArray(), page, entityClass);

    }

    @Override
    public List<?> queryRecord(String applyPersonId, String applyType, String startDate, String endDate, Page page, Class entityClass) {
        // Lists one applicant's own applications, newest first unless page.getRp() returns 1.
        String applyTable = ((Table) entityClass.getAnnotation(Table.class)).name();
        boolean isDepChange = false;
        if(entityClass == PersonEditApply.class && GuiYangConst.PERSON_PLATFORM_PERSON_APPLY_TYPE_DEP.equals(applyType)){
            isDepChange = true;
        }
        String sCount = "select count(distinct w.id) ";
        String sData = "select distinct w.*  ";
        StringBuilder selectHql = new StringBuilder(" from  ").append(applyTable).append(" w ").append(" where  w.person_id = ?   ");
        List<Object> value = new ArrayList<>();
        value.add(applyPersonId);
        // Only PersonEditApply rows are filtered by type, and applyType is bound exactly as given.
        if (entityClass == PersonEditApply.class) {
            selectHql.append(" and type = ?");
            value.add(applyType);
        }
        if (StringUtils.isNotBlank(startDate)) {
            selectHql.append(" and w.create_date>= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
            value.add(startDate + " 00:00:00");
        }
        if (StringUtils.isNotBlank(endDate)) {
            selectHql.append(" and w.create_date<= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
            value.add(endDate + " 23:59:59");
        }
        // 排序
        if (page.getRp() == 1) {
            selectHql.append("  order by w.CREATE_DATE ");
        } else {
            selectHql.append("  order by w.CREATE_DATE DESC");
        }
        return baseDao.getListBySQL(sCount + selectHql.toString(), sData + selectHql.toString(), value.toArray(), page, entityClass);
    }

    @Override
    public DeviceApply getLastDeviceApplyByDeviceId(String deviceId) {
        // Returns the newest application recorded for a device.
        String sql = "select * from T_APPLEY_DEVICE where device_id = ? order by create_date desc";
        String sqlCount = "select count(id) from T_APPLEY_DEVICE where device_id = ? order by create_date desc";
        // The device id is the single parameter of both queries. Only element 0 of the
        // newest-first result is used, and null is returned when BaseDao yields null or an empty
        // list.
        List<DeviceApply> list = baseDao.getListBySQL(sqlCount, sql, new String[]{deviceId}, new Page(1, 1), DeviceApply.class);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    @Transactional
    @Override
    public List<ApproveDate> getApproveDate(String processInstanceId) {
        //查询两个任务节点最后一次操作时间
        String sql = "select taskdefinitionid as \"taskdefinitionid\",max(approvedate) as \"approvedate\" from T_APPROVE_RECORD t where (taskdefinitionid='usertask1' or taskdefinitionid='usertask2') and processinstanceid=? group by taskdefinitionid";
        // Grouping by taskdefinitionid yields at most two rows, one per user task, each with its
        // latest approvedate. The quoted aliases keep the column labels lowercase instead of
        // Oracle's default uppercase.
        return baseDao.getListBySQL(sql, new String[]{processInstanceId}, ApproveDate.class);
    }

    @Override
    public void deleteOneDeviceOutByDepId(String depId) {
        // rownum=1 caps the delete at one matching row; with no ordering, the database decides
        // which of several rows for the department is removed.
        String sql = "delete T_DEVICE_OUT where dep_id =? and rownum=1";
        baseDao.updateBySql(sql, new String[]{depId});
    }

    /**
     * 根据人员编码、姓名、身份证号、申请类型查询用户、设备申请记录
     *
     * @param taskApplyQueryForm
     * @param page
     * @return
     */
    @Override
    public List<ApplyRecordBean> queryPersonAndDeviceRecord(TaskApplyQueryForm taskApplyQueryForm, Page page) {
        String sCount = "select count(distinct w.id) ";
        String sData = "select w.id,w.type,w.applytype,w.create_date,w.process_instance_id, w.state, w.full_File_Path, w.full_File_Path2, w.full_File_Path3, w.full_File_Path4,p.code,p.name,p.police,p.id personId, p.identifier , d.name as depName ";

        // The inline view unions person-edit and device applications into one row shape. It tags
        // each row with applytype '0' or '1' so the two sources stay distinguishable after the
        // union, and UNION also drops fully duplicate rows.
        StringBuilder selectHql = new StringBuilder(" from (" +
                "select id,person_id,create_date,process_instance_id,type,'0' applytype,state,state_name, full_File_Path, full_File_Path2, full_File_Path3, full_File_Path4 from T_APPLY_PERSONEDIT " +
                "union select id,person_id,create_date,process_instance_id,type,'1' applytype,state,state_name, full_File_Path, full_File_Path2, full_File_Path3, full_File_Path4 from T_APPLEY_DEVICE " +
                ") w, t_person p, t_department d where w.person_id = p.id and p.dep_id = d.id ");
        List<Object> value = new ArrayList<>();

        //所属部门id，多个以逗号分隔，包含下级部门
        if (StringUtils.isNotBlank(taskApplyQueryForm.getDepId())) {
            List<String> depIds = Arrays.asList(taskApplyQueryForm.getDepId().split(",", -1));
            // Each comma-separated id starts its own CONNECT BY walk, so the filter covers every
            // listed department and all their descendants; "a,b" binds a and b into "start with id
            // in (?,?)".
            selectHql.append(" and d.id in (select id from t_department connect by prior id=parent_id start with id in (" + concatSql(depIds.size()) + "))");
            value.addAll(depIds);
        }

        if (StringUtils.isNotBlank(taskApplyQueryForm.getApplyId())) {
            selectHql.append(" and w.id = ? ");
            value.add(taskApplyQueryForm.getApplyId());
        }
        //公安号码
        if (StringUtils.isNotBlank(taskApplyQueryForm.getPolice())) {
            selectHql.append(" and p.police = ? ");
            value.add(taskApplyQueryForm.getPolice());
        }

        //审批状态
        if(StringUtils.isNotBlank(taskApplyQueryForm.getState())){
            // Same state-code mapping as in queryRecord: "3" selects stored '2', and "0" and "2"
            // split stored '0' by state_name.
            if ("0".equals(taskApplyQueryForm.getState())) {
                selectHql.append(" and w.state='0' and w.state_name='待初审'");
            }
            if ("1".equals(taskApplyQueryForm.getState())) {
                selectHql.append(" and w.state='1'");
            }
            if("3".equals(taskApplyQueryForm.getState())){
                selectHql.append(" and w.state='2'");
            }
            if ("2".equals(taskApplyQueryForm.getState())) {
                selectHql.append(" and w.state='0' and w.state_name='待终审'");
            }
        }
        //T盾
        if(StringUtils.isNotBlank(taskApplyQueryForm.getTfState())){
            if("-1".equals(taskApplyQueryForm.getTfState())){
                // A tfState of "-1" keeps only people with no unrevoked type '3' device; any other
                // value keeps people with an unrevoked type '3' device in exactly that state. A
                // null REVOKEFLAG counts as unrevoked, which needs the explicit is-null test
                // because <> against null is never true.
                selectHql.append(" and p.id not in (select person_id from t_device where type='3' and (REVOKEFLAG<>'1' or REVOKEFLAG is null)) ");
            }else{
                selectHql.append(" and p.id in (select person_id from t_device where state = ? and type='3' and (REVOKEFLAG<>'1' or REVOKEFLAG is null)) ");
                value.add(taskApplyQueryForm.getTfState());
            }
        }
        //USBKey
        if(StringUtils.isNotBlank(taskApplyQueryForm.getUsbkeyState())){
            // Same pattern for type '2' devices, driven by usbkeyState.
            if("-1".equals(taskApplyQueryForm.getUsbkeyState())){
                selectHql.append(" and p.id not in (select person_id from t_device where type='2' and (REVOKEFLAG<>'1' or REVOKEFLAG is null)) ");
            }else{
                selectHql.append(" and p.id in (select person_id from t_device where state = ? and type='2' and (REVOKEFLAG<>'1' or REVOKEFLAG is null)) ");
                value.add(taskApplyQueryForm.getUsbkeyState());
            }
        }

        //申请时间（0） 初审时间（1） 终审时间（2）
        if(StringUtils.isNotBlank(taskApplyQueryForm.getDateType())){
            // dateType "0" bounds the application creation date.
            if("0".equals(taskApplyQueryForm.getDateType())){
                if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom())) {
                    selectHql.append(" and w.create_date>= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
                    value.add(taskApplyQueryForm.getOperateDateFrom() + " 00:00:00");
                }
                if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())) {
                    selectHql.append(" and w.create_date<= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
                    value.add(taskApplyQueryForm.getOperateDateTo() + " 23:59:59");
                }
            }
            /*查询初审*/
            if("1".equals(taskApplyQueryForm.getDateType())){
                // dateType "1" bounds the first-review time. The subquery takes each process's
                // latest approvedate on usertask1 and keeps the processes whose latest date falls
                // in range; "where 1=1" lets each optional bound start with "and".
                if(StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom()) || StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())){
                    selectHql.append(" and w.process_instance_id in (select processinstanceid from (select processinstanceid, max(approvedate) as approvedate  from T_APPROVE_RECORD  where taskdefinitionid='usertask1' group by processinstanceid) where 1=1 ");
                }
                if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom())) {
                    selectHql.append(" and approvedate >= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
                    value.add(taskApplyQueryForm.getOperateDateFrom() + " 00:00:00");
                }
                if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())) {
                    selectHql.append(" and approvedate<= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
                    value.add(taskApplyQueryForm.getOperateDateTo() + " 23:59:59");
                }
                // The closing parenthesis is appended under the same condition that opened the
                // subquery, so the brackets balance whether one or both bounds are given; with
                // neither bound no filter is added.
                if(StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom()) || StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())) {
                    selectHql.append(")");
                }
            }
            /*查询终审*/
            if("2".equals(taskApplyQueryForm.getDateType())){
                if(StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom()) || StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())){
                    // dateType "2" does the same for final review, using the latest approvedate on
                    // usertask2.
                    selectHql.append(" and w.process_instance_id in (select processinstanceid from (select processinstanceid, max(approvedate) as approvedate  from T_APPROVE_RECORD  where taskdefinitionid='usertask2' group by processinstanceid) where 1=1 ");
                }
                if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom())) {
                    selectHql.append(" and approvedate >= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
                    value.add(taskApplyQueryForm.getOperateDateFrom() + " 00:00:00");
                }
                if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())) {
                    selectHql.append(" and approvedate<= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
                    value.add(taskApplyQueryForm.getOperateDateTo() + " 23:59:59");
                }
                if(StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom()) || StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())) {
                    selectHql.append(")");
                }
            }
        }else{
            // With no dateType, the date bounds fall back to creation date, as with dateType "0".
            if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateFrom())) {
                selectHql.append(" and w.create_date>= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
                value.add(taskApplyQueryForm.getOperateDateFrom() + " 00:00:00");
            }
            if (StringUtils.isNotBlank(taskApplyQueryForm.getOperateDateTo())) {
                selectHql.append(" and w.create_date<= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
                value.add(taskApplyQueryForm.getOperateDateTo() + " 23:59:59");
            }
        }

        if (StringUtils.isNotBlank(taskApplyQueryForm.getState())) {

        }

        //申请类型    0-PersonEditApply 用户申请 ; 1-DeviceApply 设备申请
        if (StringUtils.isNotBlank(taskApplyQueryForm.getApplyType())) {
            // applyType is expected as "applytype-type": "1-3" binds applytype '1' and type '3'.
            // The first part picks the unioned source and the second the stored type, and the text
            // needs a hyphen so that index 1 exists.
            String[] applyType = taskApplyQueryForm.getApplyType().split("-");
            selectHql.append(" and w.applytype = ? and w.type = ?");
            value.add(applyType[0]);
            value.add(applyType[1]);
        }
        //人员编码、姓名、身份证号码
        if (StringUtils.isNotBlank(taskApplyQueryForm.getCode())) {
            // One search text is matched against name, code and identifier, so the same pattern is
            // bound three times to keep the positions aligned.
            selectHql.append(" and (p.name like ? or p.code like ?  or p.identifier like ?) ");
            value.add("%" + taskApplyQueryForm.getCode() + "%");
            value.add("%" + taskApplyQueryForm.getCode() + "%");
            value.add("%" + taskApplyQueryForm.getCode() + "%");
        }
        // 排序
        if (StringUtils.isNotBlank(taskApplyQueryForm.getOrderBy())) {
            // No ORDER BY is added when orderBy is blank, so the row order is left to the
            // database.
            selectHql.append("  order by w.CREATE_DATE ");
        }
        // Rows map into ApplyRecordBean; the aliases personId and depName carry person and
        // department columns alongside the application fields.
        return baseDao.getListBySQL(sCount + selectHql.toString(), sData + selectHql.toString(), value.toArray(), page, ApplyRecordBean.class);

    }

    @Override
    public List<Map<String, Object>> getApplyRecordByPersonId(String applyPersonId) {
        // Returns the type '1' person-edit applications of one person whose state is not '0', each
        // row as a column map.
        String sql="select t.type,t.dep_id ,t.dep_id_y,t.approve_opinion,t.create_date,t.process_instance_id from T_APPLY_PERSONEDIT t where t.type='1' AND T.STATE !='0' and t.person_id=?";
        return baseDao.getListBySQL(sql, new String[]{applyPersonId},Map.class);
    }

    @Override
    public String getApprovePersonNameByProcessId(String processId) {
        // The inner query orders approval records newest first and rownum=1 takes the first,
        // giving the most recent approver's username. processId is inlined as a literal with each
        // single quote doubled so it stays inside the quotes.
        String sql="select username from ( SELECT app.*  FROM t_approve_record app where processinstanceid='"+StringUtils.replace(processId, "'", "''")+"'  order by approvedate desc )   where rownum=1";
        return baseDao.getSingleValue(sql);
    }

    @Override
    public List<Device> queryDeviceRecordByPersonId(String applyPersonId, String state, String startDate, String endDate, Page page) {
        String sCount = "select count(1) ";
        String sData = "select * ";

        StringBuilder selectHql = new StringBuilder(" from t_device t where t.person_id = ? ");
        // The double-brace list is an anonymous ArrayList subclass seeded with the person id,
        // which keeps the id first to match the first placeholder.
        List<Object> params = new ArrayList<Object>() {{
            add(applyPersonId);
        }};
        /*吊销只作为查询条件*/
        if("11".equals(state)){
            selectHql.append(" and t.revokeflag = ? ");
            params.add("1");
        } else {
            selectHql.append(" and t.state = ? ");
            params.add(state);
        }
        if (StringUtils.isNotBlank(startDate)) {
            // Device records are bounded by apply_date, using the same whole-day expansion as the
            // application queries.
            selectHql.append(" and t.apply_date >= to_date(?, 'YYYY-MM-DD hh24:mi:ss') ");
            params.add(startDate+" 00:00:00");
        }
        if (StringUtils.isNotBlank(endDate)) {
            selectHql.append(" and t.apply_date <= to_date(?, 'YYYY-MM-DD hh24:mi:ss') ");
            params.add(endDate+" 23:59:59");
        }
        // 排序
        if (page.getRp() == 1) {
            selectHql.append("  order by t.apply_date ");
        } else {
            selectHql.append("  order by t.apply_date desc");
        }
        return baseDao.getListBySQL(sCount + selectHql.toString(), sData + selectHql.toString(), params.toArray(), page, Device.class);
    }

    @Override
    public List<?> queryRecord(String applyPersonId, List<String> applyType, String startDate, String endDate, Page page, Class entityClass) {
        // Unlike the single-type overload, the type filter is optional: a null or empty list skips
        // it, and otherwise each entry gets its own placeholder.
        String applyTable = ((Table) entityClass.getAnnotation(Table.class)).name();
        String sCount = "select count(1) ";
        String sData = "select * ";
        StringBuilder selectHql = new StringBuilder(" from " + applyTable + " w " + " where w.person_id = ? ");
        List<Object> value = new ArrayList<Object>() {{
            add(applyPersonId);
        }};
        if (applyType != null && !applyType.isEmpty()) {
            selectHql.append(" and type in (").append(concatSql(applyType.size())).append(") ");
            value.addAll(applyType);
        }
        if (StringUtils.isNotBlank(startDate)) {
            selectHql.append(" and w.create_date >= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
            value.add(startDate + " 00:00:00");
        }
        if (StringUtils.isNotBlank(endDate)) {
            selectHql.append(" and w.create_date <= to_date(?, 'YYYY-MM-DD hh24:mi:ss')");
            value.add(endDate + " 23:59:59");
        }
        //排序
        if (page.getRp() == 1) {
            selectHql.append("  order by w.CREATE_DATE ");
        } else {
            selectHql.append("  order by w.CREATE_DATE DESC");
        }
        return baseDao.getListBySQL(sCount + selectHql.toString(), sData + selectHql.toString(), value.toArray(), page, entityClass);
    }

    /**
     * 生成count个以逗号分隔的占位符
     */
    private String concatSql(final int count) {
        // count 3 gives "?,?,?". count 0 gives an empty string, because trimming the trailing
        // comma needs at least one character.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append("?,");
        }
        return sb.length()>0?sb.substring(0, sb.length() - 1):"";
    }

    @Override
    public List<DeviceApply> queryAllTransferRecord(QueryForm form, Page page) {
        // The list is fixed to the retire and quit device application types, so only those two
        // types are ever listed.
        List<String> applyType = new ArrayList<String>() {{
            add(GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_RETIRE);
            add(GuiYangConst.PERSON_PLATFORM_DEVICE_APPLY_TYPE_QUIT);
        }};
        StringBuilder selectb = new StringBuilder("from t_person person,t_appley_device appley where person.id=appley.person_id");
        List<String> list = new ArrayList<>();
        if (applyType != null && !applyType.isEmpty()) {
            selectb.append(" and appley.type in (").append(concatSql(applyType.size())).append(") ");
            list.addAll(applyType);
        }
        // With a null form only the type filter applies, and rows sort by person code.
        if (form != null) {
            if (StringUtils.isNotBlank(form.getCode())) {
                selectb.append(" and person.code like ? ");
                list.add("%" + form.getCode() + "%");
            }
            if (StringUtils.isNotBlank(form.getName())) {
                selectb.append(" and person.name like ?");
                list.add("%" + form.getName() + "%");
            }
            if(StringUtils.isNotBlank(form.getOperateDateFrom())){
                selectb.append(" and appley.create_date >= to_date(?,'yyyy-mm-dd hh24:mi:ss') ");
                list.add(form.getOperateDateFrom() + " 00:00:00");
            }
            if(StringUtils.isNotBlank(form.getOperateDateTo())){
                selectb.append(" and appley.create_date <= to_date(?,'yyyy-mm-dd hh24:mi:ss') ");
                list.add(form.getOperateDateTo() + " 23:59:59");
            }
            if (StringUtils.isNotBlank(form.getState())) {
                if ("0".equals(form.getState())) {
                    selectb.append(" and appley.state='0' and appley.state_name='待初审'");
                }
                if ("1".equals(form.getState())) {
                    selectb.append(" and appley.state='1'");
                }
                if ("3".equals(form.getState())) {
                    selectb.append(" and appley.state='2'");
                }
                if ("2".equals(form.getState())) {
                    selectb.append(" and appley.state='0' and appley.state_name='待终审'");
                }
            }
            // With isContain and no depId, the department set comes from BimsUtil.getChildDepsSql
            // over form.getControlDeps(), inlined as SQL text rather than bound. The
            // non-containing branch uses the same fallback.
            if(form.getIsContain() != null && form.getIsContain().contains("true")){
                if(StringUtils.isNotBlank(form.getDepId())){
                    selectb.append("and person.dep_Id in (select id from t_department connect by prior id = parent_id start with id = ?)");
                    list.add(form.getDepId());
                }else{
                    selectb.append("and person.dep_id in ("+BimsUtil.getChildDepsSql(form.getControlDeps())+")");
                }
            }else{
                if(StringUtils.isNotBlank(form.getDepId())) {
                    List<String> depIds = Arrays.asList(form.getDepId().split(",", -1));
                    selectb.append("and person.dep_Id in (" + concatSql(depIds.size()) + ") ");
                    list.addAll(depIds);
                }else{
                    selectb.append("and person.dep_id in ("+BimsUtil.getChildDepsSql(form.getControlDeps())+")");
                }
            }
        }
        String selectCount = "select count(*) " + selectb.toString();
        // The default order is person code; a non-blank orderBy switches to ascending application
        // creation date. The count query never carries an ORDER BY.
        String select = "select appley.* " + selectb.toString() + " order by person.code";
        if(form != null && StringUtils.isNotBlank(form.getOrderBy())){
            select = "select appley.* " + selectb.toString() + " order by appley.create_date";
        }
        String[] values = null;
        if(list.size() > 0){
            values = list.toArray(new String[0]);
        }
        return baseDao.getListBySQL(selectCount, select, values, page, DeviceApply.class);
    }

    @Override
    public List<DeviceApply> queryDeviceTypeByDeviceId(String deviceId) {
        // Returns every application for a device regardless of state, newest first, unlike
        // queryDeviceApplyApprovingByDeviceId, which excludes state '1'.
        String select = " from DeviceApply a where a.deviceId = ? order by createDate desc";
        return baseDao.getListByHQL(select, new Object[]{deviceId});
    }

    /**
     * 临时停用与启用记录查询
     * @param personId
     * @param state
     * @param startDate
     * @param endDate
     * @param page
     * @return
     */
    @Override
    public List<DevicePauseRecord> queryDevicePauseRecordByPersonId(String personId, String state, String startDate, String endDate, Page page) {
        String sCount = "select count(1) ";
        String sData = "select * ";

        // Person id and state are both bound unconditionally, so a state must be given. The dates
        // bound apply_date, and the sort follows page.getRp() as in the other per-person queries.
        StringBuilder selectHql = new StringBuilder(" from t_device_pause_record t where t.person_id = ? and t.state = ? ");
        List<Object> params = new ArrayList<Object>() {{
            add(personId);
            add(state);
        }};

        if (StringUtils.isNotBlank(startDate)) {
            selectHql.append(" and t.apply_date >= to_date(?, 'YYYY-MM-DD hh24:mi:ss') ");
            params.add(startDate+" 00:00:00");
        }
        if (StringUtils.isNotBlank(endDate)) {
            selectHql.append(" and t.apply_date <= to_date(?, 'YYYY-MM-DD hh24:mi:ss') ");
            params.add(endDate+" 23:59:59");
        }
        // 排序
        if (page.getRp() == 1) {
            selectHql.append("  order by t.apply_date ");
        } else {
            selectHql.append("  order by t.apply_date desc");
        }
        return baseDao.getListBySQL(sCount + selectHql.toString(), sData + selectHql.toString(), params.toArray(), page, DevicePauseRecord.class);
    }


}
