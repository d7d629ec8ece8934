/*
 * Holds wish-list criteria: brand and series id lists, price, mileage and age regions, and a car
 * type list. Each of the six properties has an explicit snake-case key on both accessors. Every
 * setter returns this, so the whole body can be built in one chained expression. toString prints
 * every field and uses the Java names, not the JSON keys.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class SetWishListOutBody {

	/**
	 * The setters store the lists they are given by reference. Changing a list after setting it
	 * changes what gets serialized.
	 */
	private ArrayList<String> brandIdList;
	private ArrayList<String> seriesIdList;
	/**
	 * The regions are opaque strings. No parsing or range check is done here.
	 */
	private String priceRegion;
	private String mileageRegion;
	private String ageRegion;

	/**
	 * The field is spelled carTypelist with a lowercase l, but the annotations map it to
	 * car_type_list.
	 */
	private ArrayList<String> carTypelist;

	@JSONField(name = "brand_id_list")
	public ArrayList<String> getBrandIdList() {
		return brandIdList;
	}

	@JSONField(name = "brand_id_list")
	public SetWishListOutBody setBrandIdList(ArrayList<String> brandIdList) {
		this.brandIdList = brandIdList;
		return this;
	}

	@JSONField(name = "series_id_list")
	public ArrayList<String> getSeriesIdList() {
		return seriesIdList;
	}

	@JSONField(name = "series_id_list")
	public SetWishListOutBody setSeriesIdList(ArrayList<String> seriesIdList) {
		this.seriesIdList = seriesIdList;
		return this;
	}

	@JSONField(name = "price_region")
	public String getPriceRegion() {
		return priceRegion;
	}

	@JSONField(name = "price_region")
	public SetWishListOutBody setPriceRegion(String priceRegion) {
		this.priceRegion = priceRegion;
		return this;
	}

	@JSONField(name = "mileage_region")
	public String getMileageRegion() {
		return mileageRegion;
	}

	@JSONField(name = "mileage_region")
	public SetWishListOutBody setMileageRegion(String mileageRegion) {
		this.mileageRegion = mileageRegion;
		return this;
	}

	@JSONField(name = "age_region")
	public String getAgeRegion() {
		return ageRegion;
	}

	@JSONField(name = "age_region")
	public SetWishListOutBody setAgeRegion(String ageRegion) {
		this.ageRegion = ageRegion;
		return this;
	}

	@JSONField(name = "car_type_list")
	public ArrayList<String> getCarTypelist() {
		return carTypelist;
	}

	@JSONField(name = "car_type_list")
	public SetWishListOutBody setCarTypelist(ArrayList<String> carTypelist) {
		this.carTypelist = carTypelist;
		return this;
	}

	@Override
	public String toString() {
		return "SetWishListOutBody [brandIdList=" + brandIdList
				+ ", seriesIdList=" + seriesIdList + ", priceRegion="
				+ priceRegion + ", mileageRegion=" + mileageRegion
				+ ", ageRegion=" + ageRegion + ", carTypelist=" + carTypelist
				+ "]";
	}

}
