/*
 * Holds what a user submits when creating or editing a notice, and fastjson maps it under
 * snake_case keys. Most setters return this, so callers can chain them in one expression.
 * Subclasses add activity, car and vote fields, and two of them fix the notice type in their
 * constructors.
 */
package com.seltevan.hcb.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 编辑动态 <br> <br>
 */
public class NoticeEditor {
	private String nid;
	private String content;
	/**
	 * The deletion flag is kept as text under is_del, and no values are checked here.
	 */
	private String isDel;
	private ArrayList<String> imgList;
	private ArrayList<String> tagList;
	/**
	 * The nested location is written as location_package.
	 */
	private RichLoc richLoc;
	
	/**
	 * Has no JSONField name, so fastjson uses the property name imgPaths. Its setter returns void
	 * rather than this, so it cannot be part of a setter chain.
	 */
	private ArrayList<String> imgPaths;
	
	/**
	 * Defaults to NoticeType.NT_NORMAL (1). serialize = false keeps it out of the JSON output, so
	 * it can only be read through getNtcType.
	 */
	@JSONField(serialize = false)
	private int ntcType = NoticeType.NT_NORMAL;
	
	@JSONField(name = "is_del")
	public String getIsDel() { return isDel;}
	
	@JSONField(name = "is_del")
	public NoticeEditor setIsDel(String isDel) {
		this.isDel = isDel;
		return this;
	}
	
	@JSONField(name = "img_list")
	public ArrayList<String> getImgList() {
		return imgList;
	}
	
	@JSONField(name = "img_list")
	public NoticeEditor setImgList(ArrayList<String> imgList) {
		this.imgList = imgList;
		return this;
	}
	
	public String getNid() {
		return nid;
	}
	
	public NoticeEditor setNid(String nid) {
		this.nid = nid;
		return this;
	}
	
	public String getContent() {
		return content;
	}
	
	public NoticeEditor setContent(String content) {
		this.content = content;
		return this;
	}
	
	@JSONField(name = "location_package")
	public RichLoc getRichLoc() {
		return richLoc;
	}
	
	@JSONField(name = "location_package")
	public NoticeEditor setRichLoc(RichLoc richLoc) {
		this.richLoc = richLoc;
		return this;
	}
	
	@JSONField(name = "tag_list")
	public ArrayList<String> getTagList() {
		return tagList;
	}
	
	@JSONField(name = "tag_list")
	public NoticeEditor setTagList(ArrayList<String> tagList) {
		this.tagList = tagList;
		return this;
	}
	
	public ArrayList<String> getImgPaths() {
		return imgPaths;
	}
	
	public void setImgPaths(ArrayList<String> imgPaths) {
		this.imgPaths = imgPaths;
	}
	
	public int getNtcType() {
		return ntcType;
	}
	
	public NoticeEditor setNtcType(int ntcType) {
		this.ntcType = ntcType;
		return this;
	}
}
