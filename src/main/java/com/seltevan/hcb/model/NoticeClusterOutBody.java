/*
 * Holds paging, search, location, zone, filter and sort settings that fastjson turns into JSON
 * through the getters and setters. Only zoneId has an explicit key, zone_id. The other properties
 * use fastjson's default names, which come from their accessors. The paging, filter and sort
 * setters return this, so one expression can build the object. The search, location and zone
 * setters return void and have to be called as separate statements.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.bean.ClusterFilter;

public class NoticeClusterOutBody {
	/**
	 * These are primitive ints, so they stay 0 until set and are never null.
	 */
	private int pageNumber;
	private int numberPerPage;
	private String searchStr; // 搜索的关键字
	private String location; // customer location
	private String zoneId; // region id
	private ClusterFilter filterValue;
	private String sortValue;
	private String sortOrder;

	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Returns this, so calls chain, for example new
	 * NoticeClusterOutBody().setPageNumber(1).setNumberPerPage(20).
	 */
	public NoticeClusterOutBody setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}

	public int getNumberPerPage() {
		return numberPerPage;
	}

	public NoticeClusterOutBody setNumberPerPage(int numberPerPage) {
		this.numberPerPage = numberPerPage;
		return this;
	}

	public String getSearchStr() {
		return searchStr;
	}

	/**
	 * Returns void, so unlike the paging setters it cannot sit inside a chain.
	 */
	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * The annotation is repeated on the setter so that parsing and writing both use zone_id rather
	 * than zoneId.
	 */
	@JSONField(name = "zone_id")
	public String getZoneId() {
		return zoneId;
	}

	@JSONField(name = "zone_id")
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public ClusterFilter getFilterValue() {
		return filterValue;
	}

	public NoticeClusterOutBody setFilterValue(ClusterFilter filterValue) {
		this.filterValue = filterValue;
		return this;
	}

	public String getSortValue() {
		return sortValue;
	}

	public NoticeClusterOutBody setSortValue(String sortValue) {
		this.sortValue = sortValue;
		return this;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public NoticeClusterOutBody setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
		return this;
	}

}
