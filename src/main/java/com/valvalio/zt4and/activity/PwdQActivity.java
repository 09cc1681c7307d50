/*
 * Shows the password question layout; a handler created with the activity finishes it when any
 * message arrives.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PwdQActivity extends CommActivity{

	
	
	private MyHandler myHandler = new MyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_pwd_question);
		
	}
	
	
	
	/**
	 * The handler is static and uses a WeakReference, so pending messages do not keep the activity
	 * reachable. handleMessage ignores the message content and does nothing once the activity is
	 * gone.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<PwdQActivity> activity;

		public MyHandler(PwdQActivity activity) {
			this.activity = new WeakReference<PwdQActivity>(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			PwdQActivity act = activity.get();
			if (act != null) {
				act.finish();
			}

		}
	}
}
