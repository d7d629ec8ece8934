/*
 * Extends CircleOutBody with a tag name under the key tag_name. The setter returns
 * TagCircleOutBody, so a chain that ends with it keeps the subclass type.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class TagCircleOutBody extends CircleOutBody {
	private String tagName;// tag_name 标签名称

	@JSONField(name = "tag_name")
	public String getTagName() {
		return tagName;
	}

	@JSONField(name = "tag_name")
	public TagCircleOutBody setTagName(String tagName) {
		this.tagName = tagName;
		return this;
	}
}
