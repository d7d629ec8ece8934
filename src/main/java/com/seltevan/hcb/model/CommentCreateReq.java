package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * 添加评论实体
 *
 */
public class CommentCreateReq 
		extends AbsEntity<OutHead, CommentCreateOutBody> {

}
