/*
 * Activity item that adds start time, location, member count, join flag and member avatars to the
 * fields inherited from CircleBase.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class CircleActive extends CircleBase {

	private String beginTime;
	/**
	 * Nested RichLoc object read from "activity_location_package".
	 */
	private RichLoc actRichLoc;
	/**
	 * A string from "counter_member", not a number, so it must be parsed before comparing or
	 * adding.
	 */
	private String memberCount;
	/**
	 * Kept as the raw string from "is_join" rather than a boolean, so callers compare its text.
	 */
	private String isJoin;
	/**
	 * Avatar strings read from "member_avatar_list".
	 */
	private ArrayList<String> memberThumbs;

	@JSONField(name = "begin_time")
	public String getBeginTime() {
		return beginTime;
	}

	@JSONField(name = "begin_time")
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	@JSONField(name = "activity_location_package")
	public RichLoc getActRichLoc() {
		return actRichLoc;
	}

	@JSONField(name = "activity_location_package")
	public void setActRichLoc(RichLoc actRichLoc) {
		this.actRichLoc = actRichLoc;
	}

	@JSONField(name = "counter_member")
	public String getMemberCount() {
		return memberCount;
	}

	@JSONField(name = "counter_member")
	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	@JSONField(name = "is_join")
	public String getIsJoin() {
		return isJoin;
	}

	@JSONField(name = "is_join")
	public void setIsJoin(String isJoin) {
		this.isJoin = isJoin;
	}	

	@JSONField(name = "member_avatar_list")
	public ArrayList<String> getMemberThumbs() {
		return memberThumbs;
	}

	@JSONField(name = "member_avatar_list")
	public void setMemberThumbs(ArrayList<String> memberThumbs) {
		this.memberThumbs = memberThumbs;
	}

	
}
