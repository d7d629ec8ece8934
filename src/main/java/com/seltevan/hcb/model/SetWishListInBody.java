/*
 * Extends InBody with one notice_num value. It is kept as a String, so any number arrives as text.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;

public class SetWishListInBody extends InBody {
	private String noticeNum;

	@JSONField(name = "notice_num")
	public String getNoticeNum() {
		return noticeNum;
	}

	@JSONField(name = "notice_num")
	public void setNoticeNum(String noticeNum) {
		this.noticeNum = noticeNum;
	}

}
