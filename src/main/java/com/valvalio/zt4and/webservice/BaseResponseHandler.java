/*
 * Default request callbacks. With a context, it shows a loading dialog from onStart to onFinish
 * and a network-problem toast on failure. Built with no arguments, every callback does nothing.
 * Subclasses override the onSuccess methods.
 */
package com.valvalio.zt4and.webservice;

import android.content.Context;

import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.common.CommLoading;
import com.valvalio.zt4and.common.CommToast;

import org.json.JSONObject;

/**
 * 请求回调：请求期间显示加载框，失败时提示网络异常；无参构造时静默
 */
public class BaseResponseHandler implements IWSResponseHandler {
	// private，避免遮蔽匿名子类中外部类的同名成员
	private Context mCtx;
	private Integer mLoadingText;
	private Boolean mCancelable;

	public BaseResponseHandler() {
	}

	/**
	 * @param loadingText 加载框文字，为 null 时用默认文字
	 * @param cancelable 加载框可否取消
	 */
	public BaseResponseHandler(Context context, Integer loadingText, Boolean cancelable) {
		mCtx = context;
		mLoadingText = loadingText;
		mCancelable = cancelable;
	}

	@Override
	public void onStart() {
		// This null check is what makes the no-argument form silent.
		if (mCtx != null)
			CommLoading.show(mCtx, mLoadingText, mCancelable);
	}

	@Override
	public void onFinish() {
		// Pairs with onStart, so the loading dialog shown there is closed when the request ends.
		if (mCtx != null)
			CommLoading.dismiss();
	}

	// 成功的处理由子类实现
	@Override
	public void onSuccess(int statusCode, String content) {
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Every failure gives the same toast; error and content are not shown.
		if (mCtx != null)
			CommToast.showInfo(mCtx, R.string.network_issuse);
	}
}
