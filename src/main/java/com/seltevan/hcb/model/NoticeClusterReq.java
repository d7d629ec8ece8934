/*
 * Parameterises AbsEntity with OutHead and NoticeClusterOutBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class NoticeClusterReq extends
		AbsEntity<OutHead, NoticeClusterOutBody> {
}
