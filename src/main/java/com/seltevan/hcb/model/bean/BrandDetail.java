/*
 * One brand entry. Name, first letter, logo and id are mapped from snake_case JSON keys. The local
 * logo file path has no mapping, so it travels under "localLogoFile" if serialized.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BrandDetail {

	private String name;
	private String firstLetter;
	/**
	 * The field name starts with a capital letter, but the accessors still bind it to
	 * "brand_logo".
	 */
	private String BrandLogo;
	private String brandId;
	private String localLogoFile;

	@JSONField(name = "brand_name")
	public String getName() {
		return name;
	}

	@JSONField(name = "brand_name")
	public BrandDetail setName(String name) {
		this.name = name;
		return this;
	}

	@JSONField(name = "first_letter")
	public String getFirstLetter() {
		return firstLetter;
	}

	@JSONField(name = "first_letter")
	public BrandDetail setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
		return this;
	}

	@JSONField(name = "brand_logo")
	public String getBrandLogo() {
		return BrandLogo;
	}

	@JSONField(name = "brand_logo")
	public BrandDetail setBrandLogo(String brandLogo) {
		BrandLogo = brandLogo;
		return this;
	}

	/**
	 * Prints only name, firstLetter and BrandLogo; brandId and localLogoFile are left out.
	 */
	@Override
	public String toString() {
		return "BrandDetail [name=" + name + ", firstLetter=" + firstLetter
				+ ", BrandLogo=" + BrandLogo + "]";
	}

	@JSONField(name = "brand_id")
	public String getBrandId() {
		return brandId;
	}

	/**
	 * Returns void, unlike the setters above, so it cannot be chained.
	 */
	@JSONField(name = "brand_id")
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getLocalLogoFile() {
		return localLogoFile;
	}

	public void setLocalLogoFile(String localLogoFile) {
		this.localLogoFile = localLogoFile;
	}
	
	

}
