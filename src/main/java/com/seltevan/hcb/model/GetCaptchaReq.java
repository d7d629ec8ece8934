package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * @Description 获取验证码
 */
public class GetCaptchaReq 
		extends AbsEntity<OutHead,GetCaptchaOutBody> {

}
