/*
 * Runs the settings tab, which has login, logout, password change, about, PUK query and number
 * attribution rows, each dispatched by view id from one onClick. The login row's text and icon
 * show whether UserManager holds a current user id. hasLogin sets them on every resume and again
 * after a confirmed logout. Actions that need an account send users without an id to LoginActivity
 * first. A shared touch listener gives three rows a pressed look, and it swallows touches on the
 * login row once a user is logged in.
 */
package com.valvalio.zt4and.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.zt4and.activity.AboutUsActivity;
import com.valvalio.zt4and.activity.AttributionActivity;
import com.valvalio.zt4and.activity.ChangePasswordActivity;
import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.activity.WebViewActivity;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.CommToast;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.supertoasts.SuperToast;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;

/**
 * 设置
 * 
 */
public class SettingFragment extends Fragment implements android.view.View.OnClickListener {

	private RelativeLayout loginLayout;
	private TextView loginTextView;
	private RelativeLayout logoutLayout;
	private RelativeLayout changePwdLayout;
	private RelativeLayout aboutLayout;
	private ImageView loginArrowIcon;  //登录状态的显示图片
	private RelativeLayout pukLayout;
	private RelativeLayout attriLayout;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.zt_setting, null);
		return v;
	}
	
	@Override
	public void onResume() {
		
		// Refreshing here picks up a login made in LoginActivity, because returning from it
		// resumes this fragment.
		hasLogin();
		
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		// 设置初始化，给各设置按钮添加监听
		loginLayout = (RelativeLayout) getActivity().findViewById(R.id.login_lay);
		loginTextView = (TextView) loginLayout.findViewById(R.id.login_text);
		loginArrowIcon = (ImageView) loginLayout.findViewById(R.id.arrow_icon);
		loginLayout.setOnClickListener(this);
		
		
		logoutLayout = (RelativeLayout) getActivity().findViewById(R.id.logout_lay);
		logoutLayout.setOnClickListener(this);
		
		changePwdLayout = (RelativeLayout) getActivity().findViewById(R.id.change_pwd);
		changePwdLayout.setOnClickListener(this);
		
		aboutLayout = (RelativeLayout) getActivity().findViewById(R.id.abuout_us);
		aboutLayout.setOnClickListener(this);
		
		// One listener instance serves three rows. It rereads the row and its arrow on each touch,
		// so its fields hold only the last touched row.
		LayoutTouchListener layoutTouchListener = new LayoutTouchListener();
		loginLayout.setOnTouchListener(layoutTouchListener);
		logoutLayout.setOnTouchListener(layoutTouchListener);
		aboutLayout.setOnTouchListener(layoutTouchListener);
		
		pukLayout = (RelativeLayout)view.findViewById(R.id.puk_query);
		attriLayout = (RelativeLayout)view.findViewById(R.id.attribute);
		pukLayout.setOnClickListener(this);
		attriLayout.setOnClickListener(this);
	}

	/**
	 * 根据登录状态更新登录项的文字和图标
	 */
	public void hasLogin() {
		UserManager userManager = UserManager.getInstance();
		String currentUserPhone = userManager.getCurrentUserId();
		// A null id means logged out, and the row then invites login with the plain arrow;
		// otherwise it shows the logged-in text with the right_sign icon.
		if (currentUserPhone == null) {//未登录状态
			loginTextView.setText(R.string.setting_need_login);
			loginArrowIcon.setImageResource(R.drawable.zt_settings_arrow);
		} else {
			loginTextView.setText(R.string.setting_has_login);
			loginArrowIcon.setImageResource(R.drawable.zt_settings_right_sign);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cancels any SuperToast still showing, so it does not linger once this tab is paused.
		SuperToast.cancelAllSuperToasts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_lay:
			UserManager userManager = UserManager.getInstance();
			// A tap while logged in does nothing here; in that state the touch listener also
			// consumes this row's touches.
			if (userManager.getCurrentUserId() == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.change_pwd:
			if (UserManager.getInstance().getCurrentUserId() == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
				// onActivityResult only forwards to super, so the result is not handled here.
				startActivityForResult(intent, C.ChangePsw);
			}
			break;
		case R.id.logout_lay:
			loginOut();
			break;
		case R.id.abuout_us:
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
		// Checks run in this order: no user id opens login, then a blank decrypted phone shows the
		// email_operation info dialog, and only otherwise does the PUK page open in
		// WebViewActivity with a relative path.
		case R.id.puk_query:
			UserManager manager = UserManager.getInstance();
			String str_tel = manager.getUserInfo().getTelPhone();
			String tel = Java3DESUtil.decryptThreeDESECB(str_tel);
			
			if (UserManager.getInstance().getCurrentUserId() == null) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else if(StringB.isBlank(tel)){
				CommAlertDialog.showInfoDialog(getActivity(),
						getString(R.string.email_operation), null, true,null);
			} else {
				Intent intent = new Intent();
				intent.putExtra("path", "search/pukSelect");
				intent.putExtra("title", "PUK查询");
				intent.setClass(getActivity(), WebViewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.attribute:
			startActivity(new Intent(getActivity(), AttributionActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loginOut() {
		final UserManager userManager = UserManager.getInstance();
		// Without a user id there is nothing to log out, so only a toast is shown, placed near the
		// top at the gap_150 offset.
		if (userManager.getCurrentUserId() == null) {
			CommToast.showInfo(getActivity(), R.string.logout_toast,Gravity.TOP, 0, getResources().getDimensionPixelSize(R.dimen.gap_150));
		} else {
			CommAlertDialog.showConfirmDialog(getActivity(),
					getString(R.string.logout_title),
					getString(R.string.alert_dialog_confirm),
					getString(R.string.alert_dialog_cancel), true,
					new OnDialogClickListener() {

						// Runs on the left button: it logs out, shows a toast, and calls hasLogin
						// so the login row changes without waiting for a resume.
						public void onLeftClick(View v) {
							userManager.logout();
							CommToast.showInfo(getActivity(),
									R.string.setting_has_login_out,
									Gravity.TOP,0, getResources().getDimensionPixelSize(R.dimen.gap_150));
							hasLogin();
						}
					});
		}
	}
	/**
	 * Gives a row a pressed background and arrow on ACTION_DOWN and restores them on up or cancel;
	 * it expects the row's last child to be the arrow ImageView. Returning false lets the click
	 * still reach onClick. Returning true for the login row while logged in consumes the touch, so
	 * no click fires and no pressed state is shown.
	 */
	private class LayoutTouchListener implements View.OnTouchListener{
		RelativeLayout touchLayout;
		ImageView arrowImage;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touchLayout = (RelativeLayout)v;
			arrowImage = (ImageView)(touchLayout.getChildAt(touchLayout.getChildCount() - 1));
			if (touchLayout.getId() == R.id.login_lay && UserManager.getInstance().getCurrentUserId() != null) {
				return true;
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					arrowImage.setImageResource(R.drawable.zt_settings_arrow_pressed);
					touchLayout.setBackgroundColor(getResources().getColor(R.color.setting_bg_pressed));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					arrowImage.setImageResource(R.drawable.zt_settings_arrow);
					touchLayout.setBackgroundColor(getResources().getColor(R.color.setting_bg));
					break;
				}
				return false;
			}
			
		}

	}
}
