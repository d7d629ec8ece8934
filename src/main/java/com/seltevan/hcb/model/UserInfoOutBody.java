/*
 * Request body that names the user to look up, sent under the JSON key "get_uid".
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class UserInfoOutBody {

	private String uid;

	@JSONField(name = "get_uid")
	public String getUid() {
		return uid;
	}

	@JSONField(name = "get_uid")
	public UserInfoOutBody setUid(String uid) {
		this.uid = uid;
		return this;
	}
	
}
