/*
 * Describes one tag with its id, name, user count and linked users, all under snake_case JSON
 * keys. The setters return this for chaining.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 标签信息<br>
 * <br>
 */
public class Tag {	
	private String tagId;
	private String tagName;
	/**
	 * This is a primitive int, so it reads 0 when tag_user_ref_num is absent. It is stored on its
	 * own and is not computed from the size of tagUsers.
	 */
	private int tagUserNum;
	/**
	 * Nested UserInfo objects read from tag_user_ref_list.
	 */
	private ArrayList<UserInfo> tagUsers;
	
	@JSONField(name = "tag_id")
	public String getTagId() {
		return tagId;
	}
	
	@JSONField(name = "tag_id")
	public Tag setTagId(String tagId) {
		this.tagId = tagId;
		return this;
	}
	
	@JSONField(name = "tag_name")
	public String getTagName() {
		return tagName;
	}
	
	@JSONField(name = "tag_name")
	public Tag setTagName(String tagName) {
		this.tagName = tagName;
		return this;
	}
	
	@JSONField(name = "tag_user_ref_num")
	public int getTagUserNum() {
		return tagUserNum;
	}
	
	@JSONField(name = "tag_user_ref_num")
	public Tag setTagUserNum(int tagUserNum) {
		this.tagUserNum = tagUserNum;
		return this;
	}
	
	@JSONField(name = "tag_user_ref_list")
	public ArrayList<UserInfo> getTagUsers() {
		return tagUsers;
	}
	
	@JSONField(name = "tag_user_ref_list")
	public Tag setTagUsers(ArrayList<UserInfo> tagUsers) {
		this.tagUsers = tagUsers;
		return this;
	}
}
