/*
 * Car verification data: plate number, verified car, frame number and licence image, each bound to
 * a snake_case JSON key. Setters return this for chaining.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CarAuthenticate {

	private String carNumber;
	private String authenticateCar;
	private String frameNumber;
	/**
	 * Accessed through getLicense and setLicense. Without the annotations the property would be
	 * "license", but the annotations bind it to "license_img".
	 */
	private String licenseImg;
	
	@JSONField(name = "car_number")
	public String getCarNumber() {
		return carNumber;
	}
	
	@JSONField(name = "car_number")
	public CarAuthenticate setCarNumber(String carNumber) {
		this.carNumber = carNumber;
		return this;
	}
	
	@JSONField(name = "authenticate_car")
	public String getAuthenticateCar() {
		return authenticateCar;
	}

	@JSONField(name = "authenticate_car")
	public CarAuthenticate setAuthenticateCar(String authenticateCar) {
		this.authenticateCar = authenticateCar;
		return this;
	}
	

	@JSONField(name = "frame_number")
	public String getFrameNumber() {
		return frameNumber;
	}
	
	@JSONField(name = "frame_number")
	public CarAuthenticate setFrameNumber(String frameNumber) {
		this.frameNumber = frameNumber;
		return this;
	}
	
	@JSONField(name = "license_img")
	public String getLicense() {
		return licenseImg;
	}
	
	@JSONField(name = "license_img")
	public CarAuthenticate setLicense(String licenseImg) {
		this.licenseImg = licenseImg;
		return this;
	}
	
	/**
	 * Uses the field names, including licenseImg, rather than the JSON keys.
	 */
	@Override
	public String toString() {
		return "CarAuthenticate [carNumber=" + carNumber
				+ ", authenticateCar=" + authenticateCar + ", frameNumber="
				+ frameNumber + ", licenseImg=" + licenseImg + "]";
	}

}
