/*
 * Loads one page of notices carrying a given tag and reports them to a CircleLoader.CircleReactor.
 * load builds a request with the tag, page number and fixed page size, then sends it through the
 * inherited load with a ReactorProxy. The proxy either forwards an error, or parses the body's
 * total row string with Safer.parseInt and passes it along with the notice list.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.model.CircleResp;
import com.seltevan.hcb.model.TagCircleOutBody;
import com.seltevan.hcb.model.TagCircleReq;

import org.slf4j.LoggerFactory;

public class TagCircleLoader extends BaseLoader<TagCircleReq, CircleResp>{
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TagCircleLoader.class.getSimpleName());
	@Override
	protected org.slf4j.Logger logger() {
	    return LOG;
	}
	private static final String uri = "http://203.0.113.10/api_huanche_ios/index.php/tags/list_notice_by_tag";
	private static final int PAGE_CAPACITY = 10;
	public int pageSize(){
		return PAGE_CAPACITY;
	}
	public void load(String tag, int page, final CircleLoader.CircleReactor reactor) {
		TagCircleReq req = buildReq(tag, page);
		load(uri, req, new ReactorProxy(reactor));
	}
	private TagCircleReq buildReq(String tag, int page) {
		final TagCircleReq req = new TagCircleReq();
		TagCircleOutBody body = new TagCircleOutBody().setTagName(tag);
		// The body takes both numbers as strings; for example, page 2 is sent as "2" with a page
		// size of "10".
		body.setNumberPerPage(String.valueOf(PAGE_CAPACITY)).setPageNumber(String.valueOf(page));
		req.setBody(body);
		return req;
	}
	private class ReactorProxy implements RespReactor<CircleResp>,ErrorReactor{
		private final CircleLoader.CircleReactor reactor;
		public ReactorProxy(CircleLoader.CircleReactor reactor) {
			this.reactor = reactor;
		}
		@Override
		public void onError(String code, String reason) {
			reactor.onError(code, reason);
		}
		@Override
		public void onResp(CircleResp resp) {
		    // The reactor must not be null, because the proxy calls it without a check.
		    reactor.onLoaded(Safer.parseInt(resp.getBody().getTotalRow()), resp.getBody().getNoticeList());
		}
	}
}
