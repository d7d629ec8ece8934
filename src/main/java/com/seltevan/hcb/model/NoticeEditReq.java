/*
 * Generic AbsEntity with OutHead whose body type OUT must be NoticeEditor or a subtype of it. Each
 * per-kind subclass fixes OUT to one editor class.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;
import com.seltevan.hcb.model.bean.NoticeEditor;

public class NoticeEditReq<OUT extends NoticeEditor> extends
		AbsEntity<OutHead, OUT> {
}
