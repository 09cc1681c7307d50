/*
 * Shows a splash screen that, when the network is available, fetches version information from the
 * server, stores it through UpdateVersion, and then either offers an update dialog or posts a
 * delayed message that routes to the main screen or the guide screen. A launch carrying a
 * "telPhoneNum" extra whose 3DES-encrypted form differs from the stored current user id skips the
 * splash and opens MainActivity with that raw value as "userId". A local "connectionIsOk"
 * broadcast reruns login and the version check once connectivity returns. onPause and onRestart
 * re-show the update dialog from the stored version, and onStart can forward the top task
 * activity's class name to MainActivity when the static flag is set.
 */
package com.valvalio.zt4and.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.valvalio.zt4and.R;
import com.valvalio.zt4and.common.CommAlertDialog;
import com.valvalio.zt4and.common.OnDialogClickListener;
import com.valvalio.zt4and.domain.UserInfo;
import com.valvalio.zt4and.domain.Version;
import com.valvalio.zt4and.manager.SharedPreferencesManager;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.utils.Java3DESUtil;
import com.valvalio.zt4and.utils.StringB;
import com.valvalio.zt4and.utils.ViewUtils;
import com.valvalio.zt4and.version.UpdateVersion;
import com.valvalio.zt4and.webservice.BaseResponseHandler;
import com.valvalio.zt4and.webservice.ResourceWS;
import com.valvalio.zt4and.webservice.UserWS;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 启动页：检查版本更新后进入引导页或主界面
 * 
 */
public class SplashActivity extends CommActivity {
	protected static final String TAG = "com.valvalio.zt4android.activity.SplashActivity";
	
	/**
	 * Delay before leaving the splash screen, used when the version check finds no update, is
	 * refused or fails.
	 */
	private static final long DURATION = 1000L;
	
	/**
	 * Every message, whatever its what value, ends in handleMessage() below, so any send here
	 * means "leave the splash now"; onDestroy drops messages still queued.
	 */
	private Handler myHandler = new MyHandler(this);  // 使用静态的，不引发内存泄露
	
	/**
	 *  延时消息到达后跳转到下一个界面
	 */
	private void handleMessage(){
		// Only the exact stored value "1" counts as guide already seen; the empty default sends
		// the user to GuideActivity. autoLogin() only starts an asynchronous request, so
		// MainActivity is started before the login response arrives.
		if (getGuideState().equals(GUIDE_STATES)) {
			// 是否自动登陆
			autoLogin();
			startActivity(MainActivity.class);
		} else {
			startActivity(GuideActivity.class);
		}
		
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
	
	private static class MyHandler extends Handler {
	    private WeakReference<SplashActivity> activity;

	    public MyHandler(SplashActivity activity) {
	        this.activity =  new WeakReference<SplashActivity>(activity);
	    }

	    public void handleMessage(Message msg) {
	    	// If the activity has already been collected, the message is silently dropped and no
	    	// navigation happens.
	    	SplashActivity _this = activity.get();
	        if (_this != null) {
	        	_this.handleMessage();
	        }
	    }
	}

	private LocalBroadcastManager localBroadcastManager;
	private ConnectionOKReceiver connectionOKReceiver;
	
	/** 设置标记设置是第一次自动启动*/
	private static final String GUIDE_TAG = "cifoc_guide";
	private static final String GUIDE_STATES = "1";
	
	/**
	 * Set to false once the server returns status "1" for the version request and back to true
	 * when the user picks "update later"; onPause re-shows the update dialog only while it is
	 * false.
	 */
	private boolean cancle = true;// false表示已调用网络检测升级，true未检测以前
	
	private View checkProgress;

	/** The update dialog shown last. */
	private AlertDialog updateDialog;
	
	public ActivityManager am ;
	
	/**
	 * Read and then reset to false in every onStart; this class never sets it to true itself, so
	 * only other code can trigger the foreground redirect.
	 */
	public static boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_activity_splash);
		am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		
		String sExtCall=null;
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			sExtCall=bundle.getString("telPhoneNum");
		}
		// A missing or blank "telPhoneNum" extra takes the normal splash path; otherwise the value
		// is encrypted and compared with the stored current user id, so a match also takes the
		// normal path.
		if(StringB.isBlank(sExtCall)){
			initSplashView();
		}else{
			SharedPreferencesManager sharedPreferencesManager=SharedPreferencesManager.getInstance();
			String currentUserId= sharedPreferencesManager.getCurrentUserId();
			if(Java3DESUtil.encryptThreeDESECB(sExtCall).equals(currentUserId)){
				initSplashView();
			}else{
				Intent intent = new Intent();
				intent.putExtra("userId", sExtCall);
				intent.setClass(getContext(), MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
		
	}

	private void initSplashView() {
		
		checkProgress = findViewById(R.id.check_update_version);
		connectionOKReceiver = new ConnectionOKReceiver();
		localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
		// The receiver is registered before the network check so that a broadcast arriving after
		// the no-network dialog is still handled; it is unregistered in onDestroy only when this
		// method ran, since localBroadcastManager stays null otherwise.
		localBroadcastManager.registerReceiver(connectionOKReceiver,
				new IntentFilter("connectionIsOk"));
		// With no network, update() is not called and no delayed message is sent, so the splash
		// stays until a "connectionIsOk" broadcast arrives; that receiver logs in and then checks
		// the version, which moves on.
		if(ViewUtils.checkNetworkWithDialog(this)){
			update();
		}
	}

	private class ConnectionOKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the dialog left by a failed network check before retrying login and the
			// version request.
			CommAlertDialog.dismiss();
			autoLogin();
			update();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message, so a delayed navigation cannot
		// start another screen after this activity is gone.
		myHandler.removeCallbacksAndMessages(null);
		if (localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(connectionOKReceiver);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
		// cancle == false 为了避免应用首次进入再次提示需要更新
		if(ViewUtils.checkNetworkWithDialog(this)){
			UpdateVersion updateVersion = UpdateVersion.instance(this)
					.getCurrentVersion();
			// Re-shows the stored update only after a successful server check in this session, so
			// a user who chose "later" is not prompted again on the first pause.
			if (!cancle&&updateVersion.checkVersionCode()) {
				showUpdateDialog(updateVersion.getUpdateTag(),updateVersion.getApkUrl());
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(ViewUtils.checkNetworkWithDialog(this)){
			UpdateVersion updateVersion = UpdateVersion.instance(this)
					.getCurrentVersion();
			// Unlike onPause, this does not consult cancle, so returning to the splash always
			// re-prompts when the stored version is newer.
			if (updateVersion.checkVersionCode()) {
				showUpdateDialog(updateVersion.getUpdateTag(),updateVersion.getApkUrl());
			}
		}
	}

	public void autoLogin() {

			
			SharedPreferencesManager sharedPreferencesManager=SharedPreferencesManager.getInstance();
			// The stored id only decides whether to try; the request itself sends the UserInfo
			// held by UserManager. On status "1" a fresh UserInfo carrying the old id and password
			// is filled from the response and handed to initLogin; other statuses are ignored and
			// exceptions only logged.
			String currentUserPhone= sharedPreferencesManager.getCurrentUserId();
			if(!StringB.isBlank(currentUserPhone)){
				UserWS.userLogin(this, UserManager.getInstance().getUserInfo(), new BaseResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						try {
							if (response.getString("status").equals("1")) {
								UserInfo newVO = new UserInfo();
								newVO.setUserId(UserManager.getInstance().getUserInfo().getUserId());
								newVO.setPassword(UserManager.getInstance().getUserInfo().getPassword());
								UserWS.parseLoginJson(SplashActivity.this.getContext(), newVO, response);
								UserManager.getInstance().initLogin(newVO);
							}
						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}
					}
				});
		}
	}

	public void update() {
			// Worked case: a server version_code of "2.1" against an app version code of 2.0 gives
			// 2.1 > 2.0, so the dialog appears; "2.0" is not greater, so navigation follows after
			// DURATION. An empty code also navigates. A newer code with an empty update_tag or
			// apk_url shows nothing and sends no message, leaving the splash in place.
			ResourceWS.getVersion(this, "app/versionMassege",
					new BaseResponseHandler() {
						@Override
						public void onStart() {
							checkProgress.setVisibility(View.VISIBLE);
						}
	
						@Override
						public void onSuccess(int statusCode, JSONObject response) {
							try {
								if (response.getString("status").equals("1")) {
									cancle = false;// false表示已调用网络检测升级
									Version version = (Version) ResourceWS
											.getDetail(Version.class, response);
									// 更新信息统一存储
									UpdateVersion.instance(SplashActivity.this)
											.saveCurrentVersion(version);
	
									if ("".equals(version.getVersion_code())
											|| !(Float.valueOf(version
													.getVersion_code()) > UpdateVersion
													.instance(SplashActivity.this)
													.getAppVersionCode())) {
										// 当前版本是最新的
										myHandler.sendEmptyMessageDelayed(0, DURATION);
									} else {
										if (!"".equals(version.getUpdate_tag())
												&& !"".equals(version
														.getApk_url())) {
											showUpdateDialog(
													version.getUpdate_tag(),
													version.getApk_url());
										}
									}
								} else {
									myHandler.sendEmptyMessageDelayed(0, DURATION);
								}
								// Reached only when parsing succeeds; on a JSONException the
								// handler navigates immediately and the progress view keeps its
								// state.
								checkProgress.setVisibility(View.INVISIBLE);
							} catch (JSONException e) {
								myHandler.sendEmptyMessage(0);
							}
						}
	
						// 不管升级与否，程序总得走到下一个界面吧！
						@Override
						public void onFailure(Throwable error, String content) {
							myHandler.sendEmptyMessageDelayed(0, DURATION);
							checkProgress.setVisibility(View.INVISIBLE);
						}
					});
		}

	// 用户点击返回键或搜索键无反应
	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		// Returning true consumes Back and Search so the update dialog cannot be dismissed by
		// keys; all other keys pass through.
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			} else {
				return false;
			}
		}
	};

	private void showUpdateDialog(String update_tag,final String upk_url) {
		// Tag "0" means a forced update: a single button that only opens the download page, with
		// no way to continue into the app. Tag "1" is optional. Any other tag shows nothing.
		// A dialog still showing from an earlier call is closed first, so they do not stack.
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		if("0".equals(update_tag)){
			updateDialog = CommAlertDialog.showInfoDialog(
					SplashActivity.this, getString(R.string.version_must_update), null,false,false,
					new OnDialogClickListener() {
						@Override
						public void onClick(View v) {
							UpdateVersion.instance(SplashActivity.this).openWeb(upk_url);
						}
					});
			updateDialog.setOnKeyListener(keyListener);
		}else if("1".equals(update_tag)){
			updateDialog = CommAlertDialog.showConfirmDialog(SplashActivity.this,
					getString(R.string.version_not_must_update), 	
					getString(R.string.version_im_update),		
					getString(R.string.version_wite_update),false,new OnDialogClickListener(){
						@Override
						public void onLeftClick(View v) {
							// Opening the download page neither dismisses the dialog nor moves on,
							// so the user stays on the splash.
							UpdateVersion.instance(SplashActivity.this).openWeb(upk_url);
						}
						@Override
						public void onRightClick(View v) {
							cancle = true;//提示升级，但没有点立即更新，可以点稍后更新
							// Moving on immediately, without the DURATION delay, since the user
							// has already waited on the dialog.
							myHandler.sendEmptyMessage(0);
						}
					});
			updateDialog.setOnKeyListener(keyListener);
		}
	}

	/**
	 * 获取引导页标记，"1" 表示已设置过，空串表示没有设置过
	 */
	private String getGuideState(){
		// Private preferences file "cifoc_guide", key "guide_"; an absent key yields the empty
		// string.
		SharedPreferences sharedPreferences=getSharedPreferences(GUIDE_TAG, MODE_PRIVATE);
		return sharedPreferences.getString("guide_", "");
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Captured before the check so the name passed to MainActivity is that of the most recent
		// task's top activity.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity; 
		KeyguardManager mKeyguardManager = (KeyguardManager) this.getSystemService(KEYGUARD_SERVICE); 
		// Redirects only while the flag is set and the keyguard is not restricting input, so a
		// locked screen keeps the splash.
		if(flag && !mKeyguardManager.inKeyguardRestrictedInputMode()){
			System.out.println(" 后台切换到前台");
			Intent intent=new Intent();
			intent.putExtra("topActivity", cn.getClassName());
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		flag = false;
	}
	  
	@Override
	protected void onStop() {
		super.onStop();
		// Only logs the package of the most recent task's top activity; it has no effect on state.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity; 
		System.out.println("SplashActivity========>>>>>>>  "+cn.getPackageName().trim());
	}
	
}
