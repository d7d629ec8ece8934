/*
 * Loads one page of comments for a post together with its hot comment. The request goes through
 * the plain cache-reading load with a callback that is not an ErrorReactor. Every failure is
 * therefore logged with printIfError and reported as two nulls.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.CommentOutBody;
import com.seltevan.hcb.model.CommentReq;
import com.seltevan.hcb.model.CommentResp;
import com.seltevan.hcb.model.bean.Comment;
import com.seltevan.hcb.utils.LoggerUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommentLoader extends
BaseLoader<CommentReq, CommentResp> {

	private static final String uri = "http://203.0.113.10/api_app/index.php/notice/commentList";
	private static final Logger LOG = LoggerFactory.getLogger(CommentLoader.class);

	
	public interface CommentReactor {
		void onResult(List<Comment> comments, Comment hotComment);
	}

	public void load(final String nid,final int pageIdx,final int count,final CommentReactor reactor) {
		CommentReq req = buildReq(nid, pageIdx, count);
		load(uri, req, new RespReactor<CommentResp>() {
			@Override
			public void onResp(CommentResp resp) {
				if (isRespNoError(resp)) {
					LoggerUtil.t(LOG, JSONObject.toJSONString(resp));
					// Both values come from the same reply; fastjson leaves either one null when
					// its field is absent from the JSON.
					notifyResp(reactor, resp.getBody().getComments(), resp.getBody().getHotComment());
				} else {
					printIfError(LOG, resp);
					// On failure, both the list and the hot comment are reported as null.
					notifyResp(reactor, null, null);

				}
			}
		});
	}
	
	private CommentReq buildReq(String nid, int pageIdx, int count) {
		CommentReq req = new CommentReq();
		// pageIdx and count are passed through unchanged; no range check happens here.
		CommentOutBody body = new CommentOutBody().setNid(nid).setPageNumber(pageIdx).setNumberPerPage(count);
		req.setBody(body);
		return req;
	}
	
	protected void notifyResp(CommentReactor reactor, List<Comment> comments, Comment hotComment) {
		if(reactor != null){
			reactor.onResult(comments,hotComment);
		}
	}
}
