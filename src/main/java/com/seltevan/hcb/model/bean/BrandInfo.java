/*
 * Holds brand and series selection data as parallel string lists, with no JSON mappings. Most
 * setters return this for chaining; setInfoList returns void.
 */
package com.seltevan.hcb.model.bean;

import java.util.ArrayList;

public class BrandInfo {

	private ArrayList<String> brandList;
	private ArrayList<String> seriesList;
	private ArrayList<String> logoList;
	/**
	 * Exposed through isBrand() and setBrand, so bean tools see it as the property "brand".
	 */
	private boolean isBrand;
	private ArrayList<String> infoList;
	/**
	 * The picked brand or series id of each slot, in the order of infoList.
	 */
	private ArrayList<String> idList;

	public ArrayList<String> getBrandList() {
		return brandList;
	}
	public BrandInfo setBrandList(ArrayList<String> brandList) {
		this.brandList = brandList;
		return this;
	}
	public ArrayList<String> getSeriesList() {
		return seriesList;
	}
	public BrandInfo setSeriesList(ArrayList<String> seriesList) {
		this.seriesList = seriesList;
		return this;
	}
	public ArrayList<String> getLogoList() {
		return logoList;
	}
	public BrandInfo setLogoList(ArrayList<String> logoList) {
		this.logoList = logoList;
		return this;
	}
	public boolean isBrand() {
		return isBrand;
	}
	public BrandInfo setBrand(boolean isBrand) {
		this.isBrand = isBrand;
		return this;
	}
	/**
	 * Covers the brand, series and logo lists and the flag, but not infoList or idList.
	 */
	@Override
	public String toString() {
		return "BrandInfo [brandList=" + brandList + ", seriesList="
				+ seriesList + ", logoList=" + logoList + ", isBrand="
				+ isBrand + "]";
	}
	public ArrayList<String> getIdList() {
		return idList;
	}
	public BrandInfo setIdList(ArrayList<String> idList) {
		this.idList = idList;
		return this;
	}
	public ArrayList<String> getInfoList() {
		return infoList;
	}
	public void setInfoList(ArrayList<String> infoList) {
		this.infoList = infoList;
	}
	
	
	
}
