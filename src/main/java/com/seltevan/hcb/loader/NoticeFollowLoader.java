/*
 * Fetches one page of collected notices, copies each returned notice into the local notice
 * database, and passes the page to the caller. load builds a request for the page using a fixed
 * page size. It sends that request through the inherited BaseLoader load together with a
 * ReactorProxy. The proxy then either forwards an error code and reason, or saves the notices and
 * reports them along with the server's total row count. The entity field is shared scratch state
 * that every saveToDB call reuses.
 */
package com.seltevan.hcb.loader;

import android.content.Context;

import com.seltevan.hcb.db.DBNoticeHelper;
import com.seltevan.hcb.db.NoticeEntity;
import com.seltevan.hcb.model.NoticeListOutBody;
import com.seltevan.hcb.model.NoticeListReq;
import com.seltevan.hcb.model.NoticeListResp;
import com.seltevan.hcb.model.bean.Notice;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeFollowLoader extends BaseLoader<NoticeListReq, NoticeListResp>{
	NoticeEntity entity;
	private DBNoticeHelper dbHelper;
	@Override
	protected Logger logger() {
		return LOG;
	}
	private static final Logger LOG = LoggerFactory.getLogger(NoticeFollowLoader.class);
	public NoticeFollowLoader(Context context) {
		dbHelper = DBNoticeHelper.getInstance(context);
	}
	private static final String uri = "http://203.0.113.10/api_huanche_ios/index.php/notice/getCollection";
	private static final int PAGE_CAPACITY = 10;
	public int getPageSize(){
		return PAGE_CAPACITY;
	}
	public void load(int pageNum, final INoticeListReactor reactor){
		// With no reactor, nothing is requested, because no one could receive the result.
		if (reactor == null) {
			return;
		}
		final NoticeListReq req = buildReq(pageNum);
		load(uri, req, false, false,new ReactorProxy(reactor));
	}
	private class ReactorProxy implements RespReactor<NoticeListResp>,ErrorReactor{
		private final INoticeListReactor reactor;
		public ReactorProxy(INoticeListReactor reactor) {
			this.reactor = reactor;
		}
		@Override
		public void onError(String code, String reason) {
			reactor.failed(code, reason);
		}
		@Override
		public void onResp(NoticeListResp resp) {
			List<Notice> list = resp.getBody().getNoticeList();
			// A missing list becomes an empty one, so succeed always gets a non-null list; the
			// database is written only when the server sent notices.
			if (list == null) {
				list = new ArrayList<Notice>();
			}else {
				for (int i = 0; i < list.size(); i++) {
					saveToDB(list.get(i));
				}
			}
			// The total row count is taken unchanged from the same response body and handed over
			// next to the page list.
			reactor.succeed(list,resp.getBody().getTotalRows());
		}

	}

	/**
	 * Copies nid, avatar url, title, username, publish time string and uid into a fresh
	 * NoticeEntity and hands it to DBNoticeHelper.saveSession. The shared field is cleared
	 * afterward, so no entity outlives the call.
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

	private NoticeListReq buildReq(int pageNum){
		final NoticeListReq req = new NoticeListReq();
		// For example, buildReq(3) asks for page number 3 with 10 notices per page.
		NoticeListOutBody body = new NoticeListOutBody().setPageNumber(pageNum).setNumberPerPage(PAGE_CAPACITY);
		req.setBody(body);
		return req;
	}
}
