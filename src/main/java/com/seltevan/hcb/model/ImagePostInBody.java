/*
 * A plain bean for the reply body, with a single url property beyond InBody's fields.
 */
package com.seltevan.hcb.model;

import com.seltevan.hcb.model.base.InBody;

/**
 * Reply to an image upload: the url the image is now served at.
 */
public class ImagePostInBody extends InBody {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
