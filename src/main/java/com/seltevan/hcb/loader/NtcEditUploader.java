/*
 * Uploads an edited notice to the edit endpoint that matches its notice type and reports success
 * or an error. syncLoad reads the type from the request body, looks up the path in URIS and
 * appends it to the fixed base address. It sends the request through loadIgnoreCache with a
 * ReactorProxy that turns responses into NoticeEditReactor callbacks.
 */
package com.seltevan.hcb.loader;

import android.util.SparseArray;

import com.seltevan.hcb.model.NoticeEditResp;
import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;
import com.seltevan.hcb.model.bean.NoticeEditor;
import com.seltevan.hcb.model.bean.NoticeType;

/**
 * REQ may be any request entity whose body is a NoticeEditor, so one uploader serves every notice
 * type.
 */
public class NtcEditUploader<REQ extends AbsEntity<OutHead, ? extends NoticeEditor>> 
	extends BaseLoader<REQ, NoticeEditResp>{
	// notice type -> edit endpoint path
	private static final SparseArray<String> URIS = new SparseArray<String>() {	{
		put(NoticeType.NT_CAR, "/notice/editCarNotice");
		put(NoticeType.NT_NORMAL, "/notice/editNormalNotice");
		put(NoticeType.NT_ASK, "/notice/editAskNotice");
		put(NoticeType.NT_VOTE, "/notice/editVoteNotice");
		put(NoticeType.NT_ACTIVE, "/notice/editActivityNotice");
	}};

	public void syncLoad(final REQ req, NoticeEditReactor reactor){
		setSameThread(true);
		// Precondition: the type must be one of the five keys in URIS; for example,
		// NoticeType.NT_VOTE selects the vote edit path.
		final int ntcType = req.getBody().getNtcType();
		final String uri = "http://203.0.113.10/api_huanche_ios/index.php" + URIS.get(ntcType);
		loadIgnoreCache(uri, req, new ReactorProxy(reactor));
	}
	
	@Deprecated
	protected void syncLoad(final String uri, final REQ req, NoticeEditReactor reactor){
		setSameThread(true);
		loadIgnoreCache(uri, req, new ReactorProxy(reactor));
	}
	
	protected class ReactorProxy implements RespReactor<NoticeEditResp>,ErrorReactor{
		private final NoticeEditReactor reactor;
		public ReactorProxy(NoticeEditReactor reactor) {
			this.reactor = reactor;
		}
		@Override
		public void onResp(NoticeEditResp resp) {
			reactor.succeed();
		}
		@Override
		public void onError(String code, String reason) {
			reactor.onError(code, reason);
		}
	}
	
	/**
	 * Extends ErrorReactor so one callback object receives both outcomes. The proxy calls it
	 * without a null check, so it must not be null.
	 */
	public interface NoticeEditReactor extends ErrorReactor{
		void succeed();
	}	
}
