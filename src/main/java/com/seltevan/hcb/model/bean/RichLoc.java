/*
 * Holds one geographic point with its address details, and the editors use it for both notice and
 * activity locations. Each setter returns this, so a location can be built in one chained
 * expression. Only cityId and poiUid get snake_case JSON keys; the other fields use their property
 * names.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
*	地理位置信息<br>
* 
*/
public class RichLoc {
	/**
	 * These are primitive doubles, so an unset coordinate reads as 0.0 rather than null. It cannot
	 * be told apart from a real zero longitude or latitude.
	 */
	private double longitude;
	private double latitude;
	private String address;
	private String city;
	private String cityId;
	/**
	 * Written as poi_uid.
	 */
	private String poiUid;
	private String type;
	private String tel;
	private String name;
	
	public double getLongitude() {
		return longitude;
	}
	
	public RichLoc setLongitude(double longitude) {
		this.longitude = longitude;
		return this;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public RichLoc setLatitude(double latitude) {
		this.latitude = latitude;
		return this;
	}
	
	public String getAddress() {
		return address;
	}
	
	public RichLoc setAddress(String address) {
		this.address = address;
		return this;
	}
	
	public String getCity() {
		return city;
	}
	
	public RichLoc setCity(String city) {
		this.city = city;
		return this;
	}
	
	@JSONField(name="city_id")
	public String getCityId() {
		return cityId;
	}
	
	@JSONField(name="city_id")
	public RichLoc setCityId(String cityId) {
		this.cityId = cityId;
		return this;
	}
	
	@JSONField(name="poi_uid")
	public String getPoiUid() {
		return poiUid;
	}
	
	@JSONField(name="poi_uid")
	public RichLoc setPoiUid(String poiUid) {
		this.poiUid = poiUid;
		return this;
	}
	
	public String getType() {
		return type;
	}
	
	public RichLoc setType(String type) {
		this.type = type;
		return this;
	}
	
	public String getTel() {
		return tel;
	}
	
	public RichLoc setTel(String tel) {
		this.tel = tel;
		return this;
	}
	
	public String getName() {
		return name;
	}
	
	public RichLoc setName(String name) {
		this.name = name;
		return this;
	}
}
