/*
 * Tops up a phone number with an amount entered by the user and pays for it through an external
 * payment control. initView pre-fills the number by decrypting the stored user phone. Clicking
 * next runs voilidate and then a confirm dialog; its left button calls loadFowNumber, which asks
 * "pay/payApply" for a payment id and tn and starts Pay with that tn. The payment result comes
 * back in onActivityResult, which forwards the message, amount, payId and time to
 * RechargeHintActivity. rechar_jine and payId are set earlier in this flow and read there.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.valvalio.zt4and.chagre.Pay;
import com.valvalio.zt4and.common.AutoBgButton;
import com.valvalio.zt4and.common.ClearEditText;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommLoading;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.domain.PayFee;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.DateUtils;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.JsonUtils;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;

import org.json.JSONObject;

public class RechargeActivity extends CommActivity implements View.OnClickListener {
	private ClearEditText ed_phoneNum;
	private ClearEditText ed_rechar_jine;
	private AutoBgButton btn_rechar_next;
	private TextView tv_dia_rechar_num;
	private TextView tv_dia_rechar_jine;

	/**
	 * Played on whichever field fails validation; built once in initView.
	 */
	private Animation shakeAnimation;

	/**
	 * Amount text captured when next is clicked. The confirm button reads it again, and
	 * onActivityResult forwards it only on success.
	 */
	private String rechar_jine;
	/**
	 * Stays null until a payApply reply with status "1" is parsed.
	 */
	private String payId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_recharge);
		initView();
	}

	private void initView() {
		ed_phoneNum = (ClearEditText) findViewById(R.id.rechar_phonenum);
		ed_rechar_jine = (ClearEditText) findViewById(R.id.rechar_jine);
		ed_rechar_jine.addTextChangedListener(textWatcher);
		ViewUtils.setEditTextFocus(ed_rechar_jine);
		// The stored phone is 3DES-encrypted; the decrypted value is put in an editable field.
		ed_phoneNum.setText(Java3DESUtil.decryptThreeDESECB(UserManager.getInstance().getUserInfo().getTelPhone()));
		btn_rechar_next = (AutoBgButton) findViewById(R.id.rechar_next);
		btn_rechar_next.setOnClickListener(this);
		shakeAnimation = ClearEditText.shakeAnimation(3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rechar_next: // 下一步
			if (voilidate()) {
				rechar_jine = ed_rechar_jine.getText().toString();
				View view_dialog = View.inflate(this, R.layout.zt_recharge_alert_dialog, null);
				tv_dia_rechar_num = (TextView) view_dialog.findViewById(R.id.rechar_num_dialog);
				tv_dia_rechar_jine = (TextView) view_dialog.findViewById(R.id.rechar_jine_dialog);
				tv_dia_rechar_num.setText(ed_phoneNum.getText().toString());
				tv_dia_rechar_jine.setText(this.getString(R.string.rechar_unit, rechar_jine));
				ViewUtils.setEditTextFocus(ed_rechar_jine);
				CommAlertDialog.showConfirmDialog(this, view_dialog, this.getString(R.string.rechar_zhifu),
						this.getString(R.string.rechar_cancle), false, new OnDialogClickListener() {
							@Override
							public void onLeftClick(View v) {
								// Reads the number from the dialog text copied when the dialog
								// opened, so edits made after that point are not sent.
								String telPhone = tv_dia_rechar_num.getText().toString();
								loadFowNumber(rechar_jine, telPhone);
							}
						});
			}
			break;
		}
	}

	/**
	 * Status "1" parses the reply into PayFee, saves payId and starts Pay with the tn. Status "2"
	 * toasts the server msg, and any other status shows nothing. Any exception toasts the service
	 * message. onFinish always dismisses CommLoading.
	 */
	private void loadFowNumber(String jine, String telPhone) {
		ResourceWS.getFlowNum(getApplicationContext(), "pay/payApply",
				jine, telPhone, new BaseResponseHandler(getContext(), null, false) {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						try {
							System.out.println("recharge======--->>>>" + response);
							if (response.getString("status").equals("1")) {
								PayFee payFee = (PayFee) JsonUtils.toJavaBean(PayFee.class, response);
								payId = payFee.getPayId();
								Pay.startPay(RechargeActivity.this, payFee.getTn());
							} else if (response.getString("status").equals("2")) {
								CommToast.showInfo(RechargeActivity.this, response.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							CommToast.showInfo(RechargeActivity.this, getString(R.string.service_issuse));
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						CommLoading.dismiss();
					}

				});
	}

	/**
	 * Stops the amount from starting with zero and caps it at 1000; lastText keeps the latest text
	 * seen in onTextChanged.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		CharSequence lastText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lastText = s;
			ViewUtils.setTVNotStartZero(ed_rechar_jine);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 充值的金额不能大于1000
			if (!StringB.isBlank(lastText.toString())) {
				// Only text of four or more characters is checked, since shorter amounts cannot
				// exceed 1000. For example, "1500" is replaced by "1000", which triggers the
				// watcher again and then passes because 1000 is not greater than 1000.
				if (StringB.length(lastText.toString()) >= 4
						&& (Integer.parseInt(lastText.toString()) > 1000)) {
					ed_rechar_jine.setText("1000");
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads "pay_result" from the returned Intent. Any value other than success, fail or
		// cancel leaves msg empty and isFinish false.
		if (data != null) {
			String msg = "";
			boolean isFinish = false;
			// 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			String payResult = data.getExtras().getString("pay_result");
			if (payResult.equalsIgnoreCase("success")) {
				msg = getString(R.string.rechar_sucesses);
				isFinish = true;
			} else if (payResult.equalsIgnoreCase("fail")) {
				msg = getString(R.string.rechar_fail);
				isFinish = false;
			} else if (payResult.equalsIgnoreCase("cancel")) {
				msg = getString(R.string.rechar_user_cancle);
				isFinish = false;
			}
			Intent intent = new Intent();
			// On success the amount is sent and this activity finishes. After a failure or cancel
			// it stays open under the hint screen so the user can retry.
			if(isFinish){
				intent.putExtra("jine",rechar_jine);
			}
			intent.putExtra("msg", msg);
			intent.putExtra("payId", payId);
			intent.putExtra("date", DateUtils.getDataStr("HH:mm yyyy-MM-dd"));
			intent.setClass(this, RechargeHintActivity.class);
			startActivity(intent);
			if(isFinish){
				this.finish();
			}
		}
	}

	/**
	 * Checks run in this order: number not blank, number exactly 11 characters, amount not blank,
	 * amount at least 10. The first failure shows its dialog and returns false; for example, "9"
	 * fails and "10" passes. The upper limit of 1000 is enforced by the text watcher instead.
	 */
	private boolean voilidate() {
		boolean valid = true;
		String phoneNum = StringB.NulltoBlank(ed_phoneNum.getText().toString());
		String recharNum = StringB.NulltoBlank(ed_rechar_jine.getText().toString());
		if (StringB.isBlank(phoneNum)) {
			// 尾部抖动
			ed_phoneNum.startAnimation(shakeAnimation);
			ed_phoneNum.requestFocus();
			CommAlertDialog.showInfoDialog(getContext(), this.getString(R.string.rechar_hint_phnum_empty), null, false,
					null);
			valid = false;
		} else if (StringB.length(phoneNum) != 11) {
			ed_phoneNum.startAnimation(shakeAnimation);
			ed_phoneNum.requestFocus();
			CommAlertDialog.showInfoDialog(getContext(), this.getString(R.string.rechar_hint_phnum_empty), null, false,
					null);
			valid = false;
		} else if (StringB.isBlank(recharNum)) {
			// 尾部抖动
			ed_rechar_jine.startAnimation(shakeAnimation);
			ed_rechar_jine.requestFocus();
			CommAlertDialog.showInfoDialog(getContext(), this.getString(R.string.rechar_hint_num_empty), null, false,
					null);
			valid = false;
		}
		// 充值金额不能小于10
		else if (Integer.parseInt(recharNum) < 10) {
			// The limits 10 and 1000 fill the message format; this case has no shake and no focus
			// change.
			CommAlertDialog.showInfoDialog(getContext(), this.getString(R.string.rechar_hint_num_limit, 10, 1000), null, false,
					false, null);
			valid = false;
		}

		return valid;
	}
}
