/*
 * Body of CircleResp: the CircleBox items under notice_list plus the total_row value, both read by
 * fastjson through the annotated accessors.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.CircleBox;

import java.util.ArrayList;

public class CircleInBody extends InBody {

	/**
	 * Held as a String, so callers must parse it before doing arithmetic; it is null if total_row
	 * is absent.
	 */
	private String totalRow;

	/**
	 * Null when notice_list is missing; the setter keeps the given list itself.
	 */
	private ArrayList<CircleBox> noticeList;

	@JSONField(name="total_row")
	public String getTotalRow() {
		return totalRow;
	}

	@JSONField(name="total_row")
	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	@JSONField(name="notice_list")
	public ArrayList<CircleBox> getNoticeList() {
		return noticeList;
	}

	@JSONField(name="notice_list")
	public void setNoticeList(ArrayList<CircleBox> noticeList) {
		this.noticeList = noticeList;
	}
	
	
	
}
