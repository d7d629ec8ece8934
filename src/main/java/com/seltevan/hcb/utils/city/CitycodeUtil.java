/*
 * One shared instance holds two code lists that getProvince and getCity refill on every call. The
 * getters hand out those same list objects, not copies, so a list held by a caller changes on the
 * next call. Read a code by the index of a name from the name list returned by the same call.
 */
package com.seltevan.hcb.utils.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns the city data into the name lists the wheels show. Each call also keeps the codes of the
 * names it returned, in the same order, so a wheel index maps back to a code.
 */
public class CitycodeUtil {
	private static CitycodeUtil singleton;
	private final ArrayList<String> province_list_code = new ArrayList<String>();
	private final ArrayList<String> city_list_code = new ArrayList<String>();

	private CitycodeUtil() {
	}

	/**
	 * synchronized so that concurrent first calls still build only one instance.
	 */
	public static synchronized CitycodeUtil getSingleton() {
		if (singleton == null) {
			singleton = new CitycodeUtil();
		}
		return singleton;
	}

	/** Province names; their codes go to getProvince_list_code(). */
	public ArrayList<String> getProvince(List<CityInfo> provinces) {
		ArrayList<String> names = new ArrayList<String>();
		province_list_code.clear();
		for (CityInfo info : provinces) {
			names.add(info.getName());
			province_list_code.add(info.getCode());
		}
		return names;
	}

	/** Names of the cities of one province; their codes go to getCouny_list_code(). */
	public ArrayList<String> getCity(HashMap<String, ArrayList<CityInfo>> cityMap, String provinceCode) {
		ArrayList<String> names = new ArrayList<String>();
		city_list_code.clear();
		// An unknown province code gives an empty name list and leaves the city codes empty too.
		ArrayList<CityInfo> citys = cityMap.get(provinceCode);
		if (citys != null) {
			for (CityInfo info : citys) {
				names.add(info.getName());
				city_list_code.add(info.getCode());
			}
		}
		return names;
	}

	public ArrayList<String> getProvince_list_code() {
		return province_list_code;
	}

	public ArrayList<String> getCouny_list_code() {
		return city_list_code;
	}
}
