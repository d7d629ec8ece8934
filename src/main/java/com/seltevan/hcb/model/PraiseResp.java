/*
 * Parameterises AbsEntity with InHead and PraiseInBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class PraiseResp extends AbsEntity<InHead, PraiseInBody> {
}
