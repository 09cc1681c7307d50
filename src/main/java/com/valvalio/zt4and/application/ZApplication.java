/*
 * Runs at process start to copy the installed version code and name into the global fields on C,
 * then resets the shared-preferences manager, the user manager and the web-service client with the
 * application context. The reset step sits behind a synchronized flag, so later calls to
 * mainRelatedInit skip it.
 */
package com.valvalio.zt4and.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.valvalio.zt4and.constant.C;
import com.valvalio.zt4and.manager.SharedPreferencesManager;
import com.valvalio.zt4and.manager.UserManager;
import com.valvalio.zt4and.webservice.WSClient;

/***
 * Application
 * 
 */
public class ZApplication extends Application {
	
	public static final String ACTION_MISSED_CHANGED="com.valvalio.missed.changed";
	
	private boolean mainRelatedInited = false;


	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	private void init() {

		initGlobalPreferences();
		mainRelatedInit();
		
	}

	/**
	 * Synchronized so concurrent callers cannot run the resets together; the flag is set only
	 * after all three finish, in the order preferences, users, web client.
	 */
	public synchronized void mainRelatedInit() {
		if (!mainRelatedInited) {
			Context context = getApplicationContext();		
			SharedPreferencesManager.reset(context);  //重置
			UserManager.init(context);   //重置
			WSClient.reset(context);    //重置
			mainRelatedInited = true;
		}
	}

	/**
	 * 初始化全局变量
	 * 
	 */
	private void initGlobalPreferences() {
		try{
			C.SYS_APP_VERSION_CODE = this.getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
			C.SYS_APP_VERSION_NAME = this.getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
