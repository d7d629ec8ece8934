/*
 * A plain bean for the reply body; beyond what InBody holds it has only the uid property.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.InBody;

/**
 * 忘记密码返回体: the uid of the user whose password was reset.
 */
public class ChangePasswordInBody extends InBody {
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
