/*
 * Extends the notice editor with an activity start time and a separate activity location. The
 * constructor sets the notice type to NoticeType.NT_ACTIVE (10).
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NoticeEditorAct extends NoticeEditor {
	private String beginTime;
	/**
	 * Written under activity_location_package, apart from the inherited location_package, so both
	 * locations travel in one payload.
	 */
	private RichLoc actRichLoc;

	public NoticeEditorAct() {
		this.setNtcType(NoticeType.NT_ACTIVE);
	}

	@JSONField(name = "begin_time")
	public String getBeginTime() {
		return beginTime;
	}

	@JSONField(name = "begin_time")
	public NoticeEditorAct setBeginTime(String beginTime) {
		this.beginTime = beginTime;
		return this;
	}

	@JSONField(name = "activity_location_package")
	public RichLoc getActRichLoc() {
		return actRichLoc;
	}

	@JSONField(name = "activity_location_package")
	public NoticeEditorAct setActRichLoc(RichLoc actRichLoc) {
		this.actRichLoc = actRichLoc;
		return this;
	}
}
