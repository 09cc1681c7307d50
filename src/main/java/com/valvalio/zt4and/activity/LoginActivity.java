/*
 * Drives the login screen. It checks the account field (an email or a phone number) and the
 * password, encrypts both with Java3DESUtil and sends them to UserWS.userLogin. When the status is
 * "1" it saves the current user id and the remember-password flag, gives the parsed result to
 * UserManager, finishes and sends ACTION_LOGIN_SUCCESS as a local broadcast. A toggle switches
 * between a service password and a dynamic password; passWordType holds that choice, coolDown
 * tracks whether a code countdown is running, and switchText makes the views match both. On
 * creation the fields are filled from the stored user when the account field is empty or matches
 * the saved current user id.
 */
package com.valvalio.zt4and.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvalio.zt4and.common.ClearEditText;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.UserInfo;
import com.valvalio.zt4and.manager.SharedPreferencesManager;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.UserWS;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LoginActivity extends CommActivity implements View.OnClickListener {

	public static final int RST_CODE_LOGIN_SUCCESS = 101;
	/**
	 * intent对应广播的key，value
	 */
	public static final String ACTION_LOGIN_SUCCESS = "action_login_success";

	/**
	 * The two values passWordType can take: SERVICE while the toggle is unchecked, DYNAMIC while
	 * it is checked.
	 */
	private static final String PASSWORD_SERVICE = "SERVICE";
	private static final String PASSWORD_DYNAMIC = "DYNAMIC";

	private ToggleButton passwordTypeBtn;
	private TextView getDynamicPassBtn;
	private TextView getDynamicPassWaitText;
	private ClearEditText phoneNoEditText;
	private ClearEditText passwordEditText;
	private CheckBox rememberPassBtn;
	private TextView tv_registor;

	private Animation shakeAnimation;
	private SharedPreferencesManager sharedPreferencesManager;
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Starts in service-password mode, so the remember-password checkbox applies until the toggle
	 * is flipped.
	 */
	private String passWordType = PASSWORD_SERVICE;

	/**
	 * True while no countdown runs, which lets switchText show the get-code link; set false when a
	 * code is requested and back to true when the count reaches zero.
	 */
	private boolean coolDown = true;

	/**
	 * Holds the activity only through a weak reference, so a pending delayed tick does not keep a
	 * finished activity alive.
	 */
	private MyHandler myHandler = new MyHandler(this);

	private static class MyHandler extends Handler {
		private WeakReference<LoginActivity> activity;

		public MyHandler(LoginActivity activity) {
			this.activity = new WeakReference<LoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Null once the activity has been collected; the message is then dropped and no
			// further tick is posted, which ends the countdown.
			LoginActivity host = activity.get();
			if (host != null) {
				host.handleMessage(msg);
			}
		}
	}

	/**
	 * Handles one countdown tick, with msg.obj holding the seconds left. Starting from 3, the wait
	 * text shows 3, then 2 and 1 one second apart, and the message carrying 0 sets coolDown and
	 * calls switchText to bring the link back.
	 */
	public void handleMessage(Message msg) {
		// Every message sent to myHandler must carry an Integer in obj, because it is unboxed
		// here.
		int count = (Integer) msg.obj;
		if (count == 0) {
			coolDown = true;
			switchText();
		} else {
			Message newMsg = myHandler.obtainMessage(0);

			// The text is updated only while it is visible, but the ticks keep running after a
			// switch to service mode hides it.
			if (ViewUtils.isShowing(getDynamicPassWaitText)) {
				getDynamicPassWaitText.setText(getString(R.string.login_get_dynamic_wait, count));
			}
			newMsg.obj = count - 1;
			myHandler.sendMessageDelayed(newMsg, 1000);
		}
	}

	/**
	 * Public and takes a View so it can serve as a click target; only the login button id is
	 * handled.
	 */
	public void BtnClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			login();
			break;
		}
	}

	private void login() {
		// The password is checked only after the account passes, so at most one error dialog
		// appears.
		if (!checkPhoneNo() || !checkPassword()) {
			return;
		}
		// These encrypted strings are what get stored on success, and writeIdPsw later decrypts
		// them back into the fields.
		final String userIdEnc = Java3DESUtil.encryptThreeDESECB(phoneNoEditText.getText().toString());
		final String passwordEnc = Java3DESUtil.encryptThreeDESECB(passwordEditText.getText().toString());

		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(userIdEnc);
		userInfo.setPassword(passwordEnc);
		UserWS.userLogin(this, userInfo, new BaseResponseHandler(getContext(), R.string.login_loading, false) {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					Log.d("cifco", "login response : " + response);

					// Only a status of "1" counts as success; a missing "status" or "msg" key
					// throws a JSONException into the catch below.
					if (response.getString("status").equals("1")) {
						UserInfo newVO = new UserInfo();
						newVO.setPassword(passwordEnc);
						// A dynamic code is never remembered, even if the hidden checkbox is still
						// checked from service mode.
						if (rememberPassBtn.isChecked() && PASSWORD_SERVICE.equals(passWordType)) {
							sharedPreferencesManager.setRememberPassWord(true);// 记住密码
						} else {
							sharedPreferencesManager.setRememberPassWord(false);// 下次登录不填密码
						}
						sharedPreferencesManager.setCurrentUserId(userIdEnc);
						newVO.setUserId(userIdEnc);

						// newVO already carries the encrypted id and password when the response is
						// parsed into it.
						UserWS.parseLoginJson(getContext(), newVO, response);
						try {
							// A failure here is only printed; the screen still finishes and the
							// success broadcast is still sent.
							UserManager.getInstance().initLogin(newVO);
						} catch (Exception e) {
							e.printStackTrace();
						}

						finish();
						// Sent through LocalBroadcastManager, so only receivers inside this app
						// that are registered for ACTION_LOGIN_SUCCESS get it.
						localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
						localBroadcastManager.sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));

					} else {
						if (StringB.isBlank(response.getString("msg"))) {
							ViewUtils.failDialog(LoginActivity.this, getString(R.string.login_error));
						} else {
							ViewUtils.failDialog(LoginActivity.this, response.getString("msg"));
						}
					}
				} catch (Exception e) {
					// Any exception raised before finish() lands here: the generic service-issue
					// dialog is shown and the screen stays open.
					ViewUtils.failDialog(LoginActivity.this, getString(R.string.service_issuse));
				}

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_login);
		sharedPreferencesManager = SharedPreferencesManager.getInstance();
		phoneNoEditText = (ClearEditText) findViewById(R.id.login_phone_no);
		passwordEditText = (ClearEditText) findViewById(R.id.login_password);
		passwordTypeBtn = (ToggleButton) findViewById(R.id.passwordType);
		rememberPassBtn = (CheckBox) findViewById(R.id.rememberPass);
		getDynamicPassBtn = (TextView) findViewById(R.id.get_dynamic_pass);
		getDynamicPassWaitText = (TextView) findViewById(R.id.get_dynamic_pass_wait);
		shakeAnimation = ClearEditText.shakeAnimation(3);
		tv_registor = (TextView) findViewById(R.id.tv_registor);

		// A userId extra prefills the account field as plain text, and it also decides below
		// whether the stored credentials are filled in.
		String userId = getIntent().getStringExtra("userId");
		if (!StringB.isBlank(userId)) {
			phoneNoEditText.setText(userId);
		}

		tv_registor.setOnClickListener(this);
		getDynamicPassBtn.setText(Html.fromHtml("<u>" + getString(R.string.login_get_dynamic_password) + "</u>"));
		getDynamicPassBtn.setOnClickListener(this);
		ViewUtils.setEditTextFocus(phoneNoEditText);
		// 密码输入方式，点击切换
		CompoundButton.OnCheckedChangeListener onCheckd = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The remember checkbox is hidden for dynamic codes, and switchText then shows or
				// hides the get-code link to match the new mode.
				if (!isChecked) {
					passWordType = PASSWORD_SERVICE;
					passwordEditText.setHint(R.string.login_service_password_hint);
					rememberPassBtn.setVisibility(View.VISIBLE);
				} else {
					passWordType = PASSWORD_DYNAMIC;
					passwordEditText.setHint(R.string.login_dynamic_password_hint);
					rememberPassBtn.setVisibility(View.GONE);
				}
				switchText();
			}
		};
		passwordTypeBtn.setOnCheckedChangeListener(onCheckd);

		//判断自动填充密码
		if (StringB.isBlank(phoneNoEditText.getText().toString()) || Java3DESUtil.encryptThreeDESECB(phoneNoEditText.getText().toString().trim()).equals(sharedPreferencesManager.getCurrentUserId())) {
			// Runs only when no userId extra was given, or when the given one, trimmed and
			// encrypted, equals the saved current user id; otherwise the passed account stays and
			// the password field stays empty.
			writeIdPsw();
		}
	}

	/**
	 * Fills the fields from UserManager's user by decrypting the stored values. With
	 * remember-password on, both the account and the password are filled and the checkbox is
	 * checked; with it off, only the account is filled. A blank stored value leaves its field
	 * untouched.
	 */
	private void writeIdPsw() {
		UserManager userManager = UserManager.getInstance();
		UserInfo userInfo = userManager.getUserInfo();

		if (sharedPreferencesManager.getRememberPassWord()) {
			if (userInfo != null) {
				if (!StringB.isBlank(userInfo.getUserId())) {
					phoneNoEditText.setText(Java3DESUtil.decryptThreeDESECB(userInfo.getUserId()));
				}
				if (!StringB.isBlank(userInfo.getPassword())) {
					passwordEditText.setText(Java3DESUtil.decryptThreeDESECB(userInfo.getPassword()));
				}
			}
			rememberPassBtn.setChecked(true);
		} else {
			if (userInfo != null && !StringB.isBlank(userInfo.getUserId())) {
				phoneNoEditText.setText(Java3DESUtil.decryptThreeDESECB(userInfo.getUserId()));
			}
			rememberPassBtn.setChecked(false);
		}
	}

	/**
	 * In dynamic mode exactly one of the link and the wait text is shown, chosen by coolDown; in
	 * service mode both are hidden.
	 */
	public void switchText() {
		if (PASSWORD_DYNAMIC.equals(passWordType)) {
			if (coolDown) {
				ViewUtils.show(getDynamicPassBtn);
				ViewUtils.hide(getDynamicPassWaitText);
			} else {
				ViewUtils.hide(getDynamicPassBtn);
				ViewUtils.show(getDynamicPassWaitText);
			}
		} else {
			ViewUtils.hide(getDynamicPassBtn);
			ViewUtils.hide(getDynamicPassWaitText);
		}
	}

	/**
	 * Input containing "@" must pass StringB.isEmail, and any other input must pass
	 * StringB.isPhoneNum. Each failure shakes and focuses the field, shows a dialog and returns
	 * false.
	 */
	private boolean checkPhoneNo() {
		boolean result = false;
		String phoneNo = StringB.NulltoBlank(phoneNoEditText.getText().toString());
		if (StringB.isBlank(phoneNo)) {
			phoneNoEditText.startAnimation(shakeAnimation);
			phoneNoEditText.requestFocus();
			CommAlertDialog.showInfoDialog(getContext(), getString(R.string.login_username_is_null), "", true, null);
		} else {
			if (phoneNo.contains("@")) {
				if (!StringB.isEmail(phoneNo)) {
					phoneNoEditText.startAnimation(shakeAnimation);
					phoneNoEditText.requestFocus();
					CommAlertDialog.showInfoDialog(getContext(), getString(R.string.login_username_is_wrong), "", true, null);
					return result;
				}
			} else {
				if (!StringB.isPhoneNum(phoneNo)) {
					phoneNoEditText.startAnimation(shakeAnimation);
					phoneNoEditText.requestFocus();
					CommAlertDialog.showInfoDialog(getContext(), getString(R.string.login_username_is_wrong), "", true, null);
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	private boolean checkPassword() {
		boolean result = false;
		String password = StringB.NulltoBlank(passwordEditText.getText().toString());
		if (StringB.isBlank(password)) {
			// The empty-password message is built from the current mode's hint, so it names
			// whichever kind of password is expected.
			String passWordHint = getString(R.string.login_service_password_hint);
			if (PASSWORD_DYNAMIC.equals(passWordType)) {
				passWordHint = getString(R.string.login_dynamic_password_hint);
			}
			passwordEditText.startAnimation(shakeAnimation);
			passwordEditText.requestFocus();
			CommAlertDialog.showInfoDialog(LoginActivity.this, getString(R.string.login_password_is_null, passWordHint), "", true, null);

		} else {
			result = true;
		}
		return result;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_dynamic_pass:
			// A code is requested only for a valid account. The link is then hidden and the
			// countdown starts from C.DYNAMIC_SENT_INTERVAL, with one tick per second.
			if (checkPhoneNo()) {
				coolDown = false;
				switchText();
				Message msg = myHandler.obtainMessage(0);
				msg.obj = C.DYNAMIC_SENT_INTERVAL;
				myHandler.sendMessage(msg);
			}
			break;
		case R.id.tv_registor:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Passed through Html.fromHtml first, so any HTML entities are unescaped before the
			// URI is parsed and opened by whatever app handles ACTION_VIEW.
			Uri content_uri_browsers = Uri.parse(Html.fromHtml(C.REGISTER).toString());
			intent.setData(content_uri_browsers);
			startActivity(intent);

			break;
		default:
			break;
		}
	}

}
