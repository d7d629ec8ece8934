/*
 * Turns a GET response stream into a typed result; HttpProvider.get closes the stream afterwards.
 */
package com.seltevan.hcb.http;

import java.io.InputStream;

public interface RespParser<T> {
	T parse(InputStream is);
}
