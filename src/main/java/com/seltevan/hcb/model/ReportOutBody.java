/*
 * Holds two ids. The fields are uid and nid, but the annotations write and read them as report_uid
 * and report_nid. Both setters return this.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ReportOutBody {
	private String nid;
	private String uid;

	@JSONField(name = "report_uid")
	public String getUid() {
		return uid;
	}

	@JSONField(name = "report_uid")
	public ReportOutBody setUid(String uid) {
		this.uid = uid;
		return this;
	}

	@JSONField(name = "report_nid")
	public String getNid() {
		return nid;
	}

	@JSONField(name = "report_nid")
	public ReportOutBody setNid(String nid) {
		this.nid = nid;
		return this;
	}

	/**
	 * Prints the field names uid and nid, not the JSON keys.
	 */
	@Override
	public String toString() {
		return "ReportOutBody [uid=" + uid + ", nid=" + nid + "]";
	}

}
