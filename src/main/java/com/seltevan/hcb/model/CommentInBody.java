/*
 * Body of CommentResp: a list of Comment items under comment_list and a single Comment under
 * hot_comment, each left null when its key is missing.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.Comment;

import java.util.ArrayList;

/**
 * 评论列表返回体
 *
 */
public class CommentInBody extends InBody {
	private ArrayList<Comment> comments;
	/**
	 * A single Comment kept apart from comments; it is never added to that list here.
	 */
	private Comment hotComment;
	
	@JSONField(name="comment_list")
	public ArrayList<Comment> getComments() {
		return comments;
	}

	@JSONField(name="comment_list")
	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

	@JSONField(name="hot_comment")
	public Comment getHotComment() {
		return hotComment;
	}

	@JSONField(name="hot_comment")
	public void setHotComment(Comment hotComment) {
		this.hotComment = hotComment;
	}
}
