/*
 * Response body holding the News items that fastjson maps from news_list, on top of what InBody
 * holds.
 */
package com.seltevan.hcb.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.bean.News;

import java.util.ArrayList;

/**
 * @Description 新闻列表返回类，
 * @classesName NewsListInBody
 */
 public class NewsListInBody extends InBody {
 	/**
 	 * Null until it is set or parsed; the setter stores the given list itself rather than a copy.
 	 */
 	private ArrayList<News> newsList;
 	@JSONField(name="news_list")
	public ArrayList<News> getNewsList() {
		return newsList;
	}
 	@JSONField(name="news_list")
	public void setNewsList(ArrayList<News> newsList) {
		this.newsList = newsList;
	}
 	
 }
