/*
 * Parameterises AbsEntity with OutHead and NoticeStubOutBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class NoticeStubReq extends AbsEntity<OutHead, NoticeStubOutBody> {
}
