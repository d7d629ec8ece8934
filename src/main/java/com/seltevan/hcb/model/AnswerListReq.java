package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * @Description 获取该问题的回答
 */
public class AnswerListReq 
		extends AbsEntity<OutHead, AnswerListOutBody> {

}
