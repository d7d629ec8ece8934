package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

/**
 * List request pairing an OutHead with NoticeListOutBody paging fields.
 */
public class NoticeListReq extends AbsEntity<OutHead, NoticeListOutBody> {
}
