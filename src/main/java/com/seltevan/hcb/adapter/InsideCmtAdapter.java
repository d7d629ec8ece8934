/*
 * Builds one small text row per comment. Each row joins colored sections through HtmlUtil: the
 * author's name, then the 回复 label and target name when the comment has a target, then the
 * content.
 */
package com.seltevan.hcb.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltevan.hcb.model.bean.Comment;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.HtmlUtil;
import com.seltevan.hcb.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InsideCmtAdapter extends BaseAdapter {
	/**
	 * Names use this color, and the 回复 label and the content use COLOR_CONTENT.
	 */
	private static final String COLOR_NAME = "#5779b2";
	private static final String COLOR_CONTENT = "#7C7C7C";
	private static final int pad2 = FormatUtil.pixOfDip(2);
	private List<Comment> data;

	public InsideCmtAdapter(List<Comment> comments) {
		this.data = comments;
	}

	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for the rows to
	 * refresh.
	 */
	public void changeData(List<Comment> comments) {
		this.data = comments;
	}

	@Override
	public int getCount() {
		// data must not be null, or this throws a NullPointerException.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call creates a new TextView.
		TextView tv = new TextView(parent.getContext());
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		tv.setPadding(0,pad2,0,pad2);
		// With the single-argument setTextSize the value is in sp.
		tv.setTextSize(10);
		
		Comment cmt = data.get(position);
		List<HtmlUtil.Section> list=new ArrayList<HtmlUtil.Section>();
		// Without a target a row reads "name:  content". With one it reads "name", "回复", "target:
		// " and "content" in order.
		if(StringUtil.isEmpty(cmt.getToUserName())){
			list.add(new HtmlUtil.Section(cmt.getUsername()+":  ").setColor(COLOR_NAME));
		}else{
			list.add(new HtmlUtil.Section(cmt.getUsername()).setColor(COLOR_NAME));
			list.add(new HtmlUtil.Section("回复").setColor(COLOR_CONTENT));
			list.add(new HtmlUtil.Section(cmt.getToUserName()+":  ").setColor(COLOR_NAME));
		}
		list.add(new HtmlUtil.Section(cmt.getContent()).setColor(COLOR_CONTENT));
		tv.setText(HtmlUtil.formatString(list));
		return tv;
	}

}
