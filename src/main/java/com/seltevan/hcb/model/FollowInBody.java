/*
 * Body of FollowResp holding one string flag.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;

public class FollowInBody extends InBody {
	
	//是否有开启关注
	private String isFollowed; 

	/**
	 * Read from the key is_invoke even though the accessors are named isFollowed.
	 */
	@JSONField(name="is_invoke")
	public String getIsFollowed() {
		return isFollowed;
	}

	@JSONField(name="is_invoke")
	public void setIsFollowed(String isFollowed) {
		this.isFollowed = isFollowed;
	}
	
}
