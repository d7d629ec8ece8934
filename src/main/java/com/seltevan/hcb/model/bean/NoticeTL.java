/*
 * Describes one timeline entry on top of NoticeBase, adding car listing fields such as price,
 * mileage, registration time and location. Getter and setter pairs carry matching fastjson names,
 * so the same snake_case keys are used for reading and for writing. price and mileage have no
 * annotation and keep their property names.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
*	时间线动态
* 
*/
public class NoticeTL extends NoticeBase{
	/**
	 * The timeline type is kept as text under timeline_type, and this class does not restrict its
	 * values.
	 */
	private String tlType;
	/**
	 * Read from and written to key_nid.
	 */
	private String keyNid;
	/**
	 * Price, mileage and market price are all strings, so any arithmetic needs the caller to parse
	 * them first.
	 */
	private String price;
	private String mileage;
	/**
	 * Maps to registration_time rather than a key built from the field name.
	 */
	private String registTime;
	private String modelId;
	private String carLocation;
	private String marketPrice;
	/**
	 * Written as share_title.
	 */
	private String shareTitle;
	
	@JSONField(name = "timeline_type")
	public String getTlType() {
		return tlType;
	}
	
	@JSONField(name = "timeline_type")
	public void setTlType(String tlType) {
		this.tlType = tlType;
	}
	
	@JSONField(name = "key_nid")
	public String getKeyNid() {
		return keyNid;
	}
	
	@JSONField(name = "key_nid")
	public void setKeyNid(String keyNid) {
		this.keyNid = keyNid;
	}
	
	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getMileage() {
		return mileage;
	}
	
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	
	@JSONField(name = "model_id")
	public String getModelId() {
		return modelId;
	}
	
	
	@JSONField(name = "model_id")
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	
	
	@JSONField(name = "registration_time")
	public String getRegistTime() {
		return registTime;
	}
	
	
	@JSONField(name = "registration_time")
	public void setRegistTime(String registTime) {
		this.registTime = registTime;
	}
	
	@JSONField(name = "car_location")
	public String getCarLocation() {
		return carLocation;
	}
	
	@JSONField(name = "car_location")
	public void setCarLocation(String carLocation) {
		this.carLocation = carLocation;
	}
	
	@JSONField(name = "market_price")
	public String getMarketPrice() {
		return marketPrice;
	}
	
	@JSONField(name = "market_price")
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	
	@JSONField(name = "share_title")
	public String getShareTitle() {
		return shareTitle;
	}
	
	@JSONField(name = "share_title")
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
}
