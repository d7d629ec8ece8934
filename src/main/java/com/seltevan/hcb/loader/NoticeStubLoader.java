/*
 * Asks the server for an empty notice and returns its nid to the caller. syncLoad switches the
 * loader to same-thread mode and builds a request whose body carries a fixed isDel value. It then
 * relays the nid from the response body, or null when there is no response, through notifyResp.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.NoticeStubOutBody;
import com.seltevan.hcb.model.NoticeStubReq;
import com.seltevan.hcb.model.NoticeStubResp;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.LoggerFactory;

public class NoticeStubLoader extends BaseLoader<NoticeStubReq, NoticeStubResp> {
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(NoticeStubLoader.class.getSimpleName());
	private static final String uri = "http://203.0.113.10/api_huanche_ios/index.php/notice/publishEmptyNotice";
	@Override
	protected org.slf4j.Logger logger() {
	    return LOG;
	}
	public void syncLoad(final NoticeStubReactor reactor){
		setSameThread(true);
		
		final NoticeStubReq req = buildRequest();
		RespReactor<NoticeStubResp> reactorProxy = new RespReactor<NoticeStubResp>() {
			@Override
			public void onResp(NoticeStubResp resp) {
			    LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
			    // A null response yields a null nid, which is the only failure signal this reactor
			    // receives.
			    if (resp != null){
			    	notifyResp(reactor, resp.getBody().getNid());
			    }else{
			    	notifyResp(reactor, null);
			    }
			}
		};
		
		load(uri, req, reactorProxy);
	}
	protected void notifyResp(NoticeStubReactor reactor, String nid){
		// A null reactor is allowed; the result is then dropped.
		if (reactor != null) {
			reactor.onLoad(nid);
		}
	}
	
	public interface NoticeStubReactor{
		void onLoad(String nid);
	}
	
	private NoticeStubReq buildRequest() {
		final NoticeStubReq req = new NoticeStubReq();
		final NoticeStubOutBody body = new NoticeStubOutBody().setIsDel("1");
		req.setBody(body);
		return req;
	}

}
