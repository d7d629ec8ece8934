/*
 * Parameterises AbsEntity with OutHead and OwnerAuthOutBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class OwnerAuthReq extends AbsEntity<OutHead, OwnerAuthOutBody> {
}
