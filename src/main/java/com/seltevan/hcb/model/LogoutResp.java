package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * @Description 退出返回实体
 *
 */
public class LogoutResp 
		extends AbsEntity<InHead, LogoutInBody> {

}
