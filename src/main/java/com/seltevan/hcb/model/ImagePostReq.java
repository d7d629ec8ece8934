/*
 * Request entity pairing OutHead with ImagePostOutBody; declares no members of its own.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;

public class ImagePostReq extends AbsEntity<OutHead, ImagePostOutBody> {

}
