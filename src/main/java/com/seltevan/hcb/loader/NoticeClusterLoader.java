/*
 * Fetches one page of notices matching caller-supplied search parameters, always from the network.
 * Each returned notice is stored in the local database before the result is reported. The page
 * size is fixed at ten and written into the caller's body. ReactorProxy turns an error into
 * failed, and a response into succeed with the list and the total row count. The database helper
 * comes from the Context given at construction, so a loader needs one before any load.
 */
package com.seltevan.hcb.loader;

import android.content.Context;

import com.seltevan.hcb.db.DBNoticeHelper;
import com.seltevan.hcb.db.NoticeEntity;
import com.seltevan.hcb.model.NoticeClusterOutBody;
import com.seltevan.hcb.model.NoticeClusterReq;
import com.seltevan.hcb.model.NoticeListResp;
import com.seltevan.hcb.model.bean.Notice;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * * @Description 拉取通知列表。
 */
public class NoticeClusterLoader extends BaseLoader<NoticeClusterReq, NoticeListResp> {

    private static final int PAGE_CAPACITY = 10;


    private final static String uri = "http://203.0.113.10/api_huanche_ios/index.php/notice/searchNotice";

    private final static Logger LOG = LoggerFactory.getLogger(NoticeClusterLoader.class);

    /**
     * Used only as a scratch holder inside saveToDB and cleared after each save.
     */
    NoticeEntity entity;

    private DBNoticeHelper dbHelper;

    public NoticeClusterLoader(Context context) {
        dbHelper = DBNoticeHelper.getInstance(context);
    }

    @Override
    protected Logger logger() {
        return LOG;
    }

    public int getPageSize() {
        return PAGE_CAPACITY;
    }


    public void load(NoticeClusterOutBody reqParams, INoticeListReactor reactor) {
        // A null reactor skips the request entirely. The first false turns off cache acceptance.
        if (reactor != null)
            load(uri, buildReq(reqParams), false, false, new ReactorProxy(reactor));
    }

    protected void saveToDB(Notice notice) {
        // Only the fields set below are copied, and saveSession runs once per notice.
        entity = new NoticeEntity();
        entity.setNid(notice.getNid());
        entity.setAvatar_url(notice.getAvatarUrl());//用户头像
        entity.setTitle(notice.getTitle());//通知标题

        entity.setUsername(notice.getUsername());//用户昵称
        entity.setPublish_time(notice.getTimeStr());//通知时间
        entity.setUid(notice.getUid());//用户userid
        dbHelper.saveSession(entity);
        entity = null;
    }


    private class ReactorProxy implements ErrorReactor, RespReactor<NoticeListResp> {

        private final INoticeListReactor reactor;

        public ReactorProxy(INoticeListReactor reactor) {
            this.reactor = reactor;
        }

        @Override
        public void onError(String code, String reason) {
            reactor.failed(code, reason);
        }

        @Override
        public void onResp(NoticeListResp data) {
            List<Notice> list = data.getBody().getNoticeList();
            // A missing list becomes an empty one, so the reactor never receives null; in that
            // case nothing is saved.
            if (list == null) {
                list = new ArrayList<Notice>();
            } else {
                for (int i = 0; i < list.size(); i++) {
                    saveToDB(list.get(i));
                }
            }
            reactor.succeed(list, data.getBody().getTotalRows());
        }
    }


    private NoticeClusterReq buildReq(NoticeClusterOutBody outBody) {
        NoticeClusterReq req = new NoticeClusterReq();
        // Overwrites any page size already on the passed body and sends that same object.
        req.setBody(outBody.setNumberPerPage(PAGE_CAPACITY));
        return req;
    }
}
