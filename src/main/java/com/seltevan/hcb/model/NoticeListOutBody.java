/*
 * Holds list-query settings: a key nid and a direction, a limit, and page number and size. Every
 * setter returns this so the settings can be chained. Only key_nid and num_limit have explicit
 * snake-case keys. Direction and the two page fields use fastjson's default names.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NoticeListOutBody {
	private String keyNid;
	private String direction;
	/**
	 * numLimit is kept as a String, while the page fields are boxed Integers. Any of them can stay
	 * null when it has not been set.
	 */
	private String numLimit;
	private Integer pageNumber;
	private Integer numberPerPage;

	/**
	 * The annotation is repeated on the setter so that parsing and writing agree on key_nid.
	 */
	@JSONField(name = "key_nid")
	public String getKeyNid() {
		return keyNid;
	}

	@JSONField(name = "key_nid")
	public NoticeListOutBody setKeyNid(String keyNid) {
		this.keyNid = keyNid;
		return this;
	}

	public String getDirection() {
		return direction;
	}

	public NoticeListOutBody setDirection(String direction) {
		this.direction = direction;
		return this;
	}

	@JSONField(name = "num_limit")
	public String getNumLimit() {
		return numLimit;
	}

	@JSONField(name = "num_limit")
	public NoticeListOutBody setNumLimit(String numLimit) {
		this.numLimit = numLimit;
		return this;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public NoticeListOutBody setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}

	public Integer getNumberPerPage() {
		return numberPerPage;
	}

	public NoticeListOutBody setNumberPerPage(Integer numberPerPage) {
		this.numberPerPage = numberPerPage;
		return this;
	}
}
