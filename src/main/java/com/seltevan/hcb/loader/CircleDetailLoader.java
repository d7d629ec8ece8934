/*
 * Loads one circle post's details, picking the endpoint path by post type from URIS. ReactorProxy
 * implements both ErrorReactor and RespReactor, so BaseLoader's checkResp sends failures to
 * onError, and succeed only sees replies that passed both the head and the body checks. No cache
 * is read.
 */
package com.seltevan.hcb.loader;

import android.util.SparseArray;

import com.seltevan.hcb.model.CircleDetailResp;
import com.seltevan.hcb.model.NoticeDetailOutBody;
import com.seltevan.hcb.model.NoticeDetailReq;
import com.seltevan.hcb.model.bean.CircleBox;
import com.seltevan.hcb.model.bean.NoticeType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 圈子帖子详情 */
public class CircleDetailLoader extends BaseLoader<NoticeDetailReq, CircleDetailResp> {

	private static final Logger LOG = LoggerFactory.getLogger(CircleDetailLoader.class.getSimpleName());
	// 帖子类型 -> 详情接口路径
	private static final SparseArray<String> URIS = new SparseArray<String>() {
		{
			put(NoticeType.NT_NORMAL, "/notice/getNormalNoticeDetail");
			put(NoticeType.NT_ASK, "/notice/getAskNoticeDetail");
			put(NoticeType.NT_VOTE, "/notice/getVoteNoticeDetail");
			put(NoticeType.NT_ACTIVE, "/notice/getActivityNoticeDetail");
		}
	};
	
	@Override
	protected Logger logger() {
		return LOG;
	}
	
	/**
	 * Callers receive errors and successes through one object, which ReactorProxy splits into the
	 * two roles BaseLoader checks for.
	 */
	public interface LoadReactor extends ErrorReactor {
		/**
		 * @param box 请求成功，但已经被删除，或者不存在，则不会回来(在走到这个回调之前，会有{@code onError(code, reason)}回来)
		 */
		void succeed(CircleBox box);
	}
	
	public void load(int circleType, String nid, LoadReactor reactor) {
		// The path from URIS is appended to the fixed base; for example, NT_ASK gives the base
		// followed by /notice/getAskNoticeDetail.
		loadIgnoreCache("http://203.0.113.10/api_app/index.php" + URIS.get(circleType), buildReq(nid), new ReactorProxy(reactor));
	}
	
	private NoticeDetailReq buildReq(String nid) {
		NoticeDetailReq req = new NoticeDetailReq();
		NoticeDetailOutBody body = new NoticeDetailOutBody().setNid(nid);
		req.setBody(body);
		return req;
	}
	
	protected class ReactorProxy implements ErrorReactor, RespReactor<CircleDetailResp> {
		
		private final LoadReactor reactor;
		
		public ReactorProxy(LoadReactor reactor) {
			this.reactor = reactor;
		}
		
		@Override
		public void onError(String errCode, String errMsg) {
			reactor.onError(errCode, errMsg);
		}
		
		@Override
		public void onResp(CircleDetailResp r) {
			// Reached only after checkResp has passed, so r is non-null here, and the box is
			// forwarded exactly as parsed.
			reactor.succeed(r.getBody().getBox());
		}
	}
}
