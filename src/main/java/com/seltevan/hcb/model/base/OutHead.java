/*
 * A plain bean: every field is null until set, and the setters store what they are given without
 * checks.
 */
package com.seltevan.hcb.model.base;

/**
 * Head of every request. The property names are the JSON keys; the setters return this so a head
 * builds in one chain.
 */
public class OutHead {
	/**
	 * The request time, kept as text; its format is whatever the caller writes.
	 */
	private String time;
	private String appOs;
	private String uid;
	private String cid;
	private String token;
	private String appVersion;
	/**
	 * The coordinates are strings, so the caller picks their format and precision.
	 */
	private String latitude;
	private String longitude;

	public String getTime() {
		return time;
	}

	public OutHead setTime(String time) {
		this.time = time;
		return this;
	}

	public String getAppOs() {
		return appOs;
	}

	public OutHead setAppOs(String appOs) {
		this.appOs = appOs;
		return this;
	}

	public String getUid() {
		return uid;
	}

	public OutHead setUid(String uid) {
		this.uid = uid;
		return this;
	}

	public String getCid() {
		return cid;
	}

	public OutHead setCid(String cid) {
		this.cid = cid;
		return this;
	}

	public String getToken() {
		return token;
	}

	public OutHead setToken(String token) {
		this.token = token;
		return this;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public OutHead setAppVersion(String appVersion) {
		this.appVersion = appVersion;
		return this;
	}

	public String getLatitude() {
		return latitude;
	}

	public OutHead setLatitude(String latitude) {
		this.latitude = latitude;
		return this;
	}

	public String getLongitude() {
		return longitude;
	}

	public OutHead setLongitude(String longitude) {
		this.longitude = longitude;
		return this;
	}
}
