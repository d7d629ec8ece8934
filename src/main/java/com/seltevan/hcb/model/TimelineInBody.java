/*
 * Response body for the timeline: a total row count and a list of NoticeTL items, on top of
 * InBody's result and description.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.NoticeTL;

import java.util.ArrayList;

public class TimelineInBody extends InBody {

	/**
	 * Kept as the raw JSON string under "total_row", so callers must parse it before doing any
	 * arithmetic.
	 */
	private String totalRow;

	@JSONField(name = "total_row")
	public String getTotalRow() {
		return totalRow;
	}

	@JSONField(name = "total_row")
	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}
	
	/**
	 * Deserialized from "notice_list"; it stays null when the key is absent.
	 */
	private ArrayList<NoticeTL> noticeList;

	@JSONField (name = "notice_list")
	public ArrayList<NoticeTL> getNoticeList() {
		return noticeList;
	}

	@JSONField (name = "notice_list")
	public void setNoticeList(ArrayList<NoticeTL> noticeList) {
		this.noticeList = noticeList;
	}
	
	
	
}
