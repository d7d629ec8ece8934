package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CarModelOutBody {
	private String menuType;
	private String brandName;
	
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
	 * brandName is sent under key series_id, not brand_name. Both accessors must name the same key
	 * for it to round-trip.
	 */
	@JSONField(name="series_id")
	public String getBrandName() {
		return brandName;
	}
	@JSONField(name="series_id")
	public CarModelOutBody setBrandName(String brandName) {
		this.brandName = brandName;
		return this;
	}
	@Override
	public String toString() {
		return "CarBrandOutBody [menuType=" + menuType + ", brandName="
				+ brandName + "]";
	}
	
}
