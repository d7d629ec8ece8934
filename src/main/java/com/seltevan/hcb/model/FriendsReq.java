/*
 * Request entity pairing OutHead with FriendsOutBody; adds no members of its own.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class FriendsReq 
		extends AbsEntity<OutHead, FriendsOutBody>{

}
