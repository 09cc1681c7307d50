/*
 * WebView that forwards page events to one WebViewStatusListener and adds a load timeout. Each
 * page start schedules a timeout C.webviewtimeout seconds later on the main looper; a finish, an
 * error or destroy cancels it. Links starting with "tn:" are consumed and their remainder goes to
 * onLoadTn, and other links go to the listener to decide. Call setStatusListener before loading,
 * since every callback uses the listener.
 */
package com.valvalio.zt4and.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvalio.zt4and.constant.C;

/**
 * 向监听器报告加载状态的 WebView：出错、超时（C.webviewtimeout 秒）、完成、标题，
 * 以及页面通过链接 "tn:交易流水号" 交给客户端的银联支付流水号
 */
public class CommonWebView extends WebView {
	private static final String TN_SCHEME = "tn:";
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTimeOut = new Runnable() {
		@Override
		public void run() {
			mListener.onTimeOut();
		}
	};
	private WebViewStatusListener mListener;

	public interface WebViewStatusListener {
		void onRecevieError();

		void onTimeOut();

		/**
		 * @return true 表示已处理，WebView 不再加载该地址
		 */
		boolean onShouldOverrideUrlLoading(String url);

		void onPageFinished();

		void onReceivedTitle(String title);

		/**
		 * 页面交来的银联支付流水号
		 */
		void onLoadTn(String tn);
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Removing first leaves only one pending timeout when several pages start in quick
				// succession, e.g. redirects.
				mHandler.removeCallbacks(mTimeOut);
				mHandler.postDelayed(mTimeOut, C.webviewtimeout * 1000L);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mHandler.removeCallbacks(mTimeOut);
				mListener.onPageFinished();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mHandler.removeCallbacks(mTimeOut);
				mListener.onRecevieError();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(TN_SCHEME)) {
					// e.g. "tn:123456" gives "123456"; returning true keeps the WebView from
					// navigating to that link.
					mListener.onLoadTn(url.substring(TN_SCHEME.length()));
					return true;
				}
				return mListener.onShouldOverrideUrlLoading(url);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				mListener.onReceivedTitle(title);
			}
		});
	}

	public void setStatusListener(WebViewStatusListener listener) {
		mListener = listener;
	}

	@Override
	public void destroy() {
		// Cancels a pending timeout so it cannot reach the listener after the view is destroyed.
		mHandler.removeCallbacks(mTimeOut);
		super.destroy();
	}
}
