/*
 * Parses the citys.json asset into a Country once and caches it statically for all callers; after
 * empty or unparsable content it returns null and retries on the next call.
 */
package com.seltevan.hcb.utils.city;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.utils.FileUtil;
import com.seltevan.hcb.utils.StringUtil;

public class CityLoader {
	
	private static Country country;

	public CityLoader() {

	}

	public static Country load(Context context) {
		if (country != null)
			return country;
		String cityinfo = FileUtil.readAssets(context, "citys.json");
		if (!StringUtil.isEmpty(cityinfo)) {
			try {
			country = JSONObject.parseObject(cityinfo, Country.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return country;
	}
	
}
