/*
 * User search request that pairs an OutHead with a UserSearchOutBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class UserSearchReq extends AbsEntity<OutHead,UserSearchOutBody> {

}
