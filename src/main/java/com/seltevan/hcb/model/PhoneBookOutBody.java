/*
 * Holds a list of number strings and an action string. With no annotations, fastjson uses the
 * default keys numbers and action. The setter stores the list it is given, not a copy, and both
 * setters return this.
 */
package com.seltevan.hcb.model;

import java.util.ArrayList;

public class PhoneBookOutBody {

	private ArrayList<String> numbers;
	private String action;

	public ArrayList<String> getNumbers() {
		return numbers;
	}

	public PhoneBookOutBody setNumbers(ArrayList<String> numbers) {
		this.numbers = numbers;
		return this;
	}

	public String getAction() {
		return action;
	}

	public PhoneBookOutBody setAction(String action) {
		this.action = action;
		return this;
	}

}
