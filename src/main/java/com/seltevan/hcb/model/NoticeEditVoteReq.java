/*
 * Fixes the body type of NoticeEditReq to NoticeEditorVote and adds no members.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.bean.NoticeEditorVote;

public class NoticeEditVoteReq extends NoticeEditReq<NoticeEditorVote> {
}
