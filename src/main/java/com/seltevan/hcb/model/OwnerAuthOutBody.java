/*
 * Holds car details: model id, car number, frame number, an authenticate_car flag and a license
 * image reference. Each of the five properties has an explicit snake-case key on both its getter
 * and its setter. Each setter returns this, so the body can be built in one chained expression.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class OwnerAuthOutBody {
	private String modelId;
	private String carNumber;
	private String frameNumber;
	private String authenticateCar;
	private String licenseImg;

	@JSONField(name = "car_number")
	public String getCarNumber() {
		return carNumber;
	}

	@JSONField(name = "car_number")
	public OwnerAuthOutBody setCarNumber(String carNumber) {
		this.carNumber = carNumber;
		return this;
	}

	@JSONField(name = "authenticate_car")
	public String getAuthenticateCar() {
		return authenticateCar;
	}

	@JSONField(name = "authenticate_car")
	public OwnerAuthOutBody setAuthenticateCar(String authenticateCar) {
		this.authenticateCar = authenticateCar;
		return this;
	}

	@JSONField(name = "frame_number")
	public String getFrameNumber() {
		return frameNumber;
	}

	@JSONField(name = "frame_number")
	public OwnerAuthOutBody setFrameNumber(String frameNumber) {
		this.frameNumber = frameNumber;
		return this;
	}

	/**
	 * The accessor names say License while the field is licenseImg. The annotation still pins the
	 * key to license_img in both directions.
	 */
	@JSONField(name = "license_img")
	public String getLicense() {
		return licenseImg;
	}

	@JSONField(name = "license_img")
	public OwnerAuthOutBody setLicense(String licenseImg) {
		this.licenseImg = licenseImg;
		return this;
	}

	@JSONField(name = "model_id")
	public String getModelId() {
		return modelId;
	}

	@JSONField(name = "model_id")
	public OwnerAuthOutBody setModelId(String modelId) {
		this.modelId = modelId;
		return this;
	}
}
