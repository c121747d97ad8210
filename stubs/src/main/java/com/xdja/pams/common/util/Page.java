package com.xdja.pams.common.util;

/**
 * Host stand-in: paging of a list query: page number (from 1), rows per page (rp), and the total
 * the count query found.
 */
public class Page {
	private int page = 1;
	private int rp = 20;
	private int total;

	public Page() {
	}

	public Page(int page, int rp) {
		this.page = page;
		this.rp = rp;
	}

	public Page(String page, String rp) {
		this(page == null || page.isEmpty() ? 1 : Integer.parseInt(page), rp == null || rp.isEmpty() ? 20 : Integer.parseInt(rp));
	}

	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getRp() {
		return rp;
	}
	public void setRp(int rp) {
		this.rp = rp;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
