/*
 * Carries a car series' brand id, series id and two series names under snake_case JSON keys. The
 * setters return this for chaining, and a toString lists all four fields.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 车系信息<br>
 * <br>
 */
public class SeriesDetail {
	private String brandId;
	private String seriesId;
	/**
	 * The field and its accessors keep the seriseName spelling, while the JSON key is series_name,
	 * so JSON payloads never see that spelling.
	 */
	private String seriseName;
	/**
	 * Written as auth_series_name, separate from series_name.
	 */
	private String authSeriesName;
	
	@JSONField(name="brand_id")
	public String getBrandId() {
		return brandId;
	}
	
	@JSONField(name="brand_id")
	public SeriesDetail setBrandId(String brandId) {
		this.brandId = brandId;
		return this;
	}
	
	@JSONField(name="series_id")
	public String getSeriesId() {
		return seriesId;
	}
	
	@JSONField(name="series_id")
	public SeriesDetail setSeriesId(String seriesId) {
		this.seriesId = seriesId;
		return this;
	}
	
	@JSONField(name="series_name")
	public String getSeriseName() {
		return seriseName;
	}
	
	@JSONField(name="series_name")
	public SeriesDetail setSeriseName(String seriseName) {
		this.seriseName = seriseName;
		return this;
	}
	
	@JSONField(name="auth_series_name")
	public String getAuthSeriesName() {
		return authSeriesName;
	}
	
	@JSONField(name="auth_series_name")
	public SeriesDetail setAuthSeriesName(String authSeriesName) {
		this.authSeriesName = authSeriesName;
		return this;
	}

	@Override
	public String toString() {
		// String concatenation prints unset fields as null. For example, with only brandId "12"
		// set this gives SeriesDetail [brandId=12, seriesId=null, seriseName=null,
		// authSeriesName=null].
		return "SeriesDetail [brandId=" + brandId + ", seriesId=" + seriesId
				+ ", seriseName=" + seriseName + ", authSeriesName="
				+ authSeriesName + "]";
	}
	
	
}
