/*
 * Body of GetCaptchaReq with a phone and a check flag, both strings, each set through a setter
 * that returns this for chaining.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GetCaptchaOutBody {
	private String phone;
	
	/**
	 * Written under is_check_phone; as a String it passes whatever flag value it is given through
	 * unchanged.
	 */
	private String isCheckPhone;

	public String getPhone() {
		return phone;
	}

	public GetCaptchaOutBody setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	@JSONField(name="is_check_phone")
	public String getIsCheckPhone() {
		return isCheckPhone;
	}

	@JSONField(name="is_check_phone")
	public GetCaptchaOutBody setIsCheckPhone(String isCheckPhone) {
		this.isCheckPhone = isCheckPhone;
		return this;
	}

}
