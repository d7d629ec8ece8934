package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * @Description 车型返回类
 */
public class CarModelResp 
		extends AbsEntity<InHead, CarMolelInBody> {

}
