/*
 * A plain circle post with all circle and notice keys, plus the is_hot_comment flag, which is kept
 * as a string rather than a boolean.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 标准个人动态, 展示Notice
 */

public class CircleNormal extends CircleBase {

    private String isHotCmted;



    @JSONField(name="is_hot_comment")
    public String getIsHotCmted() {
        return isHotCmted;
    }
    @JSONField(name="is_hot_comment")
    public void setIsHotCmted(String isHotCmted) {
        this.isHotCmted = isHotCmted;
    }

}
