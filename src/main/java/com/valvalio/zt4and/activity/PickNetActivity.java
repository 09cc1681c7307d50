/*
 * Shows the pick-net detail layout, with no further setup in onCreate.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PickNetActivity extends CommActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_pick_net_detail);
		
	}
	
	
	/**
	 * Holds its activity only through a WeakReference, so a queued message cannot keep it alive.
	 * Any message finishes the activity if it still exists.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<SmsDetailActivity> activity;

		public MyHandler(SmsDetailActivity activity) {
			this.activity = new WeakReference<SmsDetailActivity>(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			SmsDetailActivity act = activity.get();
			if (act != null) {
				act.finish();
			}

		}
	}
}
