/*
 * Fetches the complete tag list through the shared loader base and hands it to a LoadReactor,
 * accepting a cached response. syncLoad sets same-thread mode and then starts the request. On
 * success the callback reports a non-null list along with the response's cache flag. When the
 * response carries an error, it reports null with isCache false.
 */
package com.seltevan.hcb.loader;

import com.seltevan.hcb.model.TagListInBody;
import com.seltevan.hcb.model.TagListReq;
import com.seltevan.hcb.model.TagListResp;
import com.seltevan.hcb.model.bean.Tag;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** loads the full tag list, cached copy accepted */
public class TagListLoader extends BaseLoader<TagListReq, TagListResp> {

    private static final String uri = "http://203.0.113.10/api_app_ios/index.php/tags/list_all_tags";
    private static final Logger LOG = LoggerFactory.getLogger(TagListLoader.class.getSimpleName());

    @Override protected Logger logger() { return LOG; }

    /**
     * TagListReq carries no parameters, so every request maps to this one key and all callers
     * share a single cached entry.
     */
    @Override protected String genCacheKey(TagListReq req) { return "tag_list"; }
    /**
     * Four hours in milliseconds: 4 × 60 × 60 × 1000 = 14,400,000.
     */
    @Override protected long getCacheTime() { return 4L * 60L * 60L * 1000L; }

    public static interface LoadReactor {
        /**
         * tagList is null only on error; a successful response without a list arrives as an empty
         * list.
         */
        void onLoaded(List<Tag> tagList, boolean isCache);
    }

    public void syncLoad(final LoadReactor reactor) {
        // Set before loadTagList so that the request started on the next line already sees it.
        setSameThread(true);
        loadTagList(true, reactor);
    }

    private void loadTagList(boolean seeCache, final LoadReactor reactor) {
        loadCacheAccept(uri, new TagListReq(), new RespCacheReactor<TagListResp>() {
            // Does nothing; all reporting happens in the two-argument overload below, which also
            // carries the cache flag.
            @Override public void onResp(TagListResp resp) {}
            @Override public void onResp(TagListResp resp, boolean isCache) {
                if(isRespNoError(resp)) {
                    List<Tag> tagList = resp.getBody().getTagList();
                    // Replaced with an empty list so that listeners can tell success (possibly
                    // empty) from failure (null).
                    if(null == tagList) tagList = new ArrayList<Tag>();
                    notifyResp(reactor, tagList, isCache);
                }else {
                    printIfError(LOG, resp);
                    // An error result always reports isCache false, whatever the source of the
                    // response.
                    notifyResp(reactor, null, false);
                }
            }
        });
    }

    protected void notifyResp(LoadReactor reactor, List<Tag> tagList, boolean isCache) {
        if(null != reactor) reactor.onLoaded(tagList, isCache);
    }
}
