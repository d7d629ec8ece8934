/*
 * Parameterises AbsEntity with InHead and NewsListInBody as its body type.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class NewsListResp extends AbsEntity<InHead, NewsListInBody> {
}
