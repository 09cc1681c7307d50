/*
 * Opens the app's SQLite database, either one shared file or a separate file per user id, and
 * creates the user table the first time the file is created. It also caches up to ten compiled
 * statements, keyed by a name the caller chooses. getStatement returns the cached wrapper for a
 * name, or compiles the SQL against the writable database, evicting the least recently used entry
 * when the cache is full.
 */
package com.valvalio.zt4and.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.valvalio.zt4and.constant.C;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DBOpenHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME_APPENDIX = ".db";
	private static final int MAX_STMTS = 10;
	/**
	 * The cache is keyed only by name, not by SQL text. Asking again with an existing name but
	 * different SQL returns the statement compiled the first time.
	 */
	private Map<String, DBStatement> stmtMap = new ConcurrentHashMap<String, DBStatement>();

	private static final String CREATE_USER =
		"create table user"
		+ "(user_id text primary key, password text, provider_sign text ,netacct_id text ,telphone text)";

	private class DBStatement {
		MySQLiteStatement stmt;
		long timestamp;
	}

	public DBOpenHelper(Context context) {
		super(context, C.SQLITE_DB_NAME + DB_NAME_APPENDIX, null, C.SQLITE_DB_VERSION);
	}
	
	/**
	 * For example, userId "u1" opens the file "ZT4Android_u1.db".
	 */
	public DBOpenHelper(Context context, String userId) {
		super(context, C.SQLITE_DB_NAME + "_" + userId + DB_NAME_APPENDIX, null, C.SQLITE_DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//create database.
		db.execSQL(CREATE_USER);
	}

	/**
	 * The version is fixed at 1 by SQLITE_DB_VERSION, so this runs only if that constant is
	 * raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//You can put alter sql here.
	}
	
	/**
	 * 获取预编译SQL  
	 * @param name	缓存Statement的key
	 * @param sql	在无缓存情况下，预编译SQL
	 * @return 预编译的Statement，编译失败时为null
	 */
	public MySQLiteStatement getStatement(String name, String sql) {
		
		MySQLiteStatement stmt = null;
		DBStatement item = stmtMap.get(name);
		
		if (item != null) {
			//缓存中存在该预编译SQL，更新访问时间
			item.timestamp = System.currentTimeMillis();
			stmt = item.stmt;
		} else {
			//缓存中不存在该预编译SQL
			//若缓存存满，移除访问时间最久的
			//若缓存未满，直接从数据库中获取
			if (stmtMap.size() == MAX_STMTS) {
				// The scan starts from Long.MAX_VALUE, so the first entry always qualifies. After
				// the loop, key holds the entry with the oldest access time.
				long timestamp = Long.MAX_VALUE;
				String key = null;
			
				for (Map.Entry<String, DBStatement> entry : stmtMap.entrySet()) {
					if (entry.getValue().timestamp < timestamp) {
						key = entry.getKey();
						timestamp = entry.getValue().timestamp;
					}
				}
				// The evicted statement is closed. Any wrapper a caller kept from an earlier call
				// must not be used once ten other names have been requested since its last access.
				stmtMap.remove(key).stmt.close();
			}
			
			SQLiteDatabase db = getWritableDatabase();
			SQLiteStatement compiled = db.compileStatement(sql);
			if (compiled == null) {
				return null;
			}
			DBStatement newItem = new DBStatement();
			newItem.stmt = new MySQLiteStatement(db, compiled);
			newItem.timestamp = System.currentTimeMillis();
			stmtMap.put(name, newItem);
			stmt = newItem.stmt;
		}
		return stmt;
	}
}
