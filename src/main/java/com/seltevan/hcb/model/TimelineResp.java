/*
 * Timeline response that pairs an InHead with a TimelineInBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class TimelineResp extends AbsEntity<InHead,TimelineInBody> {

}
