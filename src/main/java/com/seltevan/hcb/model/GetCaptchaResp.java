package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * @Description 获取验证码返回类
 *
 */
public class GetCaptchaResp 
		extends AbsEntity<InHead, RegistInBody> {

}
