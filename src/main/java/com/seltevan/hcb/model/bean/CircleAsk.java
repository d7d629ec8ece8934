/*
 * Question item that adds one nested Answer, read from "hot_answer", to CircleBase.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CircleAsk extends CircleBase {

	private Answer hotAnswer;

	@JSONField(name = "hot_answer")
	public Answer getHotAnswer() {
		return hotAnswer;
	}

	@JSONField(name = "hot_answer")
	public void setHotAnswer(Answer hotAnswer) {
		this.hotAnswer = hotAnswer;
	}

}
