/*
 * Loads one page of friend-circle posts, ten per page, and reports the total row count together
 * with that page's list. ReactorProxy is both an ErrorReactor and a RespReactor, so failures go to
 * onError and onLoaded only sees replies that passed the checks. It uses the plain cache-reading
 * load.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.model.CircleOutBody;
import com.seltevan.hcb.model.CircleReq;
import com.seltevan.hcb.model.CircleResp;
import com.seltevan.hcb.model.bean.CircleBox;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CircleLoader extends BaseLoader<CircleReq, CircleResp> {
	
	private static final Logger LOG = LoggerFactory.getLogger(CircleLoader.class.getSimpleName());
	/**
	 * Sent as the page size in every request and returned by pageSize().
	 */
	private static final int PAGE_CAPACITY = 10;
	private static final String uri = "http://203.0.113.10/api_app/index.php/notice/getFriendPage";
	
	public int pageSize() {
		return PAGE_CAPACITY;
	}
	
	@Override
	protected Logger logger() {
		return LOG;
	}
	
	public interface CircleReactor extends ErrorReactor {
		void onLoaded(int total, List<CircleBox> boxes);
	}
	
	private class ReactorProxy implements ErrorReactor, RespReactor<CircleResp> {
		
		private final CircleReactor reactor;
		
		public ReactorProxy(CircleReactor reactor) {
			this.reactor = reactor;
		}
		
		@Override
		public void onError(String errCode, String errMsg) {
			reactor.onError(errCode, errMsg);
		}
		
		@Override
		public void onResp(CircleResp r) {
			// totalRow arrives as a string and is converted with Safer.parseInt.
			reactor.onLoaded(Safer.parseInt(r.getBody().getTotalRow()), r.getBody().getNoticeList());
		}
	}
	
	/**
	 * 圈子分页加载
	 * @param page 页码
	 */
	public void load(int page, CircleReactor reactor) {
		load(uri, buildReq(page), new ReactorProxy(reactor));
	}
	
	private CircleReq buildReq(int page) {
		CircleReq req = new CircleReq();
		// Both paging fields are sent as strings; for example, page 3 gives pageNumber "3" and
		// numberPerPage "10".
		CircleOutBody body = new CircleOutBody()
			.setNumberPerPage(String.valueOf(PAGE_CAPACITY))
			.setPageNumber(String.valueOf(page));
		req.setBody(body);
		return req;
	}
}
