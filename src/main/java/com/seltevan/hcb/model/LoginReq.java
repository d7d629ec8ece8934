package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * @Description 登陆实体
 *
 */
public class LoginReq 
		extends AbsEntity<OutHead, LoginOutBody>{

}
