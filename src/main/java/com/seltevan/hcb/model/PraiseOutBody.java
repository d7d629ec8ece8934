/*
 * Holds a do_type string and a nid. Only doType has an explicit key; nid uses fastjson's default
 * name. Both setters return this.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PraiseOutBody {
	private String doType;
	private String nid;

	@JSONField(name = "do_type")
	public String getDoType() {
		return doType;
	}

	@JSONField(name = "do_type")
	public PraiseOutBody setDoType(String doType) {
		this.doType = doType;
		return this;
	}

	public String getNid() {
		return nid;
	}

	public PraiseOutBody setNid(String nid) {
		this.nid = nid;
		return this;
	}
}
