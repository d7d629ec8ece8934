/*
 * Timeline request that pairs an OutHead with a TimelineOutBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class TimelineReq extends AbsEntity<OutHead,TimelineOutBody> {
	
	
}
