/*
 * Lets the logged-in user change the password. BtnClick runs a fixed chain of checks on the three
 * fields; each check stops at the first failure, moves focus and shows an info dialog. When all
 * pass, it sends the new password through UserWS.changePassword. On success the stored user record
 * gets the 3DES-encrypted new password and is re-applied through UserManager.initLogin. Dismissing
 * the confirmation dialog sets the result C.ChangePswSuccess and finishes.
 */
package com.valvalio.zt4and.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.domain.UserInfo;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.UserWS;

import org.json.JSONObject;

public class ChangePasswordActivity extends CommActivity{

	private EditText passwordOriginal;
	private EditText passwordNew;
	private EditText passwordRepeat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_change_password);
		
		passwordOriginal = (EditText) findViewById(R.id.change_password_original);
		ViewUtils.setEditTextFocus(passwordOriginal);
		passwordNew = (EditText) findViewById(R.id.change_password_new);
		passwordRepeat = (EditText) findViewById(R.id.change_password_new_repeat);
	}
	
	public void BtnClick(View v){
		final String passwordOriginalS = StringB.NulltoBlank(passwordOriginal.getText().toString());
		final String passwordNewS = StringB.NulltoBlank(passwordNew.getText().toString());
		String passwordRepeatS = StringB.NulltoBlank(passwordRepeat.getText().toString());
		
		// The emptiness check comes before the comparison below, so an empty entry is reported as
		// missing rather than as wrong.
		if("".equals(passwordOriginalS)){
			ViewUtils.setEditTextFocus(passwordOriginal);
			CommAlertDialog.showInfoDialog(this, getString(R.string.change_password_original_null), null,null,null);
			return;
		}
		
		final UserManager userManager = UserManager.getInstance();
		UserInfo userInfo = userManager.getUserInfo();
		
		String oldPassword = userInfo.getPassword();
		
		// The stored password is compared in encrypted form: the typed original is encrypted with
		// the same 3DES ECB helper and the two ciphertexts are compared.
		if(!oldPassword.equals(Java3DESUtil.encryptThreeDESECB(passwordOriginalS))){
			ViewUtils.setEditTextFocus(passwordOriginal);
			CommAlertDialog.showInfoDialog(this, getString(R.string.change_password_original_wrong), null,null,null);
			return;
		}
		
		if("".equals(passwordNewS)){
			ViewUtils.setEditTextFocus(passwordNew);
			CommAlertDialog.showInfoDialog(this, getString(R.string.change_password_new_null), null,null,null);
			return;
		}

		// Compares plain texts: a new password equal to the original is rejected before the repeat
		// field is even checked.
		if(passwordOriginalS.equals(passwordNewS)){
			ViewUtils.setEditTextFocus(passwordNew);
			CommAlertDialog.showInfoDialog(this, getString(R.string.change_password_repeat), null,null, null);
			return;
		}
		
		if("".equals(passwordRepeatS)){
			ViewUtils.setEditTextFocus(passwordRepeat);
			CommAlertDialog.showInfoDialog(this, getString(R.string.change_password_new_repeat_null), null,null, null);
			return;
		}
		
		if(!passwordNewS.equals(passwordRepeatS)){
			ViewUtils.setEditTextFocus(passwordRepeat);
			CommAlertDialog.showInfoDialog(this, getString(R.string.change_password_not_same), null,null,null);
			return;
		}
		
		// passwordRepeatS equals passwordNewS at this point, so either value is the new password;
		// it is copied to a final local for the anonymous handler.
		final String finalPasswordNEW = passwordRepeatS;
		UserWS.changePassword(this, passwordRepeatS, new BaseResponseHandler(getContext(),
				R.string.change_password_loading, false) {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					System.out.println("===changpsw===>>"+response);
					if (response.getString("status").equals("1")) {
						// The user record is fetched again by the current user id instead of
						// reusing userInfo, then given the new password encrypted the same way as
						// the stored one and passed to initLogin.
						UserInfo newVO = userManager.getUserVOByUserId(userManager
								.getCurrentUserId());
						newVO.setPassword(Java3DESUtil.encryptThreeDESECB(finalPasswordNEW));
						userManager.initLogin(newVO);
					
						CommAlertDialog.showInfoDialog(ChangePasswordActivity.this,
								getString(R.string.change_password_success), null,
								false,
								new OnDialogClickListener() {

									@Override
									public void onClick(View v) {
										setResult(C.ChangePswSuccess);
										finish();
									}
								});
					} else {
						// A blank server message falls back to the change_password__error string;
						// any exception while reading the response, including a missing status or
						// msg key, shows the generic service_issuse dialog.
						if(StringB.isBlank(response.getString("msg"))){
							ViewUtils.failDialog(ChangePasswordActivity.this, getString(R.string.change_password__error));
						}else{
							ViewUtils.failDialog(ChangePasswordActivity.this, response.getString("msg"));
						}
						
					}
				} catch (Exception e) {
					ViewUtils.failDialog(ChangePasswordActivity.this, getString(R.string.service_issuse));
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Only the base handler's failure handling runs; no field or user state changes.
				super.onFailure(error, content);
			}
		});
	
	}
}
