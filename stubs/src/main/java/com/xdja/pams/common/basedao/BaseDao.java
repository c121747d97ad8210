/*
 * Every query runs on the current Hibernate session, which the class-level @Transactional binds to
 * the call. For a paged list, the count query runs first with its trailing order by removed, and
 * then the page query runs; both get the same parameters.
 */
package com.xdja.pams.common.basedao;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Entity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.NativeQuery;
import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import com.xdja.pams.common.util.Page;

/**
 * Host stand-in: the host's data access on Hibernate. HQL and native SQL take positional "?"
 * parameters; native SQL lists map to an entity class, to Map (keys as the database labels them)
 * or to a plain bean (label matched to property, case and "_" ignored). Before native SQL runs,
 * the two Oracle constructs the database lacks are rewritten: "connect by prior id=parent_id start
 * with id ..." over t_department into a recursive query, and "(+)" outer joins into left joins.
 */
@Repository
@Transactional
@SuppressWarnings({"unchecked", "rawtypes"})
public class BaseDao {

	private static final Pattern CONNECT_BY = Pattern.compile(
			"select\\s+id\\s+from\\s+t_department\\s+connect\\s+by\\s+prior\\s+id\\s*=\\s*parent_id\\s+start\\s+with\\s+id\\s*(=\\s*\\?|in\\s*\\([^)]*\\))",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern FROM_LIST = Pattern.compile(
			"\\bfrom\\s+((?:\\w+\\s+\\w+\\s*,\\s*)+\\w+\\s+\\w+)\\s+where\\s+", Pattern.CASE_INSENSITIVE);
	private static final Pattern OUTER_MARK = Pattern.compile("(\\w+)\\.\\w+\\s*\\(\\+\\)");
	private static final Pattern ALIAS_USE = Pattern.compile("\\b(\\w+)\\.\\w+");
	private static final Pattern CLAUSE_END = Pattern.compile("\\s(group|order)\\s+by\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern AND = Pattern.compile("\\band\\b", Pattern.CASE_INSENSITIVE);

	@Autowired
	private SessionFactory sessionFactory;

	private Session session() {
		return sessionFactory.getCurrentSession();
	}

	public void create(Object entity) {
		session().save(entity);
	}

	public void update(Object entity) {
		session().update(entity);
	}

	public void delete(Object entity) {
		session().delete(entity);
	}

	public Object getObjectById(Class clazz, Serializable id) {
		return session().get(clazz, id);
	}

	public <T> List<T> getListByHQL(String hql, Object[] values) {
		Query query = session().createQuery(numberParameters(hql));
		bind(query, values);
		return query.list();
	}

	public <T> List<T> getListBySQL(String sql, Object[] values, Class clazz) {
		return getListBySQL(null, sql, values, null, clazz);
	}

	public <T> List<T> getListBySQL(String countSql, String sql, Object[] values, Page page, Class clazz) {
		if (page != null && countSql != null) {
			NativeQuery count = session().createNativeQuery(toDatabaseSql(withoutOrderBy(countSql)));
			bind(count, values);
			Object total = count.uniqueResult();
			page.setTotal(total == null ? 0 : ((Number) total).intValue());
		}
		NativeQuery query = session().createNativeQuery(toDatabaseSql(sql));
		bind(query, values);
		if (page != null) {
			// Pages count from 1: page 3 with rp 20 skips 40 rows and returns at most 20.
			query.setFirstResult((page.getPage() - 1) * page.getRp());
			query.setMaxResults(page.getRp());
		}
		if (clazz.isAnnotationPresent(Entity.class)) {
			return query.addEntity(clazz).list();
		}
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List<Map<String, Object>> rows = query.list();
		if (Map.class.isAssignableFrom(clazz)) {
			return (List<T>) rows;
		}
		Map<String, PropertyDescriptor> properties = new LinkedHashMap<>();
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(clazz)) {
			properties.put(normalize(pd.getName()), pd);
		}
		List<T> beans = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			beans.add((T) toBean(row, clazz, properties));
		}
		return beans;
	}

	public String getSingleValue(String sql) {
		List<Object> list = session().createNativeQuery(toDatabaseSql(sql)).setMaxResults(1).list();
		if (list.isEmpty() || list.get(0) == null) {
			return null;
		}
		Object value = list.get(0);
		return String.valueOf(value instanceof Object[] ? ((Object[]) value)[0] : value);
	}

	public int updateBySql(String sql, Object[] values) {
		NativeQuery query = session().createNativeQuery(toDatabaseSql(sql));
		bind(query, values);
		return query.executeUpdate();
	}

	private void bind(Query query, Object[] values) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				query.setParameter(i + 1, values[i]);
			}
		}
	}

	private Object toBean(Map<String, Object> row, Class clazz, Map<String, PropertyDescriptor> properties) {
		Object bean = BeanUtils.instantiateClass(clazz);
		for (Map.Entry<String, Object> column : row.entrySet()) {
			PropertyDescriptor pd = properties.get(normalize(column.getKey()));
			Method setter = pd == null ? null : pd.getWriteMethod();
			if (setter == null || column.getValue() == null) {
				continue;
			}
			Object value = column.getValue();
			Class<?> type = setter.getParameterTypes()[0];
			if (type == String.class && !(value instanceof String)) {
				value = String.valueOf(value);
			} else if ((type == Integer.class || type == int.class) && value instanceof Number) {
				value = ((Number) value).intValue();
			}
			try {
				setter.invoke(bean, value);
			} catch (Exception e) {
				throw new IllegalStateException("cannot set " + pd.getName() + " of " + clazz.getName(), e);
			}
		}
		return bean;
	}

	private static String normalize(String name) {
		return name.replace("_", "").toLowerCase();
	}

	/**
	 * Numbers each positional "?" outside string literals (?1, ?2 ...), as Hibernate binds them; a
	 * space follows the number, as the SQL may go on right after the "?" ("w.type = ?and ...").
	 */
	private static String numberParameters(String sql) {
		StringBuilder sb = new StringBuilder();
		boolean inLiteral = false;
		int n = 0;
		for (char c : sql.toCharArray()) {
			if (c == '\'') {
				inLiteral = !inLiteral;
			}
			sb.append(c);
			if (c == '?' && !inLiteral) {
				// Example: "a = ? and b = 'x?'" becomes "a = ?1  and b = 'x?'". An escaped ''
				// flips the literal flag twice, so the flag ends where it started.
				sb.append(++n).append(' ');
			}
		}
		return sb.toString();
	}

	private static String withoutOrderBy(String sql) {
		return sql.replaceAll("(?i)\\s+order\\s+by\\s+[^)]*$", "");
	}

	static String toDatabaseSql(String sql) {
		Matcher m = CONNECT_BY.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// the start condition stays outside the recursive part: H2 1.4.200 loses a parameter
			// inside it when the query sits in a derived table, e.g. "select count(..) from (..)"
			m.appendReplacement(sb, Matcher.quoteReplacement("with recursive r(root, id) as (select id, id from t_department"
					+ " union all select r.root, t.id from t_department t join r on t.parent_id = r.id) select id from r where root "
					+ m.group(1)));
		}
		m.appendTail(sb);
		return numberParameters(outerJoins(sb.toString()));
	}

	/** Rewrites each "from a x, b y, ... where" whose WHERE marks aliases with (+) into left joins. */
	private static String outerJoins(String sql) {
		if (!sql.contains("(+)")) {
			return sql;
		}
		Matcher from = FROM_LIST.matcher(sql);
		if (!from.find()) {
			return sql;
		}
		int whereStart = from.end();
		int whereEnd = whereStart;
		int depth = 0;
		List<String> terms = new ArrayList<>();
		int termStart = whereStart;
		for (; whereEnd < sql.length(); whereEnd++) {
			char c = sql.charAt(whereEnd);
			if (c == '(') {
				depth++;
			} else if (c == ')') {
				if (--depth < 0) {
					break;
				}
			} else if (depth == 0) {
				String rest = sql.substring(whereEnd);
				Matcher end = CLAUSE_END.matcher(rest);
				if (end.lookingAt()) {
					break;
				}
				Matcher and = AND.matcher(rest);
				// A standalone word "and" at depth 0 ends a term. Adding 2 here, plus the loop's
				// own step, moves past the word.
				if (and.lookingAt() && (whereEnd == 0 || !Character.isLetterOrDigit(sql.charAt(whereEnd - 1)))) {
					terms.add(sql.substring(termStart, whereEnd));
					termStart = whereEnd + 3;
					whereEnd += 2;
				}
			}
		}
		terms.add(sql.substring(termStart, whereEnd));

		Map<String, String> tables = new LinkedHashMap<>();
		for (String item : from.group(1).split(",")) {
			String[] parts = item.trim().split("\\s+");
			tables.put(parts[1].toLowerCase(), parts[0]);
		}
		Map<String, List<String>> joinTerms = new LinkedHashMap<>();
		List<String> where = new ArrayList<>();
		for (String term : terms) {
			Matcher mark = OUTER_MARK.matcher(term);
			if (mark.find()) {
				joinTerms.computeIfAbsent(mark.group(1).toLowerCase(), k -> new ArrayList<>())
						.add(term.replace("(+)", "").trim());
			} else if (!term.trim().isEmpty()) {
				where.add(term.trim());
			}
		}
		List<String> placed = new ArrayList<>();
		StringBuilder fromClause = new StringBuilder();
		for (Map.Entry<String, String> table : tables.entrySet()) {
			if (!joinTerms.containsKey(table.getKey())) {
				fromClause.append(fromClause.length() == 0 ? "" : ", ").append(table.getValue()).append(' ').append(table.getKey());
				placed.add(table.getKey());
			}
		}
		// Each pass adds a left join only when every alias named in its terms is already placed.
		// For example, b(+) tied to a and c(+) tied to b come out as "a left join b ... left join
		// c". If a pass places none, the joins cannot be ordered.
		while (placed.size() < tables.size()) {
			boolean progress = false;
			for (Map.Entry<String, List<String>> join : joinTerms.entrySet()) {
				String alias = join.getKey();
				if (placed.contains(alias) || !namesOnly(join.getValue(), alias, placed)) {
					continue;
				}
				fromClause.append(" left join ").append(tables.get(alias)).append(' ').append(alias)
						.append(" on ").append(String.join(" and ", join.getValue()));
				placed.add(alias);
				progress = true;
			}
			if (!progress) {
				throw new IllegalArgumentException("cannot order the outer joins of: " + sql);
			}
		}
		return sql.substring(0, from.start()) + "from " + fromClause + " where " + String.join(" and ", where) + " "
				+ sql.substring(whereEnd);
	}

	private static boolean namesOnly(List<String> terms, String alias, List<String> placed) {
		for (String term : terms) {
			Matcher use = ALIAS_USE.matcher(term);
			while (use.find()) {
				String other = use.group(1).toLowerCase();
				if (!other.equals(alias) && !placed.contains(other)) {
					return false;
				}
			}
		}
		return true;
	}
}
