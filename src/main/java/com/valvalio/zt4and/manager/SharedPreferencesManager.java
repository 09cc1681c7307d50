/*
 * Static wrapper over SharedPreferencesUtils that stores the current user id and the
 * remember-password flag under fixed keys. reset must run before getInstance is used, and each
 * reset replaces the instance.
 */
package com.valvalio.zt4and.manager;

import android.content.Context;

import com.valvalio.zt4and.utils.SharedPreferencesUtils;

/**
 * 全局偏好设置：当前用户、是否记住密码
 */
public class SharedPreferencesManager {

	private static final String KEY_CURRENT_USER_ID = "currentUserId";
	private static final String KEY_REMEMBER_PASSWORD = "rememberPassWord";

	private static SharedPreferencesManager instance;
	private SharedPreferencesUtils sp;

	/**
	 * 重置，应用启动时调用
	 */
	public static void reset(Context context) {
		instance = new SharedPreferencesManager();
		instance.sp = new SharedPreferencesUtils(context);
	}

	public static SharedPreferencesManager getInstance() {
		return instance;
	}

	/**
	 * 当前用户Id（加密值），没有时为空串
	 */
	public String getCurrentUserId() {
		// An empty string, which logout also writes, means there is no current user.
		return sp.getString(KEY_CURRENT_USER_ID, "");
	}

	public void setCurrentUserId(String userId) {
		sp.putString(KEY_CURRENT_USER_ID, userId);
	}

	public boolean getRememberPassWord() {
		// Returns false when the flag was never set.
		return sp.getBoolean(KEY_REMEMBER_PASSWORD, false);
	}

	public void setRememberPassWord(boolean remember) {
		sp.putBoolean(KEY_REMEMBER_PASSWORD, remember);
	}
}
