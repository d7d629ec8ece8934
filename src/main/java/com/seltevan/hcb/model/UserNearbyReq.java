/*
 * Nearby-user request that pairs an OutHead with an untyped Object body.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class UserNearbyReq extends AbsEntity<OutHead,Object> {

}
