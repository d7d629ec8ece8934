/*
 * Response body carrying a list of UserInfo under "user_list". Both the nearby-user and
 * user-search responses use it.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.UserInfo;

import java.util.ArrayList;

public class UserListInBody extends InBody {

	private ArrayList<UserInfo> userList;

	@JSONField (name = "user_list")
	public ArrayList<UserInfo> getUserList() {
		return userList;
	}

	@JSONField (name = "user_list")
	public void setUserList(ArrayList<UserInfo> userList) {
		this.userList = userList;
	}
	
	
}
