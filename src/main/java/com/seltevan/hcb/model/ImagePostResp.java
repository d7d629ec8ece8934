/*
 * Response entity pairing InHead with ImagePostInBody; declares no members of its own.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InHead;

public class ImagePostResp extends AbsEntity<InHead, ImagePostInBody> {

}
