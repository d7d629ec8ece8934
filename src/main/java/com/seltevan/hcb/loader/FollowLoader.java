/*
 * Sends a follow request for either a post or a user and reports whether the target ends up
 * followed. Both methods share initReq and ReactorProxy; only the URI and the body id that gets
 * set differ. ReactorProxy is an ErrorReactor, so failures reach onError and succeed only sees
 * replies that passed the checks.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.FollowOutBody;
import com.seltevan.hcb.model.FollowReq;
import com.seltevan.hcb.model.FollowResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FollowLoader extends BaseLoader<FollowReq, FollowResp> {

	private static final Logger LOG = LoggerFactory.getLogger(FollowLoader.class.getSimpleName());
	
	@Override
	protected Logger logger() {
		return LOG;
	}
	
	public interface FollowReactor extends ErrorReactor {
		void succeed(boolean isFollowed);
	}
	
	private class ReactorProxy implements ErrorReactor, RespReactor<FollowResp> {
		
		private final FollowReactor reactor;
		
		public ReactorProxy(FollowReactor reactor) {
			this.reactor = reactor;
		}
		
		@Override
		public void onError(String errCode, String errMsg) {
			reactor.onError(errCode, errMsg);
		}
		
		@Override
		public void onResp(FollowResp r) {
			// Only the exact string "1" counts as followed; any other value, including null, gives
			// false.
			reactor.succeed("1".equals(r.getBody().getIsFollowed()));
		}
	}
	
	private static final String uri_notice = "http://203.0.113.10/api_app/index.php/notice/followNotice";
	private static final String uri_user = "http://203.0.113.10/api_app/index.php/user/followUser";
	
	/**
	 * @param id 帖子id
	 */
	public void followNotice(String id, FollowReactor reactor) {
		FollowReq req = initReq();
		// Only nid is set here, and uid stays unset.
		req.getBody().setNid(id);
		// Plain load: while one follow request is in flight, another with an equal body is dropped
		// by isDuplicateReq.
		load(uri_notice, req, new ReactorProxy(reactor));
	}
	
	/**
	 * @param id 用户id
	 */
	public void followUser(String id, FollowReactor reactor) {
		FollowReq req = initReq();
		// Only uid is set here, and nid stays unset.
		req.getBody().setUid(id);
		load(uri_user, req, new ReactorProxy(reactor));
	}
	
	private FollowReq initReq() {
		FollowReq req = new FollowReq();
		// Each call gets a fresh body, so the post and user ids never mix between requests.
		req.setBody(new FollowOutBody());
		return req;
	}
}
