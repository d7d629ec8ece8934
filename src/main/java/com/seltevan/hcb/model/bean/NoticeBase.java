/*
 * A plain bean with every value kept as text or as a list of strings; only img_list uses a
 * JSONField name, the other keys follow the property names. The time stays unparsed until a reader
 * turns it into a date.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * The fields every kind of notice has: id, title, text, images and its time
 * ("yyyy-MM-dd HH:mm:ss", as the server sends it).
 */
public class NoticeBase {

    private String nid;
    private String title;
    private String content;
    /**
     * The image list is stored by reference, not copied.
     */
    private ArrayList<String> imgList;
    private String time;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @JSONField(name="img_list")
    public ArrayList<String> getImgList() {
        // Returns the stored list itself, so a caller that changes it changes this notice.
        return imgList;
    }

    @JSONField(name="img_list")
    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
