/*
 * A plain bean filled by property name, with every value kept as text: returnCode "000" must be
 * compared as a string, not parsed, and sysTime stays unparsed until a reader turns it into a
 * date.
 */
package com.seltevan.hcb.model.base;

/**
 * Head of every reply. returnCode "000" means the call went through; sysTime is the server's
 * clock, "yyyy-MM-dd HH:mm:ss".
 */
public class InHead {
	private String returnCode;
	private String returnDescription;
	private String sysTime;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnDescription() {
		return returnDescription;
	}

	public void setReturnDescription(String returnDescription) {
		this.returnDescription = returnDescription;
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
}
