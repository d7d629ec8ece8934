package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * @Description 车型列表
 */

public class CarModelReq 
		extends AbsEntity<OutHead, CarModelOutBody> {

}
