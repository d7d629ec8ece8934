/*
 * Body of CommentReq asking for one page of comments: page number and size as ints, the target nid
 * sent as r_nid, and parent_type; setters chain.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CommentOutBody{

	/**
	 * Both ints default to 0 when never set, so an unset page or page size is sent as 0 rather
	 * than being left out.
	 */
	private int pageNumber;
	private int numberPerPage;
	private String nid;
	private String parentType;

	public int getPageNumber() {
		return pageNumber;
	}
	public CommentOutBody setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}
	public int getNumberPerPage() {
		return numberPerPage;
	}
	public CommentOutBody setNumberPerPage(int numberPerPage) {
		this.numberPerPage = numberPerPage;
		return this;
	}
	@JSONField(name="r_nid")
	public String getNid() {
		return nid;
	}
	@JSONField(name="r_nid")
	public CommentOutBody setNid(String nid) {
		this.nid = nid;
		return this;
	}
	
	/**
	 * Hashes nid, numberPerPage and pageNumber in that order with multiplier 31; e.g. a null nid,
	 * size 10 and page 2 give 31, then 971, then 30103.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((nid == null) ? 0 : nid.hashCode());
		result = prime * result + numberPerPage;
		result = prime * result + pageNumber;
		return result;
	}
	/**
	 * Equal when nid, numberPerPage and pageNumber all match; parentType is left out, just as it
	 * is in hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CommentOutBody other = (CommentOutBody) obj;
		if (nid == null) {
			if (other.nid != null)
				return false;
		} else if (!nid.equals(other.nid))
			return false;
		if (numberPerPage != other.numberPerPage)
			return false;
		if (pageNumber != other.pageNumber)
			return false;
		return true;
	}
	
	@JSONField(name="parent_type")
	public String getParentType() {
		return parentType;
	}
	
	@JSONField(name="parent_type")
	public CommentOutBody setParentType(String parentType) {
		this.parentType = parentType;
		return this;
	}
}
