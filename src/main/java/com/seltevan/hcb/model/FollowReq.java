/*
 * Request entity pairing OutHead with FollowOutBody; declares nothing of its own.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class FollowReq 
		extends AbsEntity<OutHead, FollowOutBody>{

}
