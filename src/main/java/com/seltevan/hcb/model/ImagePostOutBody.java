/*
 * A plain request bean with no base class, holding only the name of the file part of the upload.
 */
package com.seltevan.hcb.model;

/**
 * Names the multipart part that carries the image file. The setter returns this for chaining.
 */
public class ImagePostOutBody {
	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public ImagePostOutBody setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}
}
