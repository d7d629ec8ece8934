/*
 * Groups a list of tag strings with a position value, mapped to the JSON keys num and tag_list.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 标签集合<br>
 * <br>
 */
public class TagPackage {	
	/**
	 * Stored under the JSON key num despite the field name, so payloads must use num.
	 */
	private String position;
	/**
	 * Has no access modifier, so other classes in this package can reach it directly without the
	 * accessors.
	 */
	ArrayList<String> tagList;
	
	@JSONField(name = "num")
	public String getPosition() {
		return position;
	}
	
	@JSONField(name = "num")
	public void setPosition(String position) {
		this.position = position;
	}
	
	@JSONField(name = "tag_list")
	public ArrayList<String> getTagList() {
		return tagList;
	}
	
	@JSONField(name = "tag_list")
	public void setTagList(ArrayList<String> tagList) {
		this.tagList = tagList;
	}
}
