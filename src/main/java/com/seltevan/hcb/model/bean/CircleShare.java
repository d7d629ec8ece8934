/*
 * A shared circle post: it inherits every circle and notice key and adds only share_title, which
 * is read and written under that name.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 分享个人动态, 展示ntc+des
 */

public class CircleShare extends CircleBase {

    private String shareTitle;

    @JSONField(name="share_title")
    public String getShareTitle() {
        return shareTitle;
    }

    @JSONField(name="share_title")
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
