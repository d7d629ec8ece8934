/*
 * Fixes the body type of NoticeEditReq to NoticeEditorAct and adds no members.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.bean.NoticeEditorAct;

public class NoticeEditActReq extends NoticeEditReq<NoticeEditorAct> {
}
