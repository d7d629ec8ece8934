/*
 * Extends the notice data with the fields that circle feed posts share: location, tags, a source
 * id, mutual-friend details and an embedded comment list. Each getter and setter pair carries the
 * same fastjson key, so reading and writing a post use one snake_case name per field. A key
 * missing from the input leaves its field null.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Base of the circle post types; each subclass adds one to four fields and inherits every key
 * mapped here and in Notice.
 */
public class CircleBase extends Notice {

    /**
     * Filled from the nested location_package object, which is parsed as a RichLoc.
     */
    private RichLoc richLoc;
    private String ntcCity;
    private String ntcLocation;
    private ArrayList<String> tagList;
    private String srcNid;
    /**
     * The mutual-friend count, names and ids all arrive as strings under the common_friend_* keys,
     * and nothing here parses them or checks them against each other.
     */
    private String sameFriendNum;
    private String sameFriendName;
    private String sameFriendId;
    /**
     * Each entry is a full Comment, which itself extends Notice, so every notice key also applies
     * inside comment_list.
     */
    private ArrayList<Comment> comments;

    @JSONField(name="location_package")
    public RichLoc getRichLoc() {
        return richLoc;
    }

    @JSONField(name="location_package")
    public void setRichLoc(RichLoc richLoc) {
        this.richLoc = richLoc;
    }

    @JSONField(name="tag_list")
    public ArrayList<String> getTagList() {
        return tagList;
    }

    @JSONField(name="tag_list")
    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    @JSONField(name="source_nid")
    public String getSrcNid() {
        return srcNid;
    }

    @JSONField(name="source_nid")
    public void setSrcNid(String srcNid) {
        this.srcNid = srcNid;
    }

    @JSONField(name="common_friend_num")
    public String getSameFriendNum() {
        return sameFriendNum;
    }

    @JSONField(name="common_friend_num")
    public void setSameFriendNum(String sameFriendNum) {
        this.sameFriendNum = sameFriendNum;
    }

    @JSONField(name="common_friend_name")
    public String getSameFriendName() {
        return sameFriendName;
    }

    @JSONField(name="common_friend_name")
    public void setSameFriendName(String sameFriendName) {
        this.sameFriendName = sameFriendName;
    }

    @JSONField(name="common_friend_id")
    public String getSameFriendId() {
        return sameFriendId;
    }

    @JSONField(name="common_friend_id")
    public void setSameFriendId(String sameFriendId) {
        this.sameFriendId = sameFriendId;
    }

    @JSONField(name="comment_list")
    public ArrayList<Comment> getComments() {
        return comments;
    }

    @JSONField(name="comment_list")
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    @JSONField(name="notice_city_name")
    public String getNtcCity() {
        return ntcCity;
    }

    @JSONField(name="notice_city_name")
    public void setNtcCity(String ntcCity) {
        this.ntcCity = ntcCity;
    }

    @JSONField(name="notice_location_name")
    public String getNtcLocation() {
        return ntcLocation;
    }

    @JSONField(name="notice_location_name")
    public void setNtcLocation(String ntcLocation) {
        this.ntcLocation = ntcLocation;
    }
}
