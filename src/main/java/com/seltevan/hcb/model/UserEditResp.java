/*
 * Profile edit response whose body is a plain InBody, carrying only result and description.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.base.InHead;

public class UserEditResp extends AbsEntity<InHead,InBody> {

}
