/*
 * Extends InBody with a page of Notice items and a row total. Fastjson maps them under notice_list
 * and total_row through the annotated accessors.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.Notice;

import java.util.ArrayList;

public class NoticeListInBody extends InBody {

	// 帖子
	private ArrayList<Notice> noticeList;
	/**
	 * The key is total_row, singular, even though the field is totalRows. Because the field is a
	 * boxed Integer, it stays null when the key is absent instead of becoming 0.
	 */
	private Integer totalRows;

	@JSONField(name = "total_row")
	public Integer getTotalRows() {
		return totalRows;
	}

	@JSONField(name = "total_row")
	public void setTotalRows(Integer totalRows) {
		this.totalRows = totalRows;
	}

	@JSONField(name = "notice_list")
	public ArrayList<Notice> getNoticeList() {
		return noticeList;
	}

	@JSONField(name = "notice_list")
	public void setNoticeList(ArrayList<Notice> noticeList) {
		this.noticeList = noticeList;
	}

}
