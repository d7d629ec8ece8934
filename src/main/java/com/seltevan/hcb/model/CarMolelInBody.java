/*
 * Body of CarModelResp: the ModelDetail list that fastjson maps from series_detail, on top of what
 * InBody holds.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.ModelDetail;

import java.util.ArrayList;

public class CarMolelInBody extends InBody {
	
	/**
	 * Null until it is set or parsed; the setter stores the given list itself rather than a copy.
	 */
	private ArrayList<ModelDetail> seriesDetail;

	@JSONField(name="series_detail")
	public ArrayList<ModelDetail> getSeriesDetail() {
		return seriesDetail;
	}

	@JSONField(name="series_detail")
	public void setSeriesDetail(ArrayList<ModelDetail> seriesDetail) {
		this.seriesDetail = seriesDetail;
	}
}
