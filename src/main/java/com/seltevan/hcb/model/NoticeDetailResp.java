/*
 * Parameterises AbsEntity with InHead and NoticeDetailInBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class NoticeDetailResp extends AbsEntity<InHead, NoticeDetailInBody> {
}
