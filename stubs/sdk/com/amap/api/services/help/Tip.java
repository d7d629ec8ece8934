/*
 * Stand-in for com.amap.api.services.help.Tip of the AMap SDK, which is not available: one place
 * suggested for a typed keyword.
 */
package com.amap.api.services.help;

public class Tip {
	private final String name;

	Tip(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
