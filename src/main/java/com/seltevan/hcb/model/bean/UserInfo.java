/*
 * Holds a user's profile, counters and follow state, mapped to JSON through fastjson. Every value
 * is a String, counts included, so callers must parse numbers themselves, and an absent key leaves
 * null. Where a getter's name differs from the JSON key, matching annotations on the getter and
 * setter fix the key. uid, username, gender, credit and phone have no annotation and keep their
 * property names.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户信息<br>
 * <br>
 */
public class UserInfo {
	
	/**
	 * Written as brand_logo.
	 */
	private String brandLogo;

	private String uid;
	private String username;
	private String gender;
	/**
	 * The field keeps the avaterUrl spelling while the JSON key is avatar_url.
	 */
	private String avaterUrl;
	private String userLocation;
	private String userAge;
	private String userCar;

	/**
	 * Written as follow_notice_num. Like the other counters, it is text and is not checked to be
	 * numeric.
	 */
	private String followNoticeNum;
	/**
	 * Written as publish_num.
	 */
	private String publishNum;
	private String followerNum;
	/**
	 * Written as user_follow_num, not following_num, while followerNum uses follower_num.
	 */
	private String followingNum;

	private String credit;

	/**
	 * A flag kept as text under is_followed; its allowed values are not checked here.
	 */
	private String isFollowed;

	/**
	 * Written as user_relation, not relation.
	 */
	private String relation;

	/**
	 * Has no annotation, so the key is phone, and no format is enforced.
	 */
	private String phone;

	/**
	 * Written as initial_friend_num and secondary_friend_num, each as its own counter string.
	 */
	private String initialFriendNum;
	private String secondaryFriendNum;

	/**
	 * Written as unread_message_num. Its accessors come first in the class but work like the
	 * others.
	 */
	private String unreadMsgNum;

	@JSONField(name = "unread_message_num")
	public String getUnreadMsgNum() {
		return unreadMsgNum;
	}

	@JSONField(name = "unread_message_num")
	public void setUnreadMsgNum(String unreadMsgNum) {
		this.unreadMsgNum = unreadMsgNum;
	}

	/**
	 * The getter and setter both carry user_follow_num, so reading and writing use the same key.
	 */
	@JSONField(name = "user_follow_num")
	public String getFollowingNum() {
		return followingNum;
	}

	@JSONField(name = "user_follow_num")
	public void setFollowingNum(String followingNum) {
		this.followingNum = followingNum;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * The getter and setter both map avatar_url, so the field's spelling never reaches the JSON.
	 */
	@JSONField(name = "avatar_url")
	public String getAvaterUrl() {
		return avaterUrl;
	}

	@JSONField(name = "avatar_url")
	public void setAvaterUrl(String avaterUrl) {
		this.avaterUrl = avaterUrl;
	}

	@JSONField(name = "user_location")
	public String getUserLocation() {
		return userLocation;
	}

	@JSONField(name = "user_location")
	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	@JSONField(name = "user_age")
	public String getUserAge() {
		return userAge;
	}

	@JSONField(name = "user_age")
	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	@JSONField(name = "user_car")
	public String getUserCar() {
		return userCar;
	}

	@JSONField(name = "user_car")
	public void setUserCar(String userCar) {
		this.userCar = userCar;
	}

	@JSONField(name = "brand_logo")
	public String getBrandLogo() {
		return brandLogo;
	}

	@JSONField(name = "brand_logo")
	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}

	@JSONField(name = "follow_notice_num")
	public String getFollowNoticeNum() {
		return followNoticeNum;
	}

	@JSONField(name = "follow_notice_num")
	public void setFollowNoticeNum(String followNoticeNum) {
		this.followNoticeNum = followNoticeNum;
	}

	@JSONField(name = "publish_num")
	public String getPublishNum() {
		return publishNum;
	}

	@JSONField(name = "publish_num")
	public void setPublishNum(String publishNum) {
		this.publishNum = publishNum;
	}

	@JSONField(name = "follower_num")
	public String getFollowerNum() {
		return followerNum;
	}

	@JSONField(name = "follower_num")
	public void setFollowerNum(String followerNum) {
		this.followerNum = followerNum;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	@JSONField(name = "is_followed")
	public String getIsFollowed() {
		return isFollowed;
	}

	@JSONField(name = "is_followed")
	public void setIsFollowed(String isFollowed) {
		this.isFollowed = isFollowed;
	}

	@JSONField(name = "user_relation")
	public String getRelation() {
		return relation;
	}

	@JSONField(name = "user_relation")
	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@JSONField(name = "initial_friend_num")
	public String getInitialFriendNum() {
		return initialFriendNum;
	}

	@JSONField(name = "initial_friend_num")
	public void setInitialFriendNum(String initialFriendNum) {
		this.initialFriendNum = initialFriendNum;
	}

	@JSONField(name = "secondary_friend_num")
	public String getSecondaryFriendNum() {
		return secondaryFriendNum;
	}

	@JSONField(name = "secondary_friend_num")
	public void setSecondaryFriendNum(String secondaryFriendNum) {
		this.secondaryFriendNum = secondaryFriendNum;
	}
}
