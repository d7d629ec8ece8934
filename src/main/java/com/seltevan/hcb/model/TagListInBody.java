/*
 * Response body for the tag list: the tags arrive as JSON key "tag_list", and the result and
 * description fields come from InBody.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.Tag;

import java.util.ArrayList;

public class TagListInBody extends InBody {

	private ArrayList<Tag> tagList;

	@JSONField (name = "tag_list")
	public ArrayList<Tag> getTagList() {
		return tagList;
	}

	@JSONField (name = "tag_list")
	public void setTagList(ArrayList<Tag> tagList) {
		this.tagList = tagList;
	}
		
}
