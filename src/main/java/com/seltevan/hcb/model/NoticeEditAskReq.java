/*
 * Fixes the body type of NoticeEditReq to NoticeEditorAsk and adds no members.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.bean.NoticeEditorAsk;

public class NoticeEditAskReq extends NoticeEditReq<NoticeEditorAsk> {
}
