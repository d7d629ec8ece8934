/*
 * Sends JSON requests as multipart POSTs and runs GETs whose response streams go to a caller's
 * parser, using two Apache HttpClient instances that differ only in timeout. post picks the
 * 10-second client for plain JSON requests and the 180-second client when a PartAppender adds more
 * parts. get always uses the long client. Both methods pass the address through server(), which
 * can swap in a host from a system property. Both return null instead of throwing when the status
 * is not 200 or an exception occurs.
 */
package com.seltevan.hcb.http;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.model.base.AbsEntity;
import com.seltevan.hcb.model.base.OutHead;
import com.seltevan.hcb.utils.LoggerUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpProvider {
	private static final Logger LOG = LoggerFactory.getLogger(HttpProvider.class);
	/**
	 * Used by post when no PartAppender is given.
	 */
	private final HttpClient shortClient;
	/**
	 * Used by post when a PartAppender is given, and by every get.
	 */
	private final HttpClient longClient;
	/**
	 * The same boundary string goes into the Content-Type header and into the MultipartEntity, so
	 * the header matches the body's part separators.
	 */
	private static final String BOUNDARY = "----ServicePortal100AndroidClient";
	private static final String USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
	/**
	 * Values are in milliseconds (10 s and 180 s), and each one is used as the connect, socket
	 * read and pool wait timeout of its client.
	 */
	private static final int SO_TIMEOUT_SHORT=10000;
	private static final int SO_TIMEOUT_LONG=180000;
	private static final int SO_BUFFER_SIZE=8192;

	public HttpProvider() {
		// Both clients share this registry, but each gets its own connection manager, so a long
		// upload holds only connections from the long client's pool.
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		// Plain http on port 80, and https on port 443 with the default certificate and host checks.
		supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpParams shortParams = genHttpParams(SO_TIMEOUT_SHORT);
		ClientConnectionManager shortMgr = new ThreadSafeClientConnManager(shortParams, supportedSchemes);
		shortClient = new DefaultHttpClient(shortMgr, shortParams);

		HttpParams longParams = genHttpParams(SO_TIMEOUT_LONG);
		ClientConnectionManager longMgr = new ThreadSafeClientConnManager(longParams, supportedSchemes);
		longClient = new DefaultHttpClient(longMgr, longParams);
		LoggerUtil.t(LOG,"2 HttpCient created.");
	}

	public String post(String uri, AbsEntity<OutHead, ?> req) {
		// With no appender, the short 10-second client is used.
		return post(uri, req, null);
	}

	/**
	 * Returns the response body as a string only on status 200; any other status or any exception
	 * is logged and gives null. For example, a 302 reply is not followed because redirects are
	 * off, so it is treated as an error and gives null.
	 */
	public String post(String uri, AbsEntity<OutHead, ?> req,PartAppender appender) {
		LoggerUtil.d(LOG, "post(). uri={}", uri);
		HttpResponse httpResp = null;
		try {
			HttpPost post = buildHttpPost(uri, req,appender);
			LoggerUtil.d(LOG, "HttpPost WillBeSend.");
			long time=System.currentTimeMillis();
			httpResp = (appender==null?shortClient:longClient).execute(post);
			LoggerUtil.d(LOG, "HttpResp DidReceive. cost {} ms",System.currentTimeMillis()-time);
			if (httpResp != null) {
				if (HttpStatus.SC_OK == httpResp.getStatusLine().getStatusCode()) {
					return EntityUtils.toString(httpResp.getEntity());
				} else {
					LOG.error("Error! StatusCode:{}", httpResp.getStatusLine().getStatusCode());
					// Reading the rest of the entity lets the connection return to the pool, which
					// holds only one connection per route.
					httpResp.getEntity().consumeContent();
				}
			}
		} catch (UnsupportedEncodingException e) {
			LOG.error("UnsupportedEncodingException in method buildHttpPost()");
		} catch (ClientProtocolException e) {
			LOG.error("ClientProtocolException in method HttpClient.execute()");
		} catch (Exception e) {
			LOG.error("Some Exception while executing HttpPost");
			e.printStackTrace();
		}
		return null;
	}

	private HttpPost buildHttpPost(String uri, AbsEntity<OutHead, ?> req,PartAppender appender)
			throws UnsupportedEncodingException {
		// The JSON request is serialized with fastjson into a part named json_package, and an
		// appender can add parts after it, so json_package is always the first part.
		HttpPost post = new HttpPost(server(uri));
		post.addHeader("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
				BOUNDARY, Charset.forName("UTF-8"));
		LoggerUtil.d(LOG, "buildHttpPost add part: json_package");
		reqEntity.addPart("json_package", new StringBody(JSONObject.toJSONString(req),
				"application/json", Charset.forName("UTF-8")));
		if(appender!=null)
			appender.addMoreParts(reqEntity);
		post.setEntity(reqEntity);
		return post;
	}

	public <T> T get(String url, RespParser<T> parser) {
		LoggerUtil.d(LOG, "get(). url={}", url);
		T result=null;
		// With a null url or parser, no request is sent and the method returns null.
		if (url == null || parser == null) {
			LOG.warn("error! NULL params for get(). url={}", url);
		} else {
            try{
                HttpGet get = new HttpGet(server(url));
                LoggerUtil.d(LOG, "HttpGet WillBeSend.");
                long time=System.currentTimeMillis();
                HttpResponse httpResp = longClient.execute(get);
                LoggerUtil.d(LOG, "HttpResp DidReceive. cost {} ms",System.currentTimeMillis()-time);
                if (httpResp == null) {
                    LOG.error("error! NULL response for url={}", url);
                } else {
                    if (HttpStatus.SC_OK == httpResp.getStatusLine().getStatusCode()) {
                        InputStream is = httpResp.getEntity().getContent();
                        try {
                            // The parser reads the raw entity stream, and a parser exception
                            // leaves result null.
                            result = parser.parse(is);
                        } catch (Exception ignore) {
                        }
                        // Closing the stream releases the connection back to the long client's
                        // pool.
                        is.close();
                    } else {
                        LOG.error("Error! StatusCode:{}", httpResp.getStatusLine().getStatusCode());
                        httpResp.getEntity().consumeContent();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                LOG.error("UnsupportedEncodingException in building HttpGet");
            } catch (ClientProtocolException e) {
                LOG.error("ClientProtocolException in method HttpClient.execute()");
            } catch (Exception e) {
                LOG.error("Some Exception in method get() url:{}", url);
                e.printStackTrace();
            }
        }
		return result;
	}

	/**
	 * The system property "hcb.server" (host:port), or "hcb.server.tls" for an https address, when
	 * set, replaces the code's server host.
	 */
	private static String server(String uri) {
		// An address starting with "https:" looks up hcb.server.tls, and any other address looks
		// up hcb.server. If the property is unset, the address is returned unchanged. If it is
		// set, every occurrence of the fixed host literal is replaced by the property value.
		String host = System.getProperty(uri.startsWith("https:") ? "hcb.server.tls" : "hcb.server");
		return host == null ? uri : uri.replace("203.0.113.10", host);
	}

	/**
	 * Builds the settings shared by one client, with timeOut applied to the connect, read and pool
	 * wait timeouts alike.
	 */
	private HttpParams genHttpParams(int timeOut) {
		HttpParams httpParams = new BasicHttpParams();

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
		HttpProtocolParams.setUserAgent(httpParams, USER_AGENT);
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		// Redirects are off, so post and get see a 3xx status directly and treat it as a failure.
		HttpClientParams.setRedirecting(httpParams, false);

		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		// With expect-continue on, a POST sends an Expect: 100-continue header before sending its
		// body.
		HttpProtocolParams.setUseExpectContinue(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, SO_BUFFER_SIZE);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
		HttpConnectionParams.setSoTimeout(httpParams, timeOut);
		ConnManagerParams.setTimeout(httpParams, timeOut);
		// Each manager allows one connection per route and two in total. A second concurrent
		// request to the same host waits up to timeOut ms for the pool, and if it times out the
		// exception is caught and the result is null.
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(1));
        ConnManagerParams.setMaxTotalConnections(httpParams, 2);
		return httpParams;
	}
}
