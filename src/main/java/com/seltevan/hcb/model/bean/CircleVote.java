/*
 * A vote circle post. On top of the inherited circle keys it carries a user location, a member
 * count, a member list and the option list. All of them map to snake_case keys through paired
 * getter and setter annotations.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 投票个人动态, 展示ntc+voteArr
 */

public class CircleVote extends CircleBase {

    private String userLoc;
    private String memberCount;
    /**
     * Unlike the options, member_list is held as one string, and counter_member is a string too,
     * so no count is checked against the members.
     */
    private String members;
    private ArrayList<VoteOption> options;

    @JSONField(name="user_location")
    public String getUserLoc() {
        return userLoc;
    }
    @JSONField(name="user_location")
    public void setUserLoc(String userLoc) {
        this.userLoc = userLoc;
    }

    @JSONField(name="counter_member")
    public String getMemberCount() {
        return memberCount;
    }

    @JSONField(name="counter_member")
    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    @JSONField(name="member_list")
    public String getMembers() {
        return members;
    }

    @JSONField(name="member_list")
    public void setMembers(String members) {
        this.members = members;
    }

    @JSONField(name="option_list")
    public ArrayList<VoteOption> getOptions() {
        return options;
    }

    @JSONField(name="option_list")
    public void setOptions(ArrayList<VoteOption> options) {
        this.options = options;
    }
}
