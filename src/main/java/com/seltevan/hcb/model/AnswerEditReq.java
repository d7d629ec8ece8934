package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * @Description 编辑回答的request
 */
public class AnswerEditReq 
		extends AbsEntity<OutHead, AnswerEditOutBody> {

}
