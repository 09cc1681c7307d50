/*
 * Shows the user's phone number, decrypted from UserManager's user info, with today's date, then
 * asks ResourceWS for the line's loss-report state. The serviceStatus and statusChgType in the
 * reply decide whether the button gets the losshang_loss label, the losshang_hang label, or
 * whether an error dialog is shown. The button gets a click listener only in the first two cases.
 * A tap sends "C" or "O" to ResourceWS.submitLosshang, depending on the label, and the success
 * dialog then sets result 15 and finishes.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.domain.LossHangState;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.DateUtils;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LossHangActivity extends CommActivity implements View.OnClickListener {

	private TextView tv_UserNum;
	private TextView tv_losshang_date;
	private TextView tv_state;
	private AutoBgButton btn_losshang;

	/**
	 * Holds the activity only weakly and finishes it on any message, unless it has already been
	 * collected.
	 */
	private MyHandler myHandler = new MyHandler(this);

	private static class MyHandler extends Handler {
		private WeakReference<LossHangActivity> activity;

		public MyHandler(LossHangActivity activity) {
			this.activity = new WeakReference<LossHangActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LossHangActivity host = activity.get();
			if (host != null) {
				host.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_loss_hang);
		tv_UserNum = (TextView) findViewById(R.id.tv_user_num);
		tv_losshang_date = (TextView) findViewById(R.id.losshang_date);
		tv_state = (TextView) findViewById(R.id.tv_state);
		btn_losshang = (AutoBgButton) findViewById(R.id.loss_btn);

		// Expects a logged-in user, because getUserInfo() is dereferenced without a null check.
		tv_UserNum.setText(Java3DESUtil.decryptThreeDESECB(UserManager.getInstance().getUserInfo().getTelPhone()));
		// The date is formatted on the device with this pattern; it is not taken from the server.
		tv_losshang_date.setText(DateUtils.getDataStr("yyyy年MM月dd日"));
		getInitData();
	}

	private void getInitData() {
		ResourceWS.getLossHangState(this, new BaseResponseHandler(getContext(), R.string.losshang_search_loading, true) {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				System.out.println(" " + response);
				try {
					if (response.getString("status").equals("1")) {
						LossHangState hangState = new LossHangState();
						ResourceWS.parseLossHangJson(hangState, response);

						// A blank field is treated as an unknown state and gets the same
						// losshang_state3 dialog as any serviceStatus other than "1" or "2".
						if (StringB.isBlank(hangState.getServiceStatus()) || StringB.isBlank(hangState.getStatusChgType())) {
							ViewUtils.failDialog_f(LossHangActivity.this, getString(R.string.losshang_state3));
						} else {
							// Status "1" with change type 0, 1, 2, 3, 9 or 35 gives the normal
							// state and the loss label; status "2" with change type 6 gives the
							// halted state and the hang label. Any other change type under these
							// statuses leaves the views as they are and attaches no listener, so
							// the button does nothing.
							if (hangState.getServiceStatus().equals("1")) {
								if (hangState.getStatusChgType().equals("0") || hangState.getStatusChgType().equals("1") || hangState.getStatusChgType().equals("2") || hangState.getStatusChgType().equals("3") || hangState.getStatusChgType().equals("9") || hangState.getStatusChgType().equals("35")) {

									tv_state.setTextColor(getResources().getColor(R.color.attri_text_blue));
									tv_state.setText(getResources().getString(R.string.losshang_normal));
									btn_losshang.setBackgroundResource(R.drawable.zt_red_btn);
									btn_losshang.setText(getResources().getString(R.string.losshang_loss));
									btn_losshang.setOnClickListener(LossHangActivity.this);
								}
							} else if (hangState.getServiceStatus().equals("2")) {
								if (hangState.getStatusChgType().equals("6")) {
									tv_state.setTextColor(getResources().getColor(R.color.loss_text_red));
									tv_state.setText(getResources().getString(R.string.losshang_halt));
									btn_losshang.setBackgroundResource(R.drawable.zt_green_btn);
									btn_losshang.setText(getResources().getString(R.string.losshang_hang));
									btn_losshang.setOnClickListener(LossHangActivity.this);
								}
							} else {
								ViewUtils.failDialog_f(LossHangActivity.this, getString(R.string.losshang_state3));
							}
						}
					} else {
						if (StringB.isBlank(response.getString("msg"))) {
							ViewUtils.failDialog_f(LossHangActivity.this, getString(R.string.losshang_null));
						} else {
							ViewUtils.failDialog_f(LossHangActivity.this, response.getString("msg"));
						}
					}
				} catch (JSONException e) {
					ViewUtils.failDialog_f(LossHangActivity.this, getString(R.string.service_issuse));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ViewUtils.failDialog_f(LossHangActivity.this, getString(R.string.network_issuse));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loss_btn:
			// The action is chosen from the button's current text, so the labels set in
			// getInitData also act as state: the hang label sends "O" and the loss label sends
			// "C".
			if (btn_losshang.getText().toString().equals(getString(R.string.losshang_hang))) {
				submitLosshang("O");
			} else if (btn_losshang.getText().toString().equals(getString(R.string.losshang_loss))) {
				submitLosshang("C");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * flag is passed unchanged to ResourceWS.submitLosshang. On status "1", a click in the success
	 * dialog sets result code 15 and finishes; on any other status the server's msg is shown, or a
	 * message built from the button's label, and the screen stays open.
	 */
	private void submitLosshang(String flag) {
		ResourceWS.submitLosshang(this, flag, new BaseResponseHandler(getContext(), R.string.losshang_loss_oprating, true) {
			public void onSuccess(int statusCode, JSONObject response) {
				System.out.println("======>>>>>Losshang  " + response);
				try {
					if (response.getString("status").equals("1")) {
						CommAlertDialog.showInfoDialog(getContext(), getString(R.string.losshang_loss_success), null, false, new OnDialogClickListener() {
							@Override
							public void onClick(View v) {
								setResult(15);
								finish();
							}
						});
					} else {
						if (StringB.isBlank(response.getString("msg"))) {
							ViewUtils.failDialog(LossHangActivity.this, getString(R.string.losshang_loss_fail, btn_losshang.getText().toString()));
						} else {
							ViewUtils.failDialog(LossHangActivity.this, response.getString("msg"));
						}
					}
				} catch (JSONException e) {
					ViewUtils.failDialog(LossHangActivity.this, getString(R.string.service_issuse));
				}
			};

			// Unlike getInitData, a failure here just calls the base handler's onFailure.
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			};
		});
	}
}
