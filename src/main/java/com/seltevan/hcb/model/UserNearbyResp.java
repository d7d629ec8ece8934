/*
 * Nearby-user response that pairs an InHead with a UserListInBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class UserNearbyResp extends AbsEntity<InHead,UserListInBody> {

}
