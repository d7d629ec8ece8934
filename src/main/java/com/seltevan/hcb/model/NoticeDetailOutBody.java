/*
 * Carries one nid; the setter returns this, and toString prints it as NoticeDetailOutBody
 * [nid=...].
 */
package com.seltevan.hcb.model;

public class NoticeDetailOutBody {
	// 帖子详情
	private String nid;

	public String getNid() {
		return nid;
	}

	public NoticeDetailOutBody setNid(String nid) {
		this.nid = nid;
		return this;
	}

	@Override
	public String toString() {
		return "NoticeDetailOutBody [nid=" + nid + "]";
	}
}
