/*
 * Body of CircleDetailResp holding one CircleBox.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.CircleBox;

public class CircleDetailInBody extends InBody {

	/**
	 * Mapped from the notice_detail key, so the Java name box never appears in the JSON.
	 */
	private CircleBox box;

	@JSONField(name="notice_detail")
	public CircleBox getBox() {
		return box;
	}

	@JSONField(name="notice_detail")
	public void setBox(CircleBox box) {
		this.box = box;
	}
	
	
}
