/*
 * Vote request that pairs an OutHead with a VoteOutBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class VoteReq extends AbsEntity<OutHead,VoteOutBody> {
	

}
