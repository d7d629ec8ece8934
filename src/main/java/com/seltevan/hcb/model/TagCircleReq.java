/*
 * Parameterises AbsEntity with OutHead and TagCircleOutBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class TagCircleReq extends AbsEntity<OutHead, TagCircleOutBody> {
}
