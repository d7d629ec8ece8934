package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * @Description 忘记密码返回类
 */

public class ChangePasswordResp 
		extends AbsEntity<InHead, ChangePasswordInBody> {

}
