/*
 * Extends InBody with one is_invoke string, mapped by the annotations on both accessors. toString
 * prints it as PraiseInBody [isInvoke=...].
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;

public class PraiseInBody extends InBody {
	private String isInvoke;

	@JSONField(name = "is_invoke")
	public String getIsInvoke() {
		return isInvoke;
	}

	@JSONField(name = "is_invoke")
	public void setIsInvoke(String isInvoke) {
		this.isInvoke = isInvoke;
	}

	@Override
	public String toString() {
		return "PraiseInBody [isInvoke=" + isInvoke + "]";
	}
}
