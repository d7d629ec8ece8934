package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.base.InHead;

/**
 * 参加活动返回实体
 *
 */
public class JoinActResp 
		extends AbsEntity<InHead, InBody> {

}
