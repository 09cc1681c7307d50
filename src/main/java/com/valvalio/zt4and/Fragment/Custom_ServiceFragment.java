/*
 * Builds the customer-service screen: a list of eight tappable rows, each wired to one click
 * handler that branches on the row's view id. Some rows start an in-app activity directly. One
 * opens a dial confirmation, the feedback rows go through a login check, and one launches a
 * separately installed app by package and class name, offering a download link when that app is
 * absent. Phone number, package, class and URL all come from string resources, so changing them
 * needs no code change here.
 */
package com.valvalio.zt4and.Fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvalio.zt4and.activity.FeedBackActivity;
import com.valvalio.zt4and.activity.HelpZifeiActivity;
import com.valvalio.zt4and.activity.LoginActivity;
import com.valvalio.zt4and.activity.LoginInHelpActivity;
import com.valvalio.zt4and.activity.PwdQActivity;
import com.valvalio.zt4and.activity.R;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.manager.UserManager;

public class Custom_ServiceFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Row views are found in initview and kept only to register this fragment as their click
	 * listener; onClick identifies rows by view id, not by these fields.
	 */
	private RelativeLayout layout_hotline;
	private RelativeLayout layout_service_tong;
	private RelativeLayout layout_feedback_gps;
	private RelativeLayout layout_feedback_sms;
	private RelativeLayout layout_feedback_voice;
	private RelativeLayout layout_help_zifei;
	private RelativeLayout layout_help_mima;
	private RelativeLayout layout_help_login;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so root layout attributes that need a parent are not
		// applied; the framework attaches the returned view to the container itself.
		View v = inflater.inflate(R.layout.zt_cus_service, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView has returned the inflated tree, so every lookup in initview
		// searches that tree.
		initview(view);
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void initview(View view) {
		// Each cast assumes the layout declares the id as a RelativeLayout; an id absent from the
		// layout would make the matching setOnClickListener call below throw NullPointerException.
		layout_hotline = (RelativeLayout) view.findViewById(R.id.cus_hot_line);
		layout_service_tong = (RelativeLayout) view
				.findViewById(R.id.cus_service_tong);
		layout_feedback_gps = (RelativeLayout) view
				.findViewById(R.id.cus_feedback_gps);
		layout_feedback_sms = (RelativeLayout) view
				.findViewById(R.id.cus_feedback_sms);
		layout_feedback_voice = (RelativeLayout) view
				.findViewById(R.id.cus_feedback_voice);
		layout_help_zifei = (RelativeLayout) view
				.findViewById(R.id.cus_help_zifei);
		layout_help_mima = (RelativeLayout) view
				.findViewById(R.id.cus_help_mima);
		layout_help_login = (RelativeLayout) view
				.findViewById(R.id.cus_help_login);
		layout_hotline.setOnClickListener(this);
		layout_service_tong.setOnClickListener(this);
		layout_feedback_gps.setOnClickListener(this);
		layout_feedback_sms.setOnClickListener(this);
		layout_feedback_voice.setOnClickListener(this);
		layout_help_zifei.setOnClickListener(this);
		layout_help_mima.setOnClickListener(this);
		layout_help_login.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall through with no action; only the eight rows registered in initview
		// reach this switch.
		switch (v.getId()) {
		case R.id.cus_hot_line:// 热线电话
			// The call is placed only from the dialog's left button; the cancel button or
			// dismissing the dialog does nothing.
			CommAlertDialog.showConfirmDialog(getActivity(),
					getString(R.string.cus_phone_hotline),
					getString(R.string.alert_dialog_call),
					getString(R.string.alert_dialog_cancel), true,
					new OnDialogClickListener() {

						@Override
						public void onLeftClick(View v) {
							call_phone(getString(R.string.cus_hot_line_num));
						}
					});
			break;
		case R.id.cus_service_tong:// 服务管家
			callCifAPP();
			break;
		case R.id.cus_help_zifei:// 资费说明
			Intent intent_help = new Intent(getActivity(),
					HelpZifeiActivity.class);
			startActivity(intent_help);
			break;
		case R.id.cus_help_mima:// 重置密码
			Intent intent = new Intent(getActivity(), PwdQActivity.class);
			startActivity(intent);
			break;
		case R.id.cus_help_login:// 登陆问题
			Intent login_intent = new Intent(getActivity(),
					LoginInHelpActivity.class);
			startActivity(login_intent);
			break;
		// The three feedback rows differ only in the hint and title strings passed to go_feedback.
		case R.id.cus_feedback_voice:
			go_feedback(getString(R.string.cus_feedback_voice_hint),
					getString(R.string.cus_feedback_voice));
			break;
		case R.id.cus_feedback_sms:
			go_feedback(getString(R.string.cus_feedback_sms_hint),
					getString(R.string.cus_feedback_sms));
			break;
		case R.id.cus_feedback_gps:
			go_feedback(getString(R.string.cus_feedback_gps_hint),
					getString(R.string.cus_feedback_gps));
			break;
		}
	}

	/**
	 * 进入拨号
	 * 
	 * @param num
	 */
	private void call_phone(String num) {
		// Builds a tel: URI, so a number 12345 gives tel:12345. ACTION_CALL places the call
		// without the dialer's confirm step and needs the CALL_PHONE permission; NEW_TASK lets it
		// start as its own task.
		Uri uri = Uri.parse("tel:" + num);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 意见反馈
	 * 
	 * @param str_hint
	 * @param title
	 */
	private void go_feedback(String str_hint, String title) {
		// A null current user id means no one is logged in; the user is sent to LoginActivity and
		// the feedback screen is not opened afterwards, so the row must be tapped again.
		UserManager userManager = UserManager.getInstance();
		String userId = userManager.getCurrentUserId();
		if (userId == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), FeedBackActivity.class);
			// The extra keys must match, spelling included, the keys FeedBackActivity reads;
			// renaming either side loses the hint and title.
			intent.putExtra("feedbak_hint", str_hint);
			intent.putExtra("feedbak_title", title);
			startActivity(intent);
		}
	}

	/**
	 * 通过包名去打开服务管家
	 */
	private void callCifAPP() {
		String packageName = getString(R.string.cif_package); // 服务管家包名
		// Installation is checked first so the explicit launch below only targets an installed
		// package; otherwise the user is asked to confirm a download.
		if (ifAppHasStepup(packageName)) {
			String className = getString(R.string.cif_class);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// The explicit package and class pick the target activity directly, so intent
			// resolution does not depend on the ACTION_VIEW action.
			intent.setClassName(packageName, className);
			startActivity(intent);
		} else {
			CommAlertDialog.showConfirmDialog(getActivity(),
					getString(R.string.download_cif_title),
					getString(R.string.alert_dialog_confirm),
					getString(R.string.alert_dialog_cancel), true,
					new OnDialogClickListener() {

						@Override
						public void onLeftClick(View v) {
							startDownloadAPP(getString(R.string.cif_url));
						}
					});
		}
	}

	/**
	 * 判断服务管家是否已安装
	 * 
	 * @param pkgName
	 * @return
	 */
	private boolean ifAppHasStepup(String pkgName) {
		boolean hasApk = false;
		PackageInfo info = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed; the
			// catch leaves info null, so the method returns false then and true for any installed
			// package.
			info = getActivity().getPackageManager().getPackageInfo(pkgName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			hasApk = true;
		}
		return hasApk;
	}

	/**
	 * 下载服务管家
	 * 
	 * @param url
	 */
	private void startDownloadAPP(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// ACTION_VIEW with the download URL lets the system pick a handler for it, such as a
		// browser.
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		startActivity(intent);

	}

}
