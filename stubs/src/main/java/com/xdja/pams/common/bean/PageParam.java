package com.xdja.pams.common.bean;

/**
 * Host stand-in: the request parameters of a menu page and of a paged list (page, rows).
 */
public class PageParam {
	private String menuId;
	private String parentId;
	private String page = "1";
	private String rows = "20";

	public String getMenuId() {
		return menuId;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getRows() {
		return rows;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
}
