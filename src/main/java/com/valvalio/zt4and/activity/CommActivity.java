package com.valvalio.zt4and.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * 各界面的基类
 */
public class CommActivity extends FragmentActivity {

	public Context getContext() {
		return this;
	}

	/**
	 * 跳转到指定界面
	 */
	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
