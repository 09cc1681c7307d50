/*
 * Shows one help answer: the text from the "content" extra goes into the about-us layout's content
 * view, under the help center title.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.valvalio.zt4and.common.CommNavigation;

import java.lang.ref.WeakReference;

public class HelpZifeiDetailActivity extends CommActivity {

	private TextView tv_cont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zt_activity_about_us);

		CommNavigation.setTitle(this, getString(R.string.cus_help_center));

		tv_cont = (TextView) findViewById(R.id.about_content);

		Intent intent = this.getIntent();
		tv_cont.setText(intent.getStringExtra("content"));
	}

	/**
	 * Finishes the activity on any message, holding it only through a weak reference.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<HelpZifeiDetailActivity> activity;

		public MyHandler(HelpZifeiDetailActivity activity) {
			this.activity = new WeakReference<HelpZifeiDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			HelpZifeiDetailActivity _this = activity.get();
			if (_this != null) {
				_this.finish();
			}
		}
	}
}
