/*
 * A plain code-and-name pair; the code is kept as a string, so leading zeros survive and it can
 * serve directly as a map key.
 */
package com.seltevan.hcb.utils.city;

/**
 * A province or a city of assets/citys.json: {"code":"330100","name":"杭州"}.
 */
public class CityInfo {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
