/*
 * Stand-in for com.amap.api.services.core.AMapException of the AMap SDK, which is not available:
 * the error of a location or tip request, with its code (0 = no error) and message.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
	public static final int CODE_OK = 0;
	public static final int CODE_NO_PROVIDER = 1;
	public static final int CODE_NO_ADDRESS = 2;
	public static final int CODE_IO = 3;
	public static final int CODE_INVALID_PARAMS = 4;

	private final int errorCode;

	public AMapException(int errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
