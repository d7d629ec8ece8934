package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * @Description 登陆返回实体
 *
 */
public class LoginResp 
		extends AbsEntity<InHead, LoginInBody> {

}
