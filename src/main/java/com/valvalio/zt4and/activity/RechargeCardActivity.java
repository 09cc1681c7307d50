/*
 * Tops up the user's phone with a prepaid card using two server calls. A click runs checkIsBlank,
 * and if the card password is filled in, loadChargeCheck sends the number and password to
 * "pay/ykcRechargeCheck". On status "1" a dialog shows the card value; confirming passes the
 * reply's "result" object, serialized by ResourceWS.getRechargeMapList, to loadCharge. loadCharge
 * posts to "pay/ykcRecharge" and, on success, shows the new balance and finishes once that dialog
 * is dismissed. Status "2" in either reply toasts the server msg.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.common.ClearEditText;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡点卡充值
 */
public class RechargeCardActivity extends CommActivity {
	/**
	 * Pre-filled with the decrypted stored number, which is sent as it stands in both requests.
	 */
	private TextView phoneNum;
	/**
	 * Card password field; in this layout it is the view with id rechar_jine.
	 */
	private TextView card_pwd;

	private MyHandler myHandler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_recharge_card);
		AutoBgButton button = (AutoBgButton) findViewById(R.id.rechar_card_next);
		phoneNum = (TextView) findViewById(R.id.rechar_card_phonenum);
		card_pwd = (TextView) findViewById(R.id.rechar_jine);
		phoneNum.setText(Java3DESUtil.decryptThreeDESECB(UserManager.getInstance().getUserInfo().getTelPhone()));
		button.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// checkIsBlank returns true when the password is empty, so the check request is sent
			// only when it is filled in.
			if (!checkIsBlank()) {
				loadChargeCheck();
			}

		}
	};

	private void loadChargeCheck() {
		ResourceWS.getRechargeCheck(getContext(), "pay/ykcRechargeCheck", 
				phoneNum.getText().toString(),
				card_pwd.getText().toString(),
				new BaseResponseHandler(getContext(), R.string.rechar_loading, true) {
					// Fields of this handler instance, filled each time a successful check reply
					// builds the dialog.
					private TextView tv_dia_rechar_num;
					private TextView tv_dia_rechar_jine;

					@Override
					public void onSuccess(int statusCode, final JSONObject response) {
						Log.i("cifco", "card check : " + response);
						try {
							// Only statuses "1" and "2" give feedback. A missing key raises
							// JSONException, which toasts the service message.
							if (response.getString("status").equals("1")) {
								String crdValue = ResourceWS.getCrdValueShow(response);
								View view_dialog = View.inflate(RechargeCardActivity.this.getContext(), R.layout.zt_recharge_alert_dialog, null);
								tv_dia_rechar_num = (TextView) view_dialog.findViewById(R.id.rechar_num_dialog);
								tv_dia_rechar_jine = (TextView) view_dialog.findViewById(R.id.rechar_jine_dialog);
								tv_dia_rechar_num.setText(phoneNum.getText().toString());
								tv_dia_rechar_jine.setText(getString(R.string.rechar_unit, crdValue));
								CommAlertDialog.showConfirmDialog(
										RechargeCardActivity.this.getContext(),
										view_dialog,
										getString(R.string.rechar_zhifu),
										getString(R.string.rechar_cancle),
										false,
										new OnDialogClickListener() {
											@Override
											public void onLeftClick(View v) {
												try {
													// The response is final so the confirm listener can
													// still read the check reply later. If "result" is
													// missing, the trace is printed and no recharge
													// request is sent.
													loadCharge(ResourceWS.getRechargeMapList(
															phoneNum.getText().toString(),
															response.getJSONObject("result")));
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});								
							} else if (response.getString("status").equals("2")) {
								CommToast.showInfo(RechargeCardActivity.this.getContext(), response.getString("msg"));
							}
						} catch (JSONException e) {
							CommToast.showInfo(RechargeCardActivity.this.getContext(), getString(R.string.service_issuse));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});

	}

	/**
	 * 真正的充值
	 */
	private void loadCharge(String rechargMapList) {
		// The reply's balance from ResourceWS.getBalance fills the success message together with
		// the phone number.
		ResourceWS.getRecharge(
				getContext(),
				"pay/ykcRecharge",
				rechargMapList,
				new BaseResponseHandler(getContext(), R.string.rechar_loading, true) {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						Log.i("cifco", "recharg response :" + response);
						try {
							if (response.getString("status").equals("1")) {
								String balance = ResourceWS.getBalance(response);
								// 充值成功，提示后关闭页面
								CommAlertDialog.showInfoDialog(RechargeCardActivity.this.getContext(),
										getResources().getString(R.string.rechar_hint_ok, 
										phoneNum.getText().toString(),balance), null, false, false,
										new OnDialogClickListener() {
											@Override
											public void onClick(View v) {
												// The activity finishes only after the user
												// dismisses the success dialog.
												finish();

											}
										});
									
							} else if (response.getString("status").equals("2")) {
								// 充值失败
								CommToast.showInfo(RechargeCardActivity.this.getContext(), response.getString("msg"));
							}
						} catch (JSONException e) {
							CommToast.showInfo(RechargeCardActivity.this.getContext(), getString(R.string.service_issuse));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}

	/**
	 * Only the card password is checked; when it is blank after NulltoBlank, the field shakes and
	 * takes focus, a dialog is shown, and true is returned.
	 */
	private boolean checkIsBlank() {
		boolean isBlank = false;
		String cardPwd = StringB.NulltoBlank(card_pwd.getText().toString());
		if (StringB.isBlank(cardPwd)) {
			Animation shakeAnimation = ClearEditText.shakeAnimation(3);
			card_pwd.startAnimation(shakeAnimation);
			card_pwd.requestFocus();
			CommAlertDialog.showInfoDialog(getContext(), getString(R.string.card_pwd_is_null), "", true, null);
			isBlank = true;
		}

		return isBlank;
	}

	/**
	 * The WeakReference lets the activity be collected while messages are pending; any message
	 * finishes it if it still exists.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<RechargeCardActivity> activity;

		public MyHandler(RechargeCardActivity activity) {
			this.activity = new WeakReference<RechargeCardActivity>(activity);

		}

		@Override
		public void handleMessage(Message msg) {
			RechargeCardActivity act = activity.get();
			if (act != null) {
				act.finish();
			}
		}
	}
}
