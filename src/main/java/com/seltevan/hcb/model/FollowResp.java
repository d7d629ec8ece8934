/*
 * Response entity pairing InHead with FollowInBody; declares nothing of its own.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class FollowResp 
		extends AbsEntity<InHead, FollowInBody>{

}
