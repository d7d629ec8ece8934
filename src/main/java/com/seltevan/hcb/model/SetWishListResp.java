package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

/**
 * Reply body is SetWishListInBody, which holds notice_num.
 */
public class SetWishListResp extends AbsEntity<InHead, SetWishListInBody> {
}
