/*
 * Loads wish-list notices relative to a key notice id and a load direction. The request is sent
 * through the four-argument load with both flags false. The callback logs the full response, then
 * reports a list on success (empty if the body had none) or null on error. The reactor's isCache
 * argument is always false, because notifyResp fixes it.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.NoticeListInBody;
import com.seltevan.hcb.model.NoticeListOutBody;
import com.seltevan.hcb.model.NoticeListReq;
import com.seltevan.hcb.model.NoticeListResp;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.LoggerUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 心愿单数据 */
public class WishListDataLoader extends BaseLoader<NoticeListReq, NoticeListResp> {

    private static final String uri = "http://203.0.113.10/api_app_ios/index.php/notice/dynamicWishlist";
    private static final Logger LOG = LoggerFactory.getLogger(WishListDataLoader.class);

    public static interface LoadReactor {
        void onLoaded(ArrayList<Notice> noticeList, boolean isCache);
    }

    public void load(String keyNid, NoticeListLoader.LoadDirection direction
            , final LoadReactor reactor) {
        load(uri, buildReq(keyNid, direction), false, false, new RespReactor<NoticeListResp>() {
            @Override public void onResp(NoticeListResp resp) {
                // Logged before the error check, so error responses are also serialised here.
                LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
                if(isRespNoError(resp)) {
                    ArrayList<Notice> list = resp.getBody().getNoticeList();
                    // A null list becomes an empty one, so a null reaching the reactor means only
                    // failure.
                    if(null == list) list = new ArrayList<Notice>();
                    notifyResp(reactor, list);
                }else {
                    printIfError(LOG, resp);
                    notifyResp(reactor, null);
                }
            }
        });
    }

    protected void notifyResp(LoadReactor reactor, ArrayList<Notice> list) {
        // isCache is hard-coded to false for both success and error.
        if(null != reactor) reactor.onLoaded(list, false);
    }

    private NoticeListReq buildReq(String keyNid, NoticeListLoader.LoadDirection direction) {
        NoticeListReq req = new NoticeListReq();
        req.setBody(new NoticeListOutBody()
                .setKeyNid(keyNid)
                .setDirection(NoticeListLoader.LoadDirection.none != direction ? direction.name() : null));
        return req;
    }
}
