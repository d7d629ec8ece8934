package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * 获取车圈内容实体
 * 
 *
 */
public class CircleReq 
		extends AbsEntity<OutHead, CircleOutBody> {

}
