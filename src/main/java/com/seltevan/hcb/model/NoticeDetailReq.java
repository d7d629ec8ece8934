/*
 * Parameterises AbsEntity with OutHead and NoticeDetailOutBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class NoticeDetailReq extends AbsEntity<OutHead, NoticeDetailOutBody> {
}
