/*
 * Holds a user name, phone, password and code as plain strings. There are no annotations, so
 * fastjson uses the default keys userName, phone, password and code. Each setter returns this, so
 * the body can be built by chaining.
 */
package com.seltevan.hcb.model;

public class RegistOutBody {

	private String userName;
	private String phone;
	private String password;
	private String code;

	public String getUserName() {
		return userName;
	}

	public RegistOutBody setUserName(String userName) {
		this.userName = userName;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public RegistOutBody setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getPassword() {
		return password;
	}

	public RegistOutBody setPassword(String password) {
		this.password = password;
		return this;
	}

	public String getCode() {
		return code;
	}

	public RegistOutBody setCode(String code) {
		this.code = code;
		return this;
	}

	/**
	 * Lists all four fields. The label for the name field is written as username.
	 */
	@Override
	public String toString() {
		return "RegistOutBody [username=" + userName + ", phone = " + phone
				+ ", password = " + password + ", code = " + code + "]";
	}

}
