/*
 * Parameterises AbsEntity with OutHead and NoticeDelOutBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class NoticeDelReq extends AbsEntity<OutHead, NoticeDelOutBody> {
}
