/*
 * Body of AnswerListResp: the Notice items that fastjson maps from the answer_list key, on top of
 * what InBody holds.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.Notice;

import java.util.ArrayList;

public class AnswerListInBody extends InBody {
	/**
	 * Stays null when answer_list is absent; there is no empty-list default.
	 */
	private ArrayList<Notice> answerList;

	@JSONField(name="answer_list")
	public ArrayList<Notice> getAnswerList() {
		return answerList;
	}

	@JSONField(name="answer_list")
	public void setAnswerList(ArrayList<Notice> answerList) {
		this.answerList = answerList;
	}
	
	
}
