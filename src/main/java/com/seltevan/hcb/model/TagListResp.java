/*
 * Tag list response that pairs an InHead with a TagListInBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class TagListResp extends AbsEntity<InHead,TagListInBody> {

}
