/*
 * Loads the main notice feed relative to a key notice, stores every notice it receives in the
 * local notice database, and passes the list to a LoadReactor. load turns a key nid and a
 * LoadDirection into a request. The anonymous RespReactor logs the raw response as JSON, checks it
 * with isRespNoError, then saves and forwards the list. Both success and failure end in
 * notifyResp: a null list signals failure, while an empty list means the server returned no
 * notices.
 */
package com.seltevan.hcb.loader;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.db.DBNoticeHelper;
import com.seltevan.hcb.db.NoticeEntity;
import com.seltevan.hcb.model.NoticeListOutBody;
import com.seltevan.hcb.model.NoticeListReq;
import com.seltevan.hcb.model.NoticeListResp;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.LoggerUtil;

import java.util.ArrayList;

import org.slf4j.LoggerFactory;

public class NoticeListLoader extends BaseLoader<NoticeListReq, NoticeListResp> {
	NoticeEntity entity;
	private DBNoticeHelper dbHelper;
	@Override
	protected org.slf4j.Logger logger() {
		return LOG;
	}

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(NoticeListLoader.class.getSimpleName());
	private static final String uri = "http://203.0.113.10/api_huanche_ios/index.php/notice/dynamicMainpage";
	private static final int PAGE_CAPACITY = 10;
	public int getPageSize(){
		return PAGE_CAPACITY;
	}
	public NoticeListLoader(Context context){
		dbHelper = DBNoticeHelper.getInstance(context);
	}
	/**
	 * none sends no direction at all; newer and older are sent by their enum names.
	 */
	public static enum LoadDirection{none,newer,older};
	public void load(String keyNid, LoadDirection direction, final LoadReactor reactor) {
        final NoticeListReq req = buildReq(keyNid, direction);

		RespReactor<NoticeListResp> respReactor = new RespReactor<NoticeListResp>() {
			@Override
			public void onResp(NoticeListResp resp) {
			    LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
			    if (isRespNoError(resp)){
			    	ArrayList<Notice> list = resp.getBody().getNoticeList();
					// A missing list on a good response becomes an empty one, so it is not
					// mistaken for the null that signals failure.
					if (list == null) {
						list = new ArrayList<Notice>();
					}else {
						for (int i = 0; i < list.size(); i++) {
							saveToDB(list.get(i));
						}
					}
					notifyResp(reactor, list);
			    }else{
			    	printIfError(LOG, resp);
			    	// Failure reports a null list rather than an empty one, so callers can tell an
			    	// error from an empty page.
			    	notifyResp(reactor, null);
			    }
			}
		};
		load(uri, req, false, false, respReactor);
	}
	/**
	 * Uses the same field mapping as the follow loader. Each call overwrites the shared entity
	 * field and clears it after saving.
	 */
	protected void saveToDB(Notice notice){
		entity=new NoticeEntity();
		entity.setNid(notice.getNid());
		entity.setAvatar_url(notice.getAvatarUrl());
		entity.setTitle(notice.getTitle());
		entity.setUsername(notice.getUsername());
		entity.setPublish_time(notice.getTimeStr());
		entity.setUid(notice.getUid());
		dbHelper.saveSession(entity);
		entity=null;
	}
	protected void notifyResp(LoadReactor reactor, ArrayList<Notice> list){
		if (reactor != null) {
			// The second argument is always false from this loader.
			reactor.onLoaded(list, false);
		}
	}

	private NoticeListReq buildReq(String keyNid, LoadDirection direction) {
		final NoticeListReq req = new NoticeListReq();
		NoticeListOutBody body = new NoticeListOutBody()
		.setKeyNid(keyNid)
		.setDirection((LoadDirection.none != direction) ? direction.name() : null);
		req.setBody(body);
		return req;
	}

	public interface LoadReactor {
        void onLoaded(ArrayList<Notice> list,boolean real);
    }
}
