/*
 * Sends a caller-built join-activity body, bypassing the cache, and reduces the reply to a bare
 * success signal. ReactorProxy forwards errors with their code and reason. It calls succeed for
 * any delivered response without reading it.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.JoinActOutBody;
import com.seltevan.hcb.model.JoinActReq;
import com.seltevan.hcb.model.JoinActResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JoinActLoader extends BaseLoader<JoinActReq, JoinActResp> {

    private final static Logger LOG = LoggerFactory.getLogger(JoinActLoader.class.getSimpleName());

    private final static String uri = "http://203.0.113.10/api_huanche_ios/index.php/notice/joinActivity";

    public void join(JoinActOutBody body, JoinReactor reactor) {
        JoinActReq req = new JoinActReq();
        req.setBody(body);
        loadIgnoreCache(uri, req, new ReactorProxy(reactor));
    }

    @Override
    protected Logger logger() {
        return LOG;
    }

    protected class ReactorProxy implements ErrorReactor, RespReactor<JoinActResp> {

        /**
         * This reactor is called without a null check, so join needs a non-null reactor.
         */
        private final JoinReactor reactor;

        public ReactorProxy(JoinReactor reactor) {
            this.reactor = reactor;
        }

        @Override
        public void onError(String code, String reason) {
            reactor.onError(code, reason);
        }

        @Override
        public void onResp(JoinActResp resp) {
            // The response content is ignored; reaching this method counts as success.
            reactor.succeed();
        }
    }

    public interface JoinReactor extends ErrorReactor {
        void succeed();
    }
}
