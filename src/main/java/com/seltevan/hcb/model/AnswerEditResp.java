package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * @Description 编辑回答的返回实体类
 */
public class AnswerEditResp 
		extends AbsEntity<InHead, AnswerEditInBody> {

}
