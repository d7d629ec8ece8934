/*
 * Profile edit request that pairs an OutHead with a UserEditOutBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class UserEditReq extends AbsEntity<OutHead,UserEditOutBody> {
	
	
}
