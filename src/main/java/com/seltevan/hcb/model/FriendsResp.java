/*
 * Response entity typed as InHead plus UserListInBody; adds no members of its own.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class FriendsResp 
		extends AbsEntity<InHead, UserListInBody> {

}
