/*
 * A comment on a post. It reuses every notice key and adds the name and uid of the user it replies
 * to, under to_username and to_uid.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Comment extends Notice {

    private String toUserName;
    private String toUid;

    @JSONField(name="to_username")
    public String getToUserName() {
        return toUserName;
    }

    @JSONField(name="to_username")
    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    @JSONField(name="to_uid")
    public String getToUid() {
        return toUid;
    }

    @JSONField(name="to_uid")
    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
}
