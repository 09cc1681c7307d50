/*
 * Static holder of one DBOpenHelper; init closes the previous helper before replacing it, and
 * getInstance returns null until init has run.
 */
package com.valvalio.zt4and.manager;

import android.content.Context;

import com.valvalio.zt4and.db.DBOpenHelper;

/**
 * 持有全局数据库连接
 */
public class DBOpenManager {

	private static DBOpenManager instance;
	private DBOpenHelper helper;

	/**
	 * 初始化数据库，由 UserManager.init 调用；关闭之前的连接
	 */
	public static void init(Context context) {
		if (instance != null) {
			instance.helper.close();
		}
		instance = new DBOpenManager();
		instance.helper = new DBOpenHelper(context);
	}

	public static DBOpenManager getInstance() {
		return instance;
	}

	public DBOpenHelper getHelper() {
		return helper;
	}
}
