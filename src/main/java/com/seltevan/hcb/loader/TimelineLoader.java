/*
 * Requests one page of a user's timeline notices and reports the total row count together with
 * that page's notices. load builds a request with a fixed page size of 10, the target uid and the
 * page number. It wraps the caller's TimelineReactor in ReactorProxy, which forwards errors
 * unchanged and converts the response's totalRow string to an int.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.biz.Safer;
import com.seltevan.hcb.model.TimelineInBody;
import com.seltevan.hcb.model.TimelineOutBody;
import com.seltevan.hcb.model.TimelineReq;
import com.seltevan.hcb.model.TimelineResp;
import com.seltevan.hcb.model.bean.NoticeTL;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 关注：更新 */
public class TimelineLoader extends BaseLoader<TimelineReq, TimelineResp> {

    /** 单页容量 */
    private static final int PAGE_CAPACITY = 10;

    /** 单页容量 */
    public int pageSize() {
        // This is the same value sent as numberPerPage, so callers can derive the page count from
        // totalRow; for example, a totalRow of 25 gives 3 pages of 10.
        return PAGE_CAPACITY;
    }

    private static final String uri = "http://203.0.113.10/api_app_ios/index.php/notice/getTimeline";
    private static final Logger LOG = LoggerFactory.getLogger(TimelineLoader.class.getSimpleName());

    @Override protected Logger logger() { return LOG; }

    public static interface TimelineReactor extends ErrorReactor {
        void onLoaded(int totalRow, List<NoticeTL> noticeList);
    }

    /**
     * page is sent exactly as given; no range check is made here.
     */
    public void load(String uid, int page, TimelineReactor reactor) {
        load(uri, buildReq(uid, page), new ReactorProxy(reactor));
    }

    private TimelineReq buildReq(String uid, int page) {
        TimelineReq req = new TimelineReq();
        req.setBody(new TimelineOutBody()
                .setNumberPerPage("" + PAGE_CAPACITY)
                .setGetUid(uid)
                .setPageNumber("" + page)
        );
        return req;
    }

    private class ReactorProxy implements ErrorReactor, RespReactor<TimelineResp> {
        private final TimelineReactor reactor;
        public ReactorProxy(TimelineReactor reactor) { this.reactor = reactor; }
        @Override public void onError(String code, String reason) { reactor.onError(code, reason); }
        @Override public void onResp(TimelineResp resp) {
            // The notice list is forwarded as received, without the empty-list substitution that
            // TagListLoader applies.
            reactor.onLoaded(Safer.parseInt(resp.getBody().getTotalRow())
                    , resp.getBody().getNoticeList());
        }
    }
}
