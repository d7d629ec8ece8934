/*
 * Submits a vote for one option of a notice. upload converts the caller's zero-based option index
 * into the one-based number that the request carries, and sends it without cache. ReactorProxy
 * forwards errors and reports any response as success.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.VoteOutBody;
import com.seltevan.hcb.model.VoteReq;
import com.seltevan.hcb.model.VoteResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 投票上传 */
public class VoteUploader extends BaseLoader<VoteReq, VoteResp> {

    private static final String uri = "http://203.0.113.10/api_app_ios/index.php/notice/vote";
    private static final Logger LOG = LoggerFactory.getLogger(VoteUploader.class.getSimpleName());

    @Override protected Logger logger() { return LOG; }

    /**
     * 上传投票
     * @param nid   动态ID
     * @param index 选项索引(从0到n)
     */
    public void upload(String nid, int index, VoteReactor reactor) {
        VoteReq req = new VoteReq();
        // Index 0 is sent as "1" and index 2 as "3"; there is no bounds check against the number
        // of options.
        req.setBody(new VoteOutBody().setNid(nid).setNum("" + (index+1)));

        // A vote must reach the server, so the cache path is bypassed.
        loadIgnoreCache(uri, req, new ReactorProxy(reactor));
    }

    protected class ReactorProxy implements ErrorReactor, RespReactor<VoteResp> {
        private final VoteReactor reactor;
        public ReactorProxy(VoteReactor reactor) { this.reactor = reactor; }

        @Override public void onError(String code, String reason) { reactor.onError(code, reason); }
        /**
         * The response body is ignored; any response counts as success.
         */
        @Override public void onResp(VoteResp resp) { reactor.succeed(); }
    }

    public static interface VoteReactor  extends ErrorReactor {
        void succeed();
    }
}
