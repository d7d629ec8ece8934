/*
 * Request body for a timeline page. Every setter returns this, so callers can chain it.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TimelineOutBody {

	/**
	 * Has no JSONField, so it is written under the bean property name "pageNumber", like
	 * numberPerPage.
	 */
	private String pageNumber;
	private String numberPerPage;
	private String getUid;
	
	public String getPageNumber() {
		return pageNumber;
	}
	public TimelineOutBody setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}
	public String getNumberPerPage() {
		return numberPerPage;
	}
	public TimelineOutBody setNumberPerPage(String numberPerPage) {
		this.numberPerPage = numberPerPage;
		return this;
	}
	
	/**
	 * Without this mapping, the getter name getGetUid would give the property "getUid"; here it is
	 * sent as "get_uid".
	 */
	@JSONField(name = "get_uid")
	public String getGetUid() {
		return getUid;
	}
	
	@JSONField(name = "get_uid")
	public TimelineOutBody setGetUid(String getUid) {
		this.getUid = getUid;
		return this;
	}

}
