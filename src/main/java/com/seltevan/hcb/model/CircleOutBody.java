/*
 * Paging parameters for CircleReq, both held as strings with chainable setters, e.g. new
 * CircleOutBody().setPageNumber("1").setNumberPerPage("10").
 */
package com.seltevan.hcb.model;

public class CircleOutBody {
	//分页偏移量
	private String pageNumber;
	//每页返回数量
	private String numberPerPage;
	
	public String getPageNumber() {
		return pageNumber;
	}
	public CircleOutBody setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}
	public String getNumberPerPage() {
		return numberPerPage;
	}
	public CircleOutBody setNumberPerPage(String numberPerPage) {
		this.numberPerPage = numberPerPage;
		return this;
	}
	
	
	
}
