package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * 添加评论返回实体
 *
 */
public class CommentCreateResp 
		extends AbsEntity<InHead, CommentCreateInBody>{
	
	

}
