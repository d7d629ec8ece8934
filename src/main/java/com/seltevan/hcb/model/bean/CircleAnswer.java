/*
 * Answer item that adds, to the fields inherited from CircleBase, a copy of the question it
 * replies to: its id, deleted flag, text, images and asker. Every extra field is bound to an
 * "ask_" JSON key.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CircleAnswer extends CircleBase {

	/**
	 * Raw string from "ask_is_del", so callers compare its text rather than testing a boolean.
	 */
	private String isAskDeleted;
	private String askNid;
	private String askContent;
	/**
	 * Image strings read from "ask_img_list"; the list stays null when the key is absent.
	 */
	private ArrayList<String> askImgs;
	private String askUid;
	private String askUsername;
	/**
	 * Read from "ask_avatar_url", not from a key containing "thumb".
	 */
	private String askUserThumb;

	@JSONField(name = "ask_nid")
	public String getAskNid() {
		return askNid;
	}

	@JSONField(name = "ask_nid")
	public void setAskNid(String askNid) {
		this.askNid = askNid;
	}

	@JSONField(name = "ask_is_del")
	public String getIsAskDeleted() {
		return isAskDeleted;
	}

	@JSONField(name = "ask_is_del")
	public void setIsAskDeleted(String isAskDeleted) {
		this.isAskDeleted = isAskDeleted;
	}

	@JSONField(name = "ask_content")
	public String getAskContent() {
		return askContent;
	}

	@JSONField(name = "ask_content")
	public void setAskContent(String askContent) {
		this.askContent = askContent;
	}

	@JSONField(name = "ask_img_list")
	public ArrayList<String> getAskImgs() {
		return askImgs;
	}

	@JSONField(name = "ask_img_list")
	public void setAskImgs(ArrayList<String> askImgs) {
		this.askImgs = askImgs;
	}

	@JSONField(name = "ask_uid")
	public String getAskUid() {
		return askUid;
	}

	@JSONField(name = "ask_uid")
	public void setAskUid(String askUid) {
		this.askUid = askUid;
	}

	@JSONField(name = "ask_username")
	public String getAskUsername() {
		return askUsername;
	}

	@JSONField(name = "ask_username")
	public void setAskUsername(String askUsername) {
		this.askUsername = askUsername;
	}

	@JSONField(name = "ask_avatar_url")
	public String getAskUserThumb() {
		return askUserThumb;
	}

	@JSONField(name = "ask_avatar_url")
	public void setAskUserThumb(String askUserThumb) {
		this.askUserThumb = askUserThumb;
	}

}
