/*
 * Deletes a notice by id on the server, bypassing the cache, and reports only success or an error.
 * ReactorProxy forwards the error code and reason. It calls succeed for any delivered response
 * without reading its content.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.NoticeDelOutBody;
import com.seltevan.hcb.model.NoticeDelReq;
import com.seltevan.hcb.model.NoticeDelResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeDeletor extends BaseLoader<NoticeDelReq, NoticeDelResp> {

    private final static Logger LOG = LoggerFactory.getLogger(NoticeDeletor.class.getSimpleName());

    private final static String uri = "http://203.0.113.10/api_huanche_ios/index.php/notice/deleteNotice";

    @Override
    protected Logger logger() {
        return LOG;
    }


    public void delete(String nid, DeleteReactor reactor) {
        NoticeDelReq req = new NoticeDelReq();
        req.setBody(new NoticeDelOutBody().setNid(nid));
        // The request body holds nothing but the notice id.
        loadIgnoreCache(uri, req, new ReactorProxy(reactor));
    }

    private class ReactorProxy implements ErrorReactor, RespReactor<NoticeDelResp> {

        /**
         * This reactor is used without a null check, so delete needs a non-null reactor.
         */
        private final DeleteReactor reactor;

        public ReactorProxy(DeleteReactor reactor) {
            this.reactor = reactor;
        }

        @Override
        public void onError(String code, String reason) {
            reactor.onError(code, reason);
        }

        @Override
        public void onResp(NoticeDelResp resp) {
            // A delivered response counts as success, whatever its body says.
            reactor.succeed();
        }
    }

    /**
     * 删除的反应。
     */
    public static interface DeleteReactor extends ErrorReactor {

        public void succeed();
    }
}
