/*
 * Request body for user search. It holds one query string, written under the key "searchStr".
 */
package com.seltevan.hcb.model;

public class UserSearchOutBody {

	
	private String searchStr;

	public String getSearchStr() {
		return searchStr;
	}

	public UserSearchOutBody setSearchStr(String searchStr) {
		this.searchStr = searchStr;
		return this;
	}
	
}
