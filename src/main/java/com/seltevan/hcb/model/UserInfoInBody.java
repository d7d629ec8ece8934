/*
 * A reply body carrying one user's profile; the JSONField names on both accessors map the property
 * to the "user_info" key instead of its camel-case name.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.UserInfo;

public class UserInfoInBody extends InBody {

	private UserInfo userInfo;

	@JSONField(name = "user_info")
	public UserInfo getUserInfo() {
		return userInfo;
	}

	@JSONField(name = "user_info")
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
