/*
 * Describes one vote option with its id, text, vote count, percentage and voter uids, each under a
 * snake_case fastjson key. Unlike most beans here, its setters return void, so calls cannot be
 * chained.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 投票信息<br>
 * <br>
 */
public class VoteOption {
	private String optId;
	private String optContent;
	/**
	 * The count and the percentage are strings, so the percentage is taken as given and is not
	 * derived from voteNum here.
	 */
	private String voteNum;
	private String votePercent;
	/**
	 * Uids of the voters for this option, read from vote_uid_list. The list is not checked against
	 * voteNum.
	 */
	private ArrayList<String> voteUids;
	
	@JSONField(name = "option_id")
	public String getOptId() {
		return optId;
	}
	
	@JSONField(name = "option_id")
	public void setOptId(String optId) {
		this.optId = optId;
	}
	
	/**
	 * Uses option_content, the same key NoticeEditorVote uses for its whole list of option texts,
	 * but here it holds a single string.
	 */
	@JSONField(name = "option_content")
	public String getOptContent() {
		return optContent;
	}
	
	@JSONField(name = "option_content")
	public void setOptContent(String optContent) {
		this.optContent = optContent;
	}
	
	@JSONField(name = "vote_num")
	public String getVoteNum() {
		return voteNum;
	}
	
	@JSONField(name = "vote_num")
	public void setVoteNum(String voteNum) {
		this.voteNum = voteNum;
	}
	
	@JSONField(name = "vote_uid_list")
	public ArrayList<String> getVoteUids() {
		return voteUids;
	}
	
	@JSONField(name = "vote_uid_list")
	public void setVoteUids(ArrayList<String> voteUids) {
		this.voteUids = voteUids;
	}
	
	@JSONField(name = "vote_percent")
	public String getVotePercent() {
		return votePercent;
	}
	
	@JSONField(name = "vote_percent")
	public void setVotePercent(String votePercent) {
		this.votePercent = votePercent;
	}
}
