/*
 * Parameterises AbsEntity with OutHead and PraiseOutBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class PraiseReq extends AbsEntity<OutHead, PraiseOutBody> {
	// 动态点赞
}
