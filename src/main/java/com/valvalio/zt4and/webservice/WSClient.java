/*
 * Holds one shared AsyncHttpClient with a persistent cookie store, and turns its callbacks into
 * BaseResponseHandler calls. reset must run before getJson or getStr, since both use the static
 * client; reset also cancels the old client's requests for the given context before replacing it.
 * getJson checks the network, stamps the parameters and sends a POST that expects JSON, while
 * getStr sends a GET and passes the body on as text. Relative paths are joined to C.BASE_URL.
 */
package com.valvalio.zt4and.webservice;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.utils.ViewUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class WSClient {
	public static final String CHARSET = "UTF-8";
	/**
	 * Sixty seconds in milliseconds: 1000 * 60 = 60000.
	 */
	public static final int TIMEOUT = 1000 * 60;

	private static AsyncHttpClient client;

	public static void reset(Context context) {
		if (client != null) {
			client.cancelRequests(context, true);
		}
		client = new AsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(context));
	}

	public static void clear(Context context) {
		// Clears the persisted cookies through a new store instance; the shared client itself is
		// left as it is.
		PersistentCookieStore pcs = new PersistentCookieStore(context);
		pcs.clear();
	}

	public static void cancel(Context context) {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	public static RequestHandle getJson(Context context, String url, RequestParams p,BaseResponseHandler responseHandler) {
		return getJson(context, url, TIMEOUT, p, responseHandler);
	}

	public static RequestHandle getJson(Context context, String url, int timeout, RequestParams p,final BaseResponseHandler responseHandler) {
		RequestHandle httpHandler = null;
		try {
			// When the check fails nothing is sent, no handler method is called and null is
			// returned.
			if (ViewUtils.checkNetworkWithToast(context)) {
				// The current epoch milliseconds are added only when parameters exist, so a null p
				// posts no parameters at all.
				if (p != null)
					p.put("timestamp", System.currentTimeMillis());
				// The timeout is set on the shared client, so it also applies to later requests,
				// getStr included.
				client.setTimeout(timeout);
				httpHandler = client.post(context, getAbsoluteUrl(url), p, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						responseHandler.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						responseHandler.onSuccess(statusCode, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						// Both failure forms, with or without a JSON body, reach the handler with
						// the throwable and an empty message.
						responseHandler.onFailure(throwable, "");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						responseHandler.onFailure(throwable, "");
					}

					@Override
					public void onFinish() {
						responseHandler.onFinish();
					}
				});
			}
		} catch (Exception e) {
			// Exceptions thrown before sending, such as those from a null client when reset was
			// never called, are reported through onFailure.
			responseHandler.onFailure(e, "");
		}
		return httpHandler;
	}

	public static RequestHandle getStr(Context context, String url, RequestParams p, final BaseResponseHandler responseHandler) {
		RequestHandle httpHandler = null;
		try {
			httpHandler = client.get(context, getAbsoluteUrl(url), p, new TextHttpResponseHandler(CHARSET) {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
					super.onFailure(statusCode, headers, responseBytes, throwable);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					responseHandler.onSuccess(statusCode, responseBody);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					responseHandler.onFailure(throwable, "");
				}

				@Override
				public void onFinish() {
					responseHandler.onFinish();
				}
			});
		} catch (Exception e) {
			responseHandler.onFailure(e, "");
		}
		return httpHandler;
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return C.BASE_URL + relativeUrl;
	}
}
