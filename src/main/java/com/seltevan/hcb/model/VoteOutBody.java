/*
 * Request body for a vote, holding nid and num as strings under their property names, with chained
 * setters.
 */
package com.seltevan.hcb.model;

public class VoteOutBody {

	private String nid;
	private String num;
	
	public String getNid() {
		return nid;
	}
	public VoteOutBody setNid(String nid) {
		this.nid = nid;
		return this;
	}
	public String getNum() {
		return num;
	}
	public VoteOutBody setNum(String num) {
		this.num = num;
		return this;
	}
	
}
