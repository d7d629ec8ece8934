/*
 * Loads the discovery news list, accepting a cached copy that is kept for eight hours.
 * ReactorProxy forwards errors unchanged and hands the list from the response body to a
 * NewsListReactor.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.NewsListReq;
import com.seltevan.hcb.model.NewsListResp;
import com.seltevan.hcb.model.bean.News;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsListLoader extends BaseLoader<NewsListReq, NewsListResp> {

    private final static String uri = "http://203.0.113.10/api_huanche_ios/index.php/discovery/newsList";

    private final static Logger LOG = LoggerFactory.getLogger(NewsListLoader.class.getSimpleName());

    @Override
    protected Logger logger() {
        return LOG;
    }

    public void load(NewsListReactor reactor) {
        // Because a cached copy is accepted, a stored list within its lifetime may answer instead
        // of the network.
        loadCacheAccept(uri, new NewsListReq(), new ReactorProxy(reactor));
    }

    @Override
    protected String genCacheKey(NewsListReq req) {
        // The request carries no parameters, so the bare URI serves as the key and every caller
        // shares one cached list.
        return uri;
    }

    @Override
    protected long getCacheTime() {
        return 8 * HOUR;
    }

    private class ReactorProxy implements ErrorReactor,
            RespReactor<NewsListResp> {

        /**
         * The proxy calls this reactor without a null check, so load needs a non-null reactor.
         */
        private final NewsListReactor reactor;

        public ReactorProxy(NewsListReactor reactor) {
            this.reactor = reactor;
        }

        @Override
        public void onError(String code, String reason) {
            reactor.onError(code, reason);
        }

        @Override
        public void onResp(NewsListResp resp) {
            reactor.onLoaded(resp.getBody().getNewsList());
        }
    }

    public static interface NewsListReactor extends ErrorReactor {
        void onLoaded(ArrayList<News> newsList);
    }
}
