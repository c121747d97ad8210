/*
 * Reads and writes feedback records and their replies through the injected BaseDao, the only state
 * the class holds. Single records are saved, updated or loaded by handing the entity or its class
 * and id straight to BaseDao. The paged search builds one SQL tail from the query form and reuses
 * it for a count query and a row query, so the total and the rows share the same filters. Reply
 * lists use HQL with positional parameters, while the unread count is built as one SQL string.
 */
package pams.function.guiyang.dao.impl;

import com.xdja.pams.common.basedao.BaseDao;
import com.xdja.pams.common.util.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.guiyang.bean.HitchFeedbackQueryForm;
import pams.function.guiyang.dao.HitchFeedbackDao;
import pams.function.guiyang.entity.HitchFeedback;
import pams.function.guiyang.entity.HitchReply;
import pams.function.guiyang.util.GuiYangConst;

@Repository
public class HitchFeedbackDaoImpl  implements HitchFeedbackDao {
	@Autowired
	private BaseDao baseDao;

	@Override
	public void save(Serializable entity) {
		 baseDao.create(entity);
	}

	@Override
	public void update(Serializable entity) {
		baseDao.update(entity);
	}

	@Override
	public HitchFeedback getHitchFeedbackById(Serializable id) {

		return (HitchFeedback) baseDao.getObjectById(HitchFeedback.class, id);
	}

	@Override
	public HitchReply getHitchReplyById(Serializable id) {
		return (HitchReply) baseDao.getObjectById(HitchReply.class, id);
	}

	@Override
	public List<HitchFeedback> queryHitchFeedback(
			HitchFeedbackQueryForm queryForm, Page page) {

		// The FROM and WHERE tail is kept apart so it can later be prefixed with both a count and
		// a select. Because the join condition is already present, every later condition can start
		// with " and ".
		String sql = " from T_HITCHFEEDBACK h, t_person p where h.person_id = p.id ";
		List<Object> params = new ArrayList<>();

		if(StringUtils.isNotBlank(queryForm.getState())){
			if(GuiYangConst.HITCHFEEDBACK_STATE_UNSOLVE.equals(queryForm.getState())){  // 状态3查询所有state不为2的记录
				sql += " and h.state<>'2'";
			}else{
				// Any other non-blank state is compared exactly and bound as a parameter.
				sql += " and h.state = ? ";
				params.add(queryForm.getState());
			}
		}

		if(StringUtils.isNotBlank(queryForm.getPersonId())){
			sql += " and h.person_id = ? ";
			params.add(queryForm.getPersonId());
		}
		if(StringUtils.isNotBlank(queryForm.getCode())){
			sql += " and p.code like ? ";
			// Code and name match anywhere in the value: "12" is bound as "%12%".
			params.add("%" + queryForm.getCode() + "%");
		}
		if(StringUtils.isNotBlank(queryForm.getName())){
			sql += " and p.name like ? ";
			params.add("%" + queryForm.getName() + "%");
		}
		if(StringUtils.isNotBlank(queryForm.getStartDate())){
			// The start day gets a start-of-day time and the end day an end-of-day time, so both
			// boundary days are included in full.
			sql += " and h.create_date >= to_date(?,'YYYY-MM-DD HH24:MI:SS') ";
			params.add(queryForm.getStartDate()+" 00:00:00");
		}
		if(StringUtils.isNotBlank(queryForm.getEndDate())){
			sql += " and h.create_date <= to_date(?,'YYYY-MM-DD HH24:MI:SS') ";
			params.add(queryForm.getEndDate()+" 23:59:59");
		}
		
		if(StringUtils.isNotBlank(queryForm.getIsContain()) && ! "true".equals(queryForm.getIsContain()))
		{
			if(StringUtils.isNotBlank(queryForm.getDepId()))
			{
				String depIds = buildInPlaceholders(queryForm.getDepId(), params);
				sql += " and p.dep_id in ("+depIds+") ";
			}
		}else
		{
			if(StringUtils.isNotBlank(queryForm.getDepId()))
			{
				String depIds = buildInPlaceholders(queryForm.getDepId(), params);
				sql += " and p.dep_id in ("+depIds+") ";
			}
		}

		// Any non-blank orderBy value adds only ascending create_date order; the value itself
		// never reaches the SQL.
		if(StringUtils.isNotBlank(queryForm.getOrderBy())){
			// 目前只有升序
			sql += " order by h.create_date";
		}

		// Both queries share one tail and one parameter array, so the parameters stay in the order
		// their conditions were appended.
		String selectCount = "select count(h.id) "+ sql;
		String select = "select h.*  " +sql;

		return baseDao.getListBySQL(selectCount, select, params.toArray(), page, HitchFeedback.class);
	}

	/**
	 * 将逗号分隔的部门ID转换为参数占位符，并把各ID加入参数列表
	 */
	private String buildInPlaceholders(String depId, List<Object> params) {
		// Splitting with limit -1 keeps trailing empty pieces: "a,b," yields "?,?,?" and binds
		// "a", "b" and "". A placeholder and its parameter are added in the same step, so their
		// counts always match.
		StringBuilder placeholders = new StringBuilder();
		for (String id : depId.split(",", -1)) {
			if (placeholders.length() > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
			params.add(id);
		}
		return placeholders.toString();
	}

	@Override
	public List<HitchReply> getHitchFeedbackHitchReply(Serializable id) {
		// Only replies whose replyId is null are returned for the given feedback id.
		String sql = "from HitchReply r where r.hitchId = ? and r.replyId is null  ";
		return baseDao.getListByHQL(sql, new Object[]{id});
	}

	@Override
	public List<HitchReply> getHitchReplyByPersonId(Serializable feedBackId,
			Serializable personId) {
		String sql = "from HitchReply r where r.hitchId = ? and r.personId = ? and r.replyId is null  ";
		return baseDao.getListByHQL(sql, new Object[]{feedBackId,personId});
	}

	@Override
	public String queryHitchFeedbackUnreadCount(Serializable personId) {
		// The person id is placed inside the quoted literal after passing through quoteLiteral.
		String sql = "select count(id) from T_HITCHFEEDBACK where state <> '2' and unread = '0' and person_id='"+quoteLiteral(personId)+"'";
		return baseDao.getSingleValue(sql);
	}

	/**
	 * 将值转换为SQL字符串字面量内容，单引号按SQL规则转义
	 */
	private String quoteLiteral(Serializable value) {
		// String.valueOf turns null into "null", and each single quote is doubled, so "a'b"
		// becomes "a''b".
		return String.valueOf(value).replace("'", "''");
	}
}
