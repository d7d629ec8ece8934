/*
 * Loads the brand list from the che168_brand.json asset once and keeps it in a static field shared
 * by all callers. Each brand then gets a local logo path built from BrandLogoMap.json, which pairs
 * brand ids with logo file names. If the brand list fails to load, the field stays null and the
 * next load call tries again.
 */
package com.seltevan.hcb.utils.car;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.bean.BrandDetail;
import com.seltevan.hcb.utils.FileUtil;
import com.seltevan.hcb.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarBrandLoader {
	private static ArrayList<BrandDetail> brandInfo;
	
	public static ArrayList<BrandDetail> load(Context context) {
		if (brandInfo == null) {
			loadBrandList(context);
			// Logos are filled only after a successful parse, because fillLocalLogos iterates
			// brandInfo.
			if (brandInfo != null)
				fillLocalLogos(context);
		}
		return brandInfo;
	}
	
	private static void loadBrandList(Context context) {
		String brands = FileUtil.readAssets(context, "che168_brand.json");
		if (!StringUtil.isEmpty(brands))
			try {
				brandInfo = (ArrayList<BrandDetail>) JSONObject.parseArray(brands, BrandDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	private static void fillLocalLogos(Context context) {
		List<BrandAndLogo> brandAndLogos = loadLogoMap(context);
		// If the logo map fails to load, the brands are returned with their local logo paths left
		// unset.
		if (brandAndLogos != null) {
			Map<String, String> kvMap = new HashMap<String, String>(brandAndLogos.size());
			for(BrandAndLogo bal : brandAndLogos) {
				// For duplicate brand keys the later entry wins, because HashMap.put overwrites.
				kvMap.put(bal.brand, bal.logo);
			}
			for(BrandDetail bd : brandInfo) {
				// Example: a brand id mapped to logo "x1" gets "BrandLogos/x1.png".
				bd.setLocalLogoFile("BrandLogos/"+ kvMap.get(bd.getBrandId()) + ".png");
			}
		}
	}
	
	private static List<BrandAndLogo> loadLogoMap(Context context) {
		List<BrandAndLogo> brandMap = null;
		String brandAndLogos = FileUtil.readAssets(context, "BrandLogoMap.json");
		if (!StringUtil.isEmpty(brandAndLogos))
			try {
				brandMap = JSONObject.parseArray(brandAndLogos, BrandAndLogo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return brandMap;
	}
	
	public static class BrandAndLogo {
		String brand;
		String logo;
		public String getBrand() {
			return brand;
		}
		public void setBrand(String brand) {
			this.brand = brand;
		}
		public String getLogo() {
			return logo;
		}
		public void setLogo(String logo) {
			this.logo = logo;
		}
	}
}
