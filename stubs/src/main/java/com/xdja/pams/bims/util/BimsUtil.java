package com.xdja.pams.bims.util;

/**
 * Host stand-in: SQL helpers of the person/department part of the host.
 */
public class BimsUtil {
	/** SQL selecting the ids of the given departments (comma list) and of all departments below them. */
	public static String getChildDepsSql(String controlDeps) {
		StringBuilder ids = new StringBuilder();
		for (String id : (controlDeps == null ? "" : controlDeps).split(",")) {
			ids.append(ids.length() == 0 ? "" : ",").append('\'').append(id.trim().replace("'", "''")).append('\'');
		}
		return "select id from t_department connect by prior id=parent_id start with id in (" + ids + ")";
	}
}
