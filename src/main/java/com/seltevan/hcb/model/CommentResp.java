package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * 列表评论列表返回实体类
 *
 */
public class CommentResp 
		extends AbsEntity<InHead, CommentInBody> {

}
