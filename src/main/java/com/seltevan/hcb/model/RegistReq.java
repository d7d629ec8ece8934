/*
 * Parameterises AbsEntity with OutHead and RegistOutBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class RegistReq extends AbsEntity<OutHead, RegistOutBody> {

}
