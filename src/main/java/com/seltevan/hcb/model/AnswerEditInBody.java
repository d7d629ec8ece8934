/*
 * Body of AnswerEditResp: adds a single nid string to InBody, with a setter that returns this for
 * chaining.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.InBody;

/**
 * @Description 编辑回答的返回体
 */
public class AnswerEditInBody extends InBody {
	private String nid;
	
	public String getNid() {
		return nid;
	}
	public AnswerEditInBody setNid(String nid) {
		this.nid = nid;
		return this;
	}
	
	
}
