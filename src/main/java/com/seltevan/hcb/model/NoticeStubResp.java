/*
 * Parameterises AbsEntity with InHead and NoticeStubInBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class NoticeStubResp extends AbsEntity<InHead, NoticeStubInBody> {

}
