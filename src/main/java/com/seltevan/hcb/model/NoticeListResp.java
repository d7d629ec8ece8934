package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * List reply; the notices and total_row come from NoticeListInBody.
 */
public class NoticeListResp extends AbsEntity<InHead, NoticeListInBody> {
}
