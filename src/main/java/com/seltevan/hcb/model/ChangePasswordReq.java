package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * @Description 忘记密码
 */
public class ChangePasswordReq extends AbsEntity<OutHead, ChangePasswordOutBody> {
}
