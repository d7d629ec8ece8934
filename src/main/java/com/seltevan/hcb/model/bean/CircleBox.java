/*
 * Wraps one circle list entry: a notice_type string plus six slots, one per post kind, each read
 * from its own JSON key. Nothing here ties notice_type to which slot is filled. A kind whose key
 * is absent from the input keeps a null slot, so readers must check for null before use.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 圈子列表中包含Notice以及Circle的方法
 */
public class CircleBox {

    /**
     * Read from notice_type, the same key that Notice maps for its own type field.
     */
    private String circleType;
    /**
     * The six slots are keyed normal_notice, share_notice, vote_notice, ask_notice, answer_notice
     * and activity_notice, and each is an independent bean.
     */
    private CircleNormal normalNtc;
    private CircleShare shareNtc;
    private CircleVote voteNtc;
    private CircleAsk askNtc;
    private CircleAnswer answerNtc;
    private CircleActive actNtc;


    @JSONField(name = "notice_type")
    public String getCircleType() {
        return circleType;
    }
    @JSONField(name = "notice_type")
    public void setCircleType(String circleType) {
        this.circleType = circleType;
    }

    @JSONField(name="normal_notice")
    public CircleNormal getNormalNtc() {
        return normalNtc;
    }

    @JSONField(name="normal_notice")
    public void setNormalNtc(CircleNormal normalNtc) {
        this.normalNtc = normalNtc;
    }

    @JSONField(name="share_notice")
    public CircleShare getShareNtc() {
        return shareNtc;
    }

    @JSONField(name="share_notice")
    public void setShareNtc(CircleShare shareNtc) {
        this.shareNtc = shareNtc;
    }

    @JSONField(name="vote_notice")
    public CircleVote getVoteNtc() {
        return voteNtc;
    }

    @JSONField(name="vote_notice")
    public void setVoteNtc(CircleVote voteNtc) {
        this.voteNtc = voteNtc;
    }

    @JSONField(name="ask_notice")
    public CircleAsk getAskNtc() {
        return askNtc;
    }

    @JSONField(name="ask_notice")
    public void setAskNtc(CircleAsk askNtc) {
        this.askNtc = askNtc;
    }

    @JSONField(name="answer_notice")
    public CircleAnswer getAnswerNtc() {
        return answerNtc;
    }

    @JSONField(name="answer_notice")
    public void setAnswerNtc(CircleAnswer answerNtc) {
        this.answerNtc = answerNtc;
    }

    @JSONField(name="activity_notice")
    public CircleActive getActNtc() {
        return actNtc;
    }

    @JSONField(name="activity_notice")
    public void setActNtc(CircleActive actNtc) {
        this.actNtc = actNtc;
    }
}
