/*
 * Body of ChangePasswordReq holding phone, captcha and the new password, each set through a setter
 * that returns this for chaining.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ChangePasswordOutBody {
	private String phone;
	private String captcha;
	/**
	 * Written under the JSON key reset_password, while phone and captcha keep their field names.
	 */
	private String password;
	public String getPhone() {
		return phone;
	}
	public ChangePasswordOutBody setPhone(String phone) {
		this.phone = phone;
		return this;
	}
	public String getCaptcha() {
		return captcha;
	}
	public ChangePasswordOutBody setCaptcha(String captcha) {
		this.captcha = captcha;
		return this;
	}
	
	@JSONField(name="reset_password")
	public String getPassword() {
		return password;
	}
	@JSONField(name="reset_password")
	public ChangePasswordOutBody setPassword(String password) {
		this.password = password;
		return this;
	}
	
	
}
