/*
 * Adds vote option texts to the notice editor and sets the type to NoticeType.NT_VOTE (7) on
 * construction.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class NoticeEditorVote extends NoticeEditor {
	/**
	 * Each string is one option's text, written as the option_content JSON array.
	 */
	private ArrayList<String> options;
	
	public NoticeEditorVote() {
		this.setNtcType(NoticeType.NT_VOTE);
	}
	
	@JSONField(name = "option_content")
	public ArrayList<String> getOptions() {
		return options;
	}
	
	@JSONField(name = "option_content")
	public NoticeEditorVote setOptions(ArrayList<String> options) {
		this.options = options;
		return this;
	}
}
