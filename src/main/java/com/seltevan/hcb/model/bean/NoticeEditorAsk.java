/*
 * An editor for ask posts that adds a city id, sent under the "city_id" key; the setter returns
 * this, so it chains with the other setters.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NoticeEditorAsk extends NoticeEditor {
	private String cityId;

	/**
	 * Every ask editor starts as NT_ASK, so it is sent to the ask endpoint.
	 */
	public NoticeEditorAsk() {
		this.setNtcType(NoticeType.NT_ASK);
	}

	@JSONField(name = "city_id")
	public String getCityId() {
		return cityId;
	}

	@JSONField(name = "city_id")
	public NoticeEditorAsk setCityId(String cityId) {
		this.cityId = cityId;
		return this;
	}
}
