package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * 获取车圈内容返回实体
 * 
 *
 */
public class CircleDetailResp extends AbsEntity<InHead, CircleDetailInBody> {

}
