/*
 * Describes a car listing. Most fields map to snake_case JSON keys, while brand, price and mileage
 * keep their plain names. All values except the configuration list are strings, and setters return
 * void.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CarInfo {

	private String brand;
	private String modelId;
	private String carLocation;
	private String cityId;
	private String mileage;
	/**
	 * Held as a string with no parsing, so any number format is up to the caller.
	 */
	private String price;
	private String registrationTime;
	private String validDate;
	private String insuranceDate;
	private String exchangeTime;
	private String remainingTime;
	/**
	 * Deserialized from "car_configuration"; it stays null when the key is absent.
	 */
	private ArrayList<String> carConfiguration;
	private String carColor;
	/**
	 * Price and brand have no JSONField, so their keys are simply "price" and "brand".
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	@JSONField(name = "model_id")
	public String getModelId() {
		return modelId;
	}
	@JSONField(name = "model_id")
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	@JSONField(name = "car_location")
	public String getCarLocation() {
		return carLocation;
	}
	@JSONField(name = "car_location")
	public void setCarLocation(String carLocation) {
		this.carLocation = carLocation;
	}
	@JSONField(name = "city_id")
	public String getCityId() {
		return cityId;
	}
	@JSONField(name = "city_id")
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getMileage() {
		return mileage;
	}
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	@JSONField(name = "registration_time")
	public String getRegistrationTime() {
		return registrationTime;
	}
	@JSONField(name = "registration_time")
	public void setRegistrationTime(String registrationTime) {
		this.registrationTime = registrationTime;
	}
	
	@JSONField(name = "valid_date")
	public String getValidDate() {
		return validDate;
	}
	@JSONField(name = "valid_date")
	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
	@JSONField(name = "insurance_date")
	public String getInsuranceDate() {
		return insuranceDate;
	}
	@JSONField(name = "insurance_date")
	public void setInsuranceDate(String insuranceDate) {
		this.insuranceDate = insuranceDate;
	}
	@JSONField(name = "exchange_time")
	public String getExchangeTime() {
		return exchangeTime;
	}
	@JSONField(name = "exchange_time")
	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}
	@JSONField(name = "remaining_time")
	public String getRemainingTime() {
		return remainingTime;
	}
	@JSONField(name = "remaining_time")
	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}
	@JSONField(name = "car_configuration")
	public ArrayList<String> getCarConfiguration() {
		return carConfiguration;
	}
	@JSONField(name = "car_configuration")
	public void setCarConfiguration(ArrayList<String> carConfiguration) {
		this.carConfiguration = carConfiguration;
	}
	@JSONField(name = "car_color")
	public String getCarColor() {
		return carColor;
	}
	@JSONField(name = "car_color")
	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}
	
	
}
