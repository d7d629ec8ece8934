/*
 * A plain bean for the reply body, with a single nid property beyond InBody's fields.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.InBody;

/**
 * Reply to the stub request: the nid reserved for the notice about to be published.
 */
public class NoticeStubInBody extends InBody {
	private String nid;

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}
}
