/*
 * Body of CarModelReq naming a menu type and a series id, which fastjson writes as menu_type and
 * series_id; setters return this for chaining.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CarModelOutBody {
	private String menuType;
	private String seriesId;
	
	@JSONField(name="menu_type")
	public String getMenuType() {
		return menuType;
	}
	
	@JSONField(name="menu_type")
	public CarModelOutBody setMenuType(String menuType) {
		this.menuType = menuType;
		return this;
	}
	
	/**
	 * Both accessors must name the same key for it to round-trip.
	 */
	@JSONField(name="series_id")
	public String getSeriesId() {
		return seriesId;
	}
	@JSONField(name="series_id")
	public CarModelOutBody setSeriesId(String seriesId) {
		this.seriesId = seriesId;
		return this;
	}
	/**
	 * Lists both fields and prints null for any unset one, e.g. CarModelOutBody [menuType=null,
	 * seriesId=12].
	 */
	@Override
	public String toString() {
		return "CarModelOutBody [menuType=" + menuType + ", seriesId="
				+ seriesId + "]";
	}
	
}
