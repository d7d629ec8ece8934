/*
 * Parameterises AbsEntity with OutHead and PhoneBookOutBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class PhoneBookReq extends AbsEntity<OutHead, PhoneBookOutBody> {
}
