/*
 * Collects feedback text and submits it. The title and hint come from the launching intent's
 * feedbak_title and feedbak_hint extras. A blank entry only shows a toast, and a non-blank one
 * goes to UserWS.commitFeedback. When the server reports status "1", a message is queued DURATION
 * milliseconds later, and MyHandler then shows the success toast and finishes the activity.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.valvalio.zt4and.common.CommNavigation;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.UserWS;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FeedBackActivity extends CommActivity{
	protected static final long DURATION=500;
	private EditText feedbackText;
	private MyHandler myHandler = new MyHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.zt_activity_feedback);
		
		feedbackText = (EditText)findViewById(R.id.feedback_content);
		Intent intent=this.getIntent();
		CommNavigation.setTitle(this, intent.getStringExtra("feedbak_title"));
		feedbackText.setHint(intent.getStringExtra("feedbak_hint"));
		ViewUtils.setEditTextFocus(feedbackText);
	}
	
	public void BtnClick(View v){
		String feedbackContent = StringB.NulltoBlank(this.feedbackText.getText().toString());
		if(StringB.isBlank(feedbackContent)){
			CommToast.showInfo(this.getContext(), R.string.feedback_isnull, Gravity.TOP, 0,
					getResources().getDimensionPixelSize(R.dimen.gap_190));
		}else{
			UserWS.commitFeedback(this, feedbackContent, new BaseResponseHandler(getContext(), R.string.feedback_sending,
					false) {
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					// optString returns an empty string for a missing status, so a malformed
					// response takes the service_issuse branch instead of throwing.
					if ("1".equals(response.optString("status"))) {
						// The success toast and finish run 500 ms after the response arrives,
						// delivered through MyHandler.
						myHandler.sendEmptyMessageDelayed(0, DURATION);
					} else {
						CommToast.showInfo(getContext(), R.string.service_issuse);
					}
				}
			});
		}
	}
	
	private static class MyHandler extends Handler {

		private WeakReference<FeedBackActivity> activity;

		public MyHandler(FeedBackActivity activity) {
			this.activity = new WeakReference<FeedBackActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			 FeedBackActivity target = this.activity.get();
			// The weak reference lets the activity be collected while the message waits; if it is
			// gone, nothing is shown.
			if (target != null) {
				//提示意见反馈成功
				CommToast.showInfo(target, R.string.feedback_success, Gravity.TOP, 0,
						target.getResources().getDimensionPixelSize(R.dimen.gap_190));
				target.finish();
			}
		}
	}
}
