/*
 * Fixes the body type of NoticeEditReq to the base NoticeEditor and adds no members.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.bean.NoticeEditor;

public class NoticeEditNormalReq extends NoticeEditReq<NoticeEditor> {
}
