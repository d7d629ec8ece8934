/*
 * Request body for editing a user profile, with all values held as strings. Chained setters let
 * one expression fill it.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class UserEditOutBody {

	/**
	 * Only avatarUrl and userAge are renamed, to "avatar_url" and "user_age". Username, location
	 * and gender go out under their property names.
	 */
	private String avatarUrl;
	private String username;
	/**
	 * The age is a string, so no numeric check happens here.
	 */
	private String userAge;
	private String location;
	private String gender;
	
	@JSONField(name = "avatar_url")
	public String getAvatarUrl() {
		return avatarUrl;
	}
	@JSONField(name = "avatar_url")
	public UserEditOutBody setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
		return this;
	}
	
	public String getUsername() {
		return username;
	}
	
	public UserEditOutBody setUsername(String username) {
		this.username = username;
		return this;
	}
	@JSONField(name = "user_age")
	public String getUserAge() {
		return userAge;
	}
	
	@JSONField(name = "user_age")
	public UserEditOutBody setUserAge(String userAge) {
		this.userAge = userAge;
		return this;
	}
	
	public String getLocation() {
		return location;
	}
	public UserEditOutBody setLocation(String location) {
		this.location = location;
		return this;
	}
	public String getGender() {
		return gender;
	}
	public UserEditOutBody setGender(String gender) {
		this.gender = gender;
		return this;
	}
	
}
