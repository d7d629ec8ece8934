/*
 * Extends InBody with a single NoticeDetail. Fastjson reads and writes it under the key
 * notice_detail through the annotated accessors.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.NoticeDetail;

public class NoticeDetailInBody extends InBody {

	private NoticeDetail noticeDetail;

	/**
	 * Both accessors carry the annotation, so the snake-case key applies when parsing as well as
	 * when writing.
	 */
	@JSONField(name = "notice_detail")
	public NoticeDetail getNoticeDetail() {
		return noticeDetail;
	}

	@JSONField(name = "notice_detail")
	public void setNoticeDetail(NoticeDetail noticeDetail) {
		this.noticeDetail = noticeDetail;
	}

}
