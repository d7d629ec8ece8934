/*
 * Body of FriendsReq with one userType value, which fastjson writes under user_type; its setter
 * returns this for chaining.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FriendsOutBody {
	private String userType;
	
	@JSONField(name="user_type")
	public String getUserType() {
		return userType;
	}
	
	@JSONField(name="user_type")
	public FriendsOutBody setUserType(String userType) {
		this.userType = userType;
		return this;
	}
	
}
