/*
 * Body of AnswerListReq: one nid, set through a chainable setter.
 */
package com.seltevan.hcb.model;

public class AnswerListOutBody {
	private String nid;
	
	public String getNid() {
		return nid;
	}
	
	public AnswerListOutBody setNid(String nid) {
		this.nid = nid;
		return this;
	}
}
