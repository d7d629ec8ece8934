/*
 * Body of AnswerEditReq carrying the answer content and an askId; each setter returns this so the
 * body can be built in one chained expression.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AnswerEditOutBody {
	private String askId;
	private String content;
	
	public String getContent() {
		return content;
	}

	public AnswerEditOutBody setContent(String content) {
		this.content = content;
		return this;
	}

	/**
	 * fastjson writes this field under the key ask_nid; content keeps its own name.
	 */
	@JSONField(name="ask_nid")
	public String getAskId() {
		return askId;
	}
	
	@JSONField(name="ask_nid")
	public AnswerEditOutBody setAskId(String askId) {
		this.askId = askId;
		return this;
	}
	
	
	
}
