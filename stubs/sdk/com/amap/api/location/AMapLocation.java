/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap SDK, which is not available: an
 * Android Location with the address found for it (city, street, place) and the error of the
 * request (code 0 when it worked).
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.AMapException;

public class AMapLocation extends Location {
	private AMapException aMapException = new AMapException(AMapException.CODE_OK, "success");
	private String city;
	private String cityCode;
	private String street;
	private String poiName;
	private String poiId;

	public AMapLocation(String provider) {
		super(provider);
	}

	AMapLocation(Location l) {
		super(l);
	}

	public AMapException getAMapException() {
		return aMapException;
	}

	void setAMapException(AMapException aMapException) {
		this.aMapException = aMapException;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getStreet() {
		return street;
	}

	void setStreet(String street) {
		this.street = street;
	}

	public String getPoiName() {
		return poiName;
	}

	void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	/** Always null: Android's Geocoder gives no place ids. */
	public String getPoiId() {
		return poiId;
	}
}
