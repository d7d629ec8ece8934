package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * 评论列表实体
 *
 */
public class CommentReq 
		extends AbsEntity<OutHead, CommentOutBody> {
}
