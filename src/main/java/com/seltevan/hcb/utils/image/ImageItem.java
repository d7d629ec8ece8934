/*
 * A path pair for one picked image. The setters return this, so an item can be built in one
 * chained expression, e.g. new ImageItem().setImagePath(p).setThumbnailPath(t).
 */
package com.seltevan.hcb.utils.image;

/**
 * A picked image of the device. ChooseImage returns a JSON array of these under "images"; the
 * thumbnail path is null when the media store keeps no thumbnail for the image.
 */
public class ImageItem {
	private String imagePath;
	private String thumbnailPath;

	public String getImagePath() {
		return imagePath;
	}

	public ImageItem setImagePath(String imagePath) {
		this.imagePath = imagePath;
		return this;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public ImageItem setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
		return this;
	}
}
