/*
 * Holds the parsed city data: the provinces in list order, and a map from each province's code to
 * its cities, which CitycodeUtil.getCity looks up by that code.
 */
package com.seltevan.hcb.utils.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The whole of assets/citys.json: {"provinces":[CityInfo...], "citys":{"<province code>":[CityInfo...]}}.
 */
public class Country {
	private List<CityInfo> provinces;
	/** Cities grouped by the code of their province. */
	private HashMap<String, ArrayList<CityInfo>> citys;

	public List<CityInfo> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<CityInfo> provinces) {
		this.provinces = provinces;
	}

	public HashMap<String, ArrayList<CityInfo>> getCitys() {
		return citys;
	}

	public void setCitys(HashMap<String, ArrayList<CityInfo>> citys) {
		this.citys = citys;
	}
}
