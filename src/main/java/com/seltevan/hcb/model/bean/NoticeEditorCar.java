/*
 * Adds a title and nested car details to the notice editor. No constructor changes the type, so
 * getNtcType stays NT_NORMAL (1) unless setNtcType is called.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NoticeEditorCar extends NoticeEditor {
	private String title;
	private CarInfo carInfo;

	public String getTitle() {
		return title;
	}

	public NoticeEditorCar setTitle(String title) {
		this.title = title;
		return this;
	}

	@JSONField(name = "car_info")
	public CarInfo getCarInfo() {
		return carInfo;
	}

	@JSONField(name = "car_info")
	public NoticeEditorCar setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
		return this;
	}

}
