/*
 * Parameterises AbsEntity with InHead and RegistInBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class RegistResp extends AbsEntity<InHead, RegistInBody> {
}
