/*
 * Parameterises AbsEntity with InHead and the plain InBody, adding no body fields.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.base.InHead;

public class ReportResp extends AbsEntity<InHead, InBody> {
}
