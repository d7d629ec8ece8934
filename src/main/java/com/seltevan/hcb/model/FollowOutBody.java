/*
 * Body of FollowReq with a nid and a uid, each set through a setter that returns this.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FollowOutBody {
	private String nid;
	private String uid;
	
	public String getNid() {
		return nid;
	}
	
	public FollowOutBody setNid(String nid) {
		this.nid = nid;
		return this;
	}
	
	/**
	 * The uid field travels as follow_uid; nid keeps its own name.
	 */
	@JSONField(name="follow_uid")
	public String getUid() {
		return uid;
	}
	
	@JSONField(name="follow_uid")
	public FollowOutBody setUid(String uid) {
		this.uid = uid;
		return this;
	}
	
}
