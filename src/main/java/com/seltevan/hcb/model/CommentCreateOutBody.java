/*
 * Body of CommentCreateReq carrying the comment text, the id it attaches to and a parent type,
 * which fastjson writes as content, p_nid and parent_type; setters return this.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CommentCreateOutBody {
	private String content;
	/**
	 * Written as p_nid, never as id.
	 */
	private String id;
	private String parentType;
	public String getContent() {
		return content;
	}
	public CommentCreateOutBody setContent(String content) {
		this.content = content;
		return this;
	}
	
	@JSONField(name="p_nid")
	public String getId() {
		return id;
	}
	
	@JSONField(name="p_nid")
	public CommentCreateOutBody setId(String id) {
		this.id = id;
		return this;
	}

	@Override
	public String toString() {
		return "CommentCreateOutBody [content=" + content + ", id=" + id
				+ ", parentType=" + parentType + "]";
	}
	
	/**
	 * Starts at 1 and folds in content and then id with the multiplier 31, using 0 for a null
	 * field; parentType is left out, which keeps the hash consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	/**
	 * Equal only for the same class with matching content and id, where null matches only null;
	 * two bodies that differ only in parentType compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CommentCreateOutBody other = (CommentCreateOutBody) obj;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	@JSONField(name="parent_type")
	public String getParentType() {
		return parentType;
	}
	
	@JSONField(name="parent_type")
	public CommentCreateOutBody setParentType(String parentType) {
		this.parentType = parentType;
		return this;
	}
}
