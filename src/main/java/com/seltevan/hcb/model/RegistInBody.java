/*
 * A plain bean for the reply body; the uid stays null when the reply carries none, as in the
 * captcha reply.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.InBody;

/**
 * 注册返回体: the uid of the new user. Also the body of the captcha reply, which carries only the description.
 */
public class RegistInBody extends InBody {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
