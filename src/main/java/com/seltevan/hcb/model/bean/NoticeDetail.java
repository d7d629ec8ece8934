/*
 * Adds the car fields shown on a notice's detail page on top of what Notice holds. Each JSON key
 * is set by fastjson annotations on both the getter and the setter, so reading and writing use the
 * same snake_case key.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 详细动态信息（用于动态详情页）<br>
 * <br>
 */
public class NoticeDetail extends Notice {
	/**
	 * Has no annotation, so fastjson uses the property name brand as its key.
	 */
	private String brand;
	private String modelId;
	private String cityId;
	private String carColor;
	/**
	 * Each entry is one configuration item from the car_configuration JSON array; it stays null
	 * until a setter or the parser fills it.
	 */
	private ArrayList<String> carConfiguration;
	
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	
	@JSONField(name="model_id")
	public String getModelId() {
		return modelId;
	}
	
	@JSONField(name="model_id")
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	
	@JSONField(name="city_id")
	public String getCityId() {
		return cityId;
	}
	
	@JSONField(name="city_id")
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	@JSONField(name="car_color")
	public String getCarColor() {
		return carColor;
	}
	
	@JSONField(name="car_color")
	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}
	
	@JSONField(name="car_configuration")
	public ArrayList<String> getCarConfiguration() {
		return carConfiguration;
	}
	
	@JSONField(name="car_configuration")
	public void setCarConfiguration(ArrayList<String> carConfiguration) {
		this.carConfiguration = carConfiguration;
	}
}
