/*
 * Carries one nid string under fastjson's default key; the setter returns this.
 */
package com.seltevan.hcb.model;

public class NoticeDelOutBody {
	private String nid;

	public String getNid() {
		return nid;
	}

	public NoticeDelOutBody setNid(String nid) {
		this.nid = nid;
		return this;
	}
}
