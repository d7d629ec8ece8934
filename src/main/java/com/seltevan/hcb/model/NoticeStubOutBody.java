/*
 * Carries one is_del string, mapped by the annotations on both accessors; the setter returns this.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NoticeStubOutBody {
	private String isDel;

	@JSONField(name = "is_del")
	public String getIsDel() {
		return isDel;
	}

	@JSONField(name = "is_del")
	public NoticeStubOutBody setIsDel(String isDel) {
		this.isDel = isDel;
		return this;
	}
}
