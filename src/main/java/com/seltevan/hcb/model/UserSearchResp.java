/*
 * User search response that pairs an InHead with a UserListInBody.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class UserSearchResp extends AbsEntity<InHead,UserListInBody> {

}
