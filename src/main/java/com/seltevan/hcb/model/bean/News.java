/*
 * One item of the news list: an id, title, body text, image and link addresses, a time and an
 * author uid. Title, content and time use their property names as JSON keys, while the others are
 * renamed; for example, imgUrl maps to image and jumpUrl maps to url.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 资讯列表对象
 */

public class News {

    private String newsId;

    private String title;
    private String content;
    /**
     * Both addresses are kept as plain strings from the image and url keys, and nothing here
     * checks or resolves them.
     */
    private String imgUrl;
    private String jumpUrl;
    /**
     * The time is a string as received, and no date parsing happens here.
     */
    private String time;
    private String authorId;







    @JSONField(name="news_id")
    public String getNewsId() {
        return newsId;
    }
    @JSONField(name="news_id")
    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @JSONField(name="author_uid")
    public String getAuthorId() {
        return authorId;
    }

    @JSONField(name="author_uid")
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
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

    @JSONField(name="image")
    public String getImgUrl() {
        return imgUrl;
    }
    @JSONField(name="image")
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @JSONField(name="url")
    public String getJumpUrl() {
        return jumpUrl;
    }

    @JSONField(name="url")
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
