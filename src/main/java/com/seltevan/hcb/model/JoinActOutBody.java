/*
 * Body of JoinActReq with a nid, a name and a phone, sent under those same key names since none is
 * renamed; each setter returns this.
 */
package com.seltevan.hcb.model;

public class JoinActOutBody {
	private String nid;
	private String name;
	private String phone;
	
	public String getNid() {
		return nid;
	}
	
	public JoinActOutBody setNid(String nid) {
		this.nid = nid;
		return this;
	}
	
	public String getName() {
		return name;
	}
	
	public JoinActOutBody setName(String name) {
		this.name = name;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public JoinActOutBody setPhone(String phone) {
		this.phone = phone;
		return this;
	}
	
}
