/*
 * Reads the series list for one brand from an asset named by the brand id and caches it in this
 * instance, so each loader serves a single id.
 */
package com.seltevan.hcb.utils.car;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.bean.SeriesDetail;
import com.seltevan.hcb.utils.FileUtil;
import com.seltevan.hcb.utils.LoggerUtil;
import com.seltevan.hcb.utils.StringUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CarSeriesLoader {
private static final Logger LOG = LoggerFactory.getLogger(CarSeriesLoader.class);
	
	private String id;
	
	private ArrayList<SeriesDetail> seriesDetail;
	
	public CarSeriesLoader(String id) {
		this.id = id;
	}
	
	public ArrayList<SeriesDetail> load(Context context) {
		if (seriesDetail != null)
			return seriesDetail;
		// Example: id "33" reads "BrandSeries/brand_id_33.json". When the content is empty or
		// fails to parse, the result stays null and the next call reads the file again.
		String series = FileUtil.readAssets(context, "BrandSeries/brand_id_" + id + ".json");
		LoggerUtil.d(LOG, "got file. " + series);
		if (!StringUtil.isEmpty(series))
			try {
				seriesDetail = (ArrayList<SeriesDetail>) JSONObject.parseArray(series, SeriesDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return seriesDetail;
	}
}
