/*
 * Base activity with two shortcuts: getContext returns the activity itself, and
 * startActivity(Class) launches a screen through a plain explicit Intent.
 */
package com.valvalio.zt4and.activity;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;

/**
 * 各界面的基类
 */
public class CommActivity extends Activity {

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
