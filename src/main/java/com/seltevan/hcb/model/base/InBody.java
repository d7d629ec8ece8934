/*
 * Base response body holding the server's status code and message. TagListInBody, TimelineInBody
 * and UserListInBody extend it, and the edit and vote responses use it directly.
 */
package com.seltevan.hcb.model.base;

import com.alibaba.fastjson.annotation.JSONField;

public class InBody {

	/**
	 * Filled from the JSON key "result", not "errorCode", because of the annotations on its
	 * accessors.
	 */
	private String errorCode;
	private String errorDescription;

	@JSONField(name = "result")
	public String getErrorCode() {
		return errorCode;
	}

	@JSONField(name = "result")
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@JSONField(name = "description")
	public String getErrorDescription() {
		return errorDescription;
	}

	@JSONField(name = "description")
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	/**
	 * Labels the values with their JSON key names rather than the field names.
	 */
	@Override
	public String toString() {
		return "InBody [result=" + errorCode + ", description="
				+ errorDescription + "]";
	}
	
}
