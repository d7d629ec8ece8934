package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * @Description 当前问题的回答列表
 */
public class AnswerListResp 
		extends AbsEntity<InHead, AnswerListInBody> {

}
