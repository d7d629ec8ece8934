/*
 * User info request that pairs an OutHead with a UserInfoOutBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class UserInfoReq extends AbsEntity<OutHead,UserInfoOutBody> {
	
	
}
