/*
 * User info response that pairs an InHead with a UserInfoInBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class UserInfoResp extends AbsEntity<InHead,UserInfoInBody> {

}
