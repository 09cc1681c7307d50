/*
 * Shows the login help layout and keeps a handler that holds the activity weakly and finishes it
 * on any message, as long as the activity has not been collected.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class LoginInHelpActivity extends CommActivity {
	
	private MyHandler myHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_login_in_help);
	}
	
	private static class MyHandler extends Handler {
		private WeakReference<LoginInHelpActivity> activity;

		public MyHandler(LoginInHelpActivity activity) {
			this.activity = new WeakReference<LoginInHelpActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginInHelpActivity host = activity.get();
			if (host != null) {
				host.finish();
			}
		}
	}
}
