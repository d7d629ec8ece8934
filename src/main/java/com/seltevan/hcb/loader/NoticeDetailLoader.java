/*
 * Loads one notice's detail by id, optionally accepting a cached copy, and reports either the
 * detail or an error text. The two-argument onResp classifies the response, and getErrorDesc picks
 * which error text applies. notifyResp then chooses the callback from whether a detail is present.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.NoticeDetailOutBody;
import com.seltevan.hcb.model.NoticeDetailReq;
import com.seltevan.hcb.model.NoticeDetailResp;
import com.seltevan.hcb.model.bean.NoticeDetail;
import com.seltevan.hcb.utils.LoggerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoticeDetailLoader extends BaseLoader<NoticeDetailReq, NoticeDetailResp> {

    private final static Logger LOG = LoggerFactory.getLogger(NoticeDetailLoader.class.getSimpleName());

    private final static String uri = "http://203.0.113.10/api_huanche_ios/index.php/notice/getNoticeDetail";

    public void load(String nid, boolean acceptCache,
                     final LoadReactor reactor) {
        load(uri, buildReq(nid), acceptCache, false,
                new RespCacheReactor<NoticeDetailResp>() {
                    @Override
                    public void onResp(NoticeDetailResp resp, boolean isCache) {
                        // isCache is not consulted, so cached and fresh replies are handled alike.
                        if (isRespNoError(resp)) {
                            LoggerUtil.t(LOG, JSONObject.toJSONString(resp));

                            notifyResp(reactor, resp.getBody().getNoticeDetail(), null);
                        } else {
                            printIfError(LOG, resp);

                            notifyResp(reactor, null, getErrorDesc(resp));
                        }
                    }

                    // Does nothing; all handling happens in the overload that also receives
                    // isCache.
                    @Override
                    public void onResp(NoticeDetailResp data) {
                    }

                });
    }

    protected String getErrorDesc(NoticeDetailResp resp) {
        String err = null;
        if (resp != null) {
            // A head code that is not OK gives the head's return description. An OK head means the
            // failure lies in the body, so the body's error description is used. A null response
            // gives null.
            if (!isReturnOk(resp.getHead().getReturnCode())) {
                err = resp.getHead().getReturnDescription();
            } else {
                err = resp.getBody().getErrorDescription();
            }
        }

        return err;
    }

    protected void notifyResp(LoadReactor reactor,
                              NoticeDetail noticeDetail, String err) {

        if (reactor != null) {
            // The choice rests only on the detail, so an error-free reply carrying a null detail
            // still calls onError, here with null.
            if (noticeDetail != null) {
                reactor.onLoaded(noticeDetail);
            } else {
                reactor.onError(err);
            }
        }
    }

    private NoticeDetailReq buildReq(String nid) {
        NoticeDetailReq req = new NoticeDetailReq();
        req.setBody(new NoticeDetailOutBody().setNid(nid));
        return req;
    }

    public static interface LoadReactor {
        void onLoaded(NoticeDetail detail);

        void onError(String err);
    }
}
