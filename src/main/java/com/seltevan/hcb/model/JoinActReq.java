package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * 参加活动实体
 *
 */
public class JoinActReq 
		extends AbsEntity<OutHead, JoinActOutBody>{

}
