package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * @Description 退出账号
 */
public class LogoutReq 
		extends AbsEntity<OutHead, LogoutOutBody> {

}
