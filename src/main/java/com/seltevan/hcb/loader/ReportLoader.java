/*
 * Reports a user or a notice to the server and tells the caller whether the report succeeded.
 * reportUser and reportNotice build a request that sets only the uid or only the nid. Both go
 * through loadWithReq to the same endpoint via loadIgnoreCache. The callback turns isRespNoError
 * into a boolean for ReportReactor.onResult, and on failure printIfError logs the response first.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.ReportOutBody;
import com.seltevan.hcb.model.ReportReq;
import com.seltevan.hcb.model.ReportResp;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportLoader extends BaseLoader<ReportReq, ReportResp>{
	private static final String uri = "http://203.0.113.10/api_huanche_ios/index.php/user/report";	
	private static final Logger LOG = LoggerFactory.getLogger(ReportLoader.class);
	
	public void reportUser(final String uid, final ReportReactor reactor){
		loadWithReq(reqUser(uid), reactor);
	}
	
	public void reportNotice(final String nid, final ReportReactor reactor){
		loadWithReq(reqNotice(nid), reactor);
	}
	
	private void loadWithReq(final ReportReq req, final ReportReactor reactor){
		loadIgnoreCache(uri, req, new RespReactor<ReportResp>() {
			@Override
			public void onResp(ReportResp resp) {
			    if (isRespNoError(resp)){
			    	// The raw response is logged as JSON only on success.
			    	LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
			    	notifyResp(reactor, true);
			    }else{
			    	printIfError(LOG, resp);
			    	notifyResp(reactor, false);
			    }
			}
		});
	}
	
	protected void notifyResp(ReportReactor reactor, boolean succeed){
		// A null reactor is allowed; the result is then dropped.
		if (reactor != null) {
			reactor.onResult(succeed);
		}
	}
	
	public interface ReportReactor{
		void onResult(boolean succeed);
	}
	
	private ReportReq reqUser(final String uid){
		final ReportReq req = new ReportReq();
		// Only the uid is set in this body; reqNotice sets only the nid instead.
		final ReportOutBody body = new ReportOutBody().setUid(uid);
		req.setBody(body);
		return req;
	}
	
	private ReportReq reqNotice(final String nid){
		final ReportReq req = new ReportReq();
		final ReportOutBody body = new ReportOutBody().setNid(nid);
		req.setBody(body);
		return req;
	}
	
}
