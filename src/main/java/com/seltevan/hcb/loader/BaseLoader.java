/*
 * Sends typed JSON requests over HTTP and hands the parsed replies to callbacks, with an optional
 * string cache in between. The public load variants choose whether to read the cache and whether a
 * cache hit ends the work. The core load then drops a duplicate of the request in flight and runs
 * syncLoad either on the caller's thread or on exeService. syncLoad may deliver a cached copy
 * first, then fills a missing head, posts, caches only error-free replies, updates the server time
 * and delivers again. Unless sameThread is set, dataBack routes each delivery through uiHandler,
 * and syncBack clears the in-flight request and lets checkResp stop success delivery for
 * ErrorReactor callbacks.
 */
package com.seltevan.hcb.loader;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.biz.TimeParser;
import com.seltevan.hcb.cache.SignalCache;
import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.InBody;
import com.seltevan.hcb.model.base.InHead;
import com.seltevan.hcb.model.base.OutHead;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.LoggerUtil;
import com.seltevan.hcb.utils.ReflectUtil;
import com.seltevan.hcb.utils.TokenUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * API加载器基类.
 */
abstract class BaseLoader<REQ extends AbsEntity<OutHead, ?>, RESP extends AbsEntity<InHead, ? extends InBody>>
	extends AbsLoader
{

	/**
	 * Prefix that a body error code must start with for isBizOk to pass, so both "0" and "01"
	 * count as success.
	 */
	private static final String BIZ_OK = "0";

	/**
	 * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
	 */
	protected static final long HOUR = 1000 * 60 * 60;// millSec

	/**
	 * The exact head return code that isReturnOk accepts; unlike BIZ_OK it is compared with
	 * equals, so "0000" fails.
	 */
	private static final String RETURN_OK = "000";
	private static final Logger LOG = LoggerFactory.getLogger(BaseLoader.class);

	/**
	 * Plain success callback; it also receives null or failed replies unless the same object
	 * implements ErrorReactor, in which case checkResp intercepts them.
	 */
	public interface RespReactor<RESP> {
		/** 注意：此回调有可能在子线程中执行，如果是，你可以从{@link #app}处获得UI线程引用 */
		void onResp(RESP r);
	}

	/**
	 * syncBack calls the two-argument onResp for these reactors instead of the inherited one, so a
	 * cache-then-network load can reach it twice, first with isCache true.
	 */
	public interface RespCacheReactor<RESP> extends RespReactor<RESP> {

		/**
		 * 获取响应，并告知数据是否来自缓存；
		 * @param data 约定的持有数据的Model
		 * @param isCache 数据是否来自缓存
		 */
		void onResp(RESP data, boolean isCache);

		// 注意，该回调可能在子线程中进行，如果你想转为主线程，可运用handler.post(Runnable);
	}

	/**
	 * When a callback also implements this, checkResp reports a null reply (with a null errCode),
	 * a head failure or a body failure here, and the success callback is skipped.
	 */
	public interface ErrorReactor {
		void onError(String errCode, String errMsg);
	}

	/** 引用{@link AbsLoader#app}的缓存，Loader与Application的初始化顺序可能导致其为空 */
	protected final SignalCache signalCache = app.getSignalCache();

	/** 此Loader的请求是否与调用者在同一个线程中发生 */
	private boolean sameThread = false;

	/** 正在被加载的数据,尝试滤重,由于可能会在主线程中调用,如此,不应该初始化过度数据 */
	private REQ mLoading = null;

	protected BaseLoader() {
		super();
	}

	protected Logger logger() {
		return LOG;
	}

	/**
	 * 请求及所有的CallBack是否与其<strong>调用者</strong>在<b>同一线程</b>中执行<br/>
	 * NOTE:<br/>
	 * (1) 在UI线程中以true调用此方法会抛出{@link IllegalThreadStateException}<br/>
	 * @param same
	 */
	protected void setSameThread(boolean same) {
		// With sameThread true, both syncLoad and the HTTP post run synchronously on the caller,
		// so on the main thread they would block it.
		if (same && curMainThread()) {
			throw new IllegalThreadStateException("this method must not be invoked in MainThread");
		}

		this.sameThread = same;
	}

	/** 判断调用线程是否主线程 */
	protected boolean curMainThread() {
		// Compares thread ids with the thread that owns uiHandler's Looper, the same Looper that
		// dataBack posts to.
		return Thread.currentThread().getId() == uiHandler.getLooper().getThread().getId();
	}

	/** 基础的out-head的定义。应对请求头的一部分冗余的能处理 */
	protected OutHead genDefaultOutHead() {
		// Fills the timestamp, platform, uid, cid, a freshly generated token and the app version;
		// checkReqHead uses it only when a request carries no head.
		return new OutHead().setTime(genDateTime()).setAppOs("ANDROID").setUid(app.getUid()).setCid(app.getCid()).setToken(TokenUtil.genToken())
			.setAppVersion(app.getAppInfo().getVersionName());
	}

	/** 加载，成功或异常都返回响应回调(读缓存后仍然发请求) */
	protected void load(String uri, REQ req, RespReactor<RESP> reactor) {
		// The cache is read, but a hit is still followed by a network request, so the callback can
		// fire twice.
		load(uri, req, true, false, reactor);
	}

	/** 加载，成功或异常都返回响应回调(不使用缓存) */
	protected void loadIgnoreCache(String uri, REQ req, RespReactor<RESP> reactor) {
		load(uri, req, false, false, reactor);
	}

	/**
	 * 与{@link #load(String, AbsEntity, RespReactor)}相同
	 * @see {@link #load(String, AbsEntity, boolean, boolean, RespReactor)}
	 */
	@Deprecated
	protected void loadCacheFirst(String uri, REQ req, RespReactor<RESP> reactor) {
		load(uri, req, true, false, reactor);
	}

	/**
	 * 缓存优先，读到缓存即不再发请求
	 * @param uri
	 * @param req
	 * @param reactor
	 * {@link #load(String, AbsEntity, boolean, boolean, RespReactor)}
	 */
	protected void loadCacheAccept(String uri, REQ req, RespReactor<RESP> reactor) {
		// A cache hit returns right after the cached callback; a miss, or a null cache key, falls
		// through to the network.
		load(uri, req, true, true, reactor);
	}

	/**
	 * 加载,默认缓存成功的响应.
	 * @param req 请求
	 * @param seeCache 是否读缓存
	 * @param cacheOk 读到缓存后是否不再发请求
	 * @param reactor 响应回调
	 */
	protected void load(final String uri, final REQ req, final boolean seeCache, final boolean cacheOk, final RespReactor<RESP> reactor) {
		// Null arguments are dropped with only a log line, and the reactor is never called.
		if (uri == null || req == null) {
			logger().warn("error! NULL params in calling load()");
			return;
		}
		// Only the single request in flight is compared. mLoading is cleared in syncBack, so after
		// the first delivery (possibly the cached one) an identical request is accepted again.
		if (isDuplicateReq(mLoading, req)) {
			LoggerUtil.i(logger(), "Ignore a duplicate load(). uri:{}", uri);
			return;
		}
		// Set before dispatch, so a second call that arrives before the first callback is filtered
		// out.
		mLoading = req;

		if (this.sameThread) {
			syncLoad(uri, req, seeCache, cacheOk, reactor);
		} else {
			exeService.execute(new Runnable() {
				@Override
				public void run() {
					syncLoad(uri, req, seeCache, cacheOk, reactor);
				}
			});
		}
	}

	private void syncLoad(String uri, REQ req, boolean seeCache, boolean cacheOk, RespReactor<RESP> reactor) {
		// 获取缓存
		String key = genCacheKey(req);
		String respJsonStr = null;
		RESP result = null;

		if (seeCache) {
			respJsonStr = loadFromCache(key);
			if (respJsonStr != null) {
				LoggerUtil.t(logger(), "Found cache: {}", uri);

				// A cached string that no longer parses yields null, and that null is still
				// delivered as a cached result.
				result = parseObj(respJsonStr);// 再从缓存中把Java对象解析出来

				dataBack(reactor, result, true);

				if (cacheOk) {
					return;
				}
			}

			// Also logged after a cache hit when cacheOk is false, because the branch returns only
			// on cacheOk.
			LoggerUtil.t(logger(), "cache NOT found: {}", uri);
		}

		// The head is filled only here, just before posting, because cached reads never need it.
		checkReqHead(req);
		respJsonStr = httpProvider.post(uri, req);
		result = parseObj(respJsonStr);

		// 将正确返回的信息写入到缓存
		if (isRespNoError(result)) {
			LoggerUtil.t(logger(), "got response , saving to cache.");
			// Only replies that pass both the head and the body checks are stored, so a failed
			// reply never overwrites a good cached one.
			saveToCache(key, respJsonStr);
		}

		if (result != null) {
			// Every parsed reply, even a failed one, updates TimeParser with the server's time.
			TimeParser.setServerTime(result.getHead().getSysTime());
		}
		// Delivered even when result is null, so callers learn about network or parse failures.
		dataBack(reactor, result, false);
	}

	private void checkReqHead(REQ req) {
		if (req.getHead() == null) {
			req.setHead(genDefaultOutHead());
		}
	}

	/** 数据回传 */
	private void dataBack(final RespReactor<RESP> reactor, final RESP resp, final boolean isCache) {
		if (this.sameThread) {
			syncBack(reactor, resp, isCache);
		} else {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					syncBack(reactor, resp, isCache);
				}
			});
		}
	}

	private void syncBack(RespReactor<RESP> reactor, RESP resp, boolean isCache) {
		try {
			// Cleared first, on the delivery thread, so the next identical load is accepted even
			// if the callback throws.
			mLoading = null;

			// Error checks apply only to callbacks that implement ErrorReactor; other callbacks
			// get every reply, including null.
			if ((reactor instanceof ErrorReactor)) {
				if (!checkResp((ErrorReactor) reactor, resp)) {
					return;// 这里不会回调成功响应
				}
			}

			if (reactor instanceof RespCacheReactor) {
				((RespCacheReactor<RESP>) reactor).onResp(resp, isCache);
			} else {
				reactor.onResp(resp);
			}

		} catch (Exception e) {
			// Exceptions from callbacks are logged and swallowed, so they never reach the handler
			// or executor thread.
			e.printStackTrace();
			logger().warn("Exception:{}", e.getLocalizedMessage());
		}
	}

	/**
	 * 检查回传数据的错误信息与错误码
	 * @return true 正确返回
	 */
	protected boolean checkResp(ErrorReactor reactor, RESP resp) {
		// The checks run in order: null reply, then head return code, then body error code, and
		// only the first failure is reported. For example, head "000" with body code "1" calls
		// onError("1", body description).
		boolean pass = true;
		if (resp == null) {
			pass = false;
			reactor.onError(null, "网络错误");

		} else {
			String code = resp.getHead().getReturnCode();
			String desc = resp.getHead().getReturnDescription();
			if (!isReturnOk(code)) {
				pass = false;
				logger().warn("err--code:{},desc:{}", code, desc);
				reactor.onError(code, desc);

			} else {
				code = resp.getBody().getErrorCode();
				desc = resp.getBody().getErrorDescription();
				if (!isBizOk(code)) {
					pass = false;
					logger().warn("err--code:{},desc:{}", code, desc);
					reactor.onError(code, desc);

				}
			}
		}
		return pass;
	}

	protected RESP parseObj(String jsonstr) {
		RESP r = null;
		try {
			if (jsonstr != null) {
				// The class to parse into comes from ReflectUtil, using this subclass's class and
				// index 1, which is RESP's position among the type parameters. A parse error is
				// logged and gives null.
				r = (RESP) JSONObject.parseObject(jsonstr, ReflectUtil.getClassGenricType(getClass(), 1));
			}
		} catch (Exception e) {
			logger().error("json parse error:{}", e.getMessage());
		}

		return r;
	}

	static boolean isReturnOk(String code) {
		return RETURN_OK.equals(code);
	}

	protected boolean isBizOk(String code) {
		return code != null && code.startsWith(BIZ_OK);
	}

	/**
	 * 获取本次请求的key<br/>
	 * <p>
	 * NOTE: <font color=red>此方法设计为返回<b>空</b>,子类可以重写这个方法以实现<u>启用</u>缓存，而默认情况下，你应该保持默认便于方法的耦合性降低;
	 * 一旦重写该方法,你必须保证这个<i>key</i>生成的有效性,而这个key的规则，应该时刻保持统一</font>
	 * ，这样所有请求就都使用同一个缓存策略；<br>
	 * </p>
	 */
	protected String genCacheKey(REQ req) {
		return null;
	}

	/**
	 * 是否是重复的请求数据.
	 * <p>
	 * 以请求数据的Body是否相等来判断
	 */
	protected boolean isDuplicateReq(REQ origin, REQ fresh) {
		// Bodies are compared with equals, so unless the body class overrides it, only the same
		// body instance counts as a duplicate.
		return origin != null && fresh.getBody().equals(origin.getBody());
	}

	/** cache的有效期 */
	protected long getCacheTime() {
		// Passed to signalCache.get on every read; Long.MAX_VALUE applies unless a subclass
		// overrides this method.
		return Long.MAX_VALUE;
	}

	// 打印ReturnCode或bizCode对应的错误，并返回错误描述
	protected String printIfError(Logger logger, RESP r) {
		// Follows checkResp's order but returns the message instead of calling back; a reply that
		// passes every check yields "Unknown Error!".
		String errMsg;
		if (r == null) {
			logger.warn("Error: resp is null!");
			errMsg = "Server Error!";
		} else if (!isReturnOk(r.getHead().getReturnCode())) {
			logger.warn("Error: code{},desc{}", r.getHead().getReturnCode(), r.getHead().getReturnDescription());
			errMsg = r.getHead().getReturnDescription();
		} else if (!isBizOk(r.getBody().getErrorCode())) {
			logger.warn("Error: code{},desc{}", r.getBody().getErrorCode(), r.getBody().getErrorDescription());
			errMsg = r.getBody().getErrorDescription();
		} else {
			errMsg = "Unknown Error!";
		}

		return errMsg;
	}

	protected boolean isRespNoError(RESP resp) {
		// Runs the same three checks as checkResp but makes no callbacks; it decides both caching
		// in syncLoad and success in the subclasses.
		return resp != null && isReturnOk(resp.getHead().getReturnCode()) && isBizOk(resp.getBody().getErrorCode());
	}

	/** 请求结果持久化 */
	private void saveToCache(String key, String val) {
		// Skipped when there is no key (the default) or when the cache was null at construction.
		if (key == null || signalCache == null)
			return;

		signalCache.put(key, val);
	}

	private String loadFromCache(String key) {
		if (key == null || signalCache == null)
			return null;

		return signalCache.get(key, getCacheTime());
	}

	private String genDateTime() {
		return FormatUtil.getDateString();
	}
}
