/*
 * Runnable that loads the tag list synchronously and keeps the result in a volatile field, so
 * other threads see it once written.
 */
package com.seltevan.hcb.biz;

import com.seltevan.hcb.loader.TagListLoader;
import com.seltevan.hcb.model.bean.Tag;

import java.util.List;

/**
 * Loads the full tag list when run (on the work queue, off the main thread) and keeps it.
 */
public class TagManager implements Runnable {

	private volatile List<Tag> tagList;

	@Override
	public void run() {
		new TagListLoader().syncLoad(new TagListLoader.LoadReactor() {
			@Override
			public void onLoaded(List<Tag> list, boolean isCache) {
				// A null load, cached or not, keeps the previous list.
				if (list != null) {
					tagList = list;
				}
			}
		});
	}

	/** Null until the first load succeeds. */
	public List<Tag> getTagList() {
		return tagList;
	}
}
