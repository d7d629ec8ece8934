/*
 * Parameterises AbsEntity with OutHead and a bare Object as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class NewsListReq extends AbsEntity<OutHead, Object> {
}
