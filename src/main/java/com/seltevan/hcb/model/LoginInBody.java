/*
 * A plain bean for the reply body, with a single uid property beyond InBody's fields.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.InBody;

/**
 * 登录返回体: the uid of the user now logged in.
 */
public class LoginInBody extends InBody {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
