/*
 * Body of LoginReq with username, password, phone and captcha, all strings set through chainable
 * setters and sent under their own names.
 */
package com.seltevan.hcb.model;

/**
 * No field is required by this class itself; any field left unset stays null.
 */
public class LoginOutBody {
	private String username;
	private String password;
	private String phone;
	private String captcha;
	public String getUsername() {
		return username;
	}
	public LoginOutBody setUsername(String username) {
		this.username = username;
		return this;
	}
	public String getPassword() {
		return password;
	}
	public LoginOutBody setPassword(String password) {
		this.password = password;
		return this;
	}
	public String getPhone() {
		return phone;
	}
	public LoginOutBody setPhone(String phone) {
		this.phone = phone;
		return this;
	}
	public String getCaptcha() {
		return captcha;
	}
	public LoginOutBody setCaptcha(String captcha) {
		this.captcha = captcha;
		return this;
	}
	/**
	 * Prints all four fields in declaration order, with null for any field that was never set.
	 */
	@Override
	public String toString() {
		return "LoginOutBody [username=" + username + ", password=" + password
				+ ", phone=" + phone + ", captcha=" + captcha + "]";
	}
	
}
