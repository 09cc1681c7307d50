/*
 * Reads and writes rows of the user table, which are keyed by user_id, through the helper held by
 * DBOpenManager. insert, delete, empty and update each fetch a named, cached statement from
 * getStatement and run it through MySQLiteStatement.execute. query instead uses a raw cursor on
 * the readable database.
 */
package com.valvalio.zt4and.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valvalio.zt4and.domain.UserInfo;
import com.valvalio.zt4and.manager.DBOpenManager;

public class UserDao {

	private static final String NAME_INSERT = "user.insert";
	private static final String NAME_DELETE = "user.delete";
	private static final String NAME_DELETE_ALL = "user.delete.all";
	private static final String NAME_UPDATE = "user.update";

	/**
	 * The column order here fixes the bind indexes 1 to 5 used in insert.
	 */
	private static final String SQL_INSERT = "insert into user"
			+ "(user_id, password, provider_sign ,netacct_id ,telphone) values(?, ?, ?, ?,?)";
	private static final String SQL_DELETE = "delete from " 
			+ "user where user_id = ?";
	private static final String SQL_DELETE_ALL = "delete from user";
	/**
	 * user_id is the last placeholder, so update binds it at index 5.
	 */
	private static final String SQL_UPDATE = "update " 
			+ "user set password = ?, provider_sign = ?,netacct_id =?,telphone = ? where user_id = ?";
	private static final String SQL_SELECT = "select " 
			+ "password, provider_sign ,netacct_id,telphone from user where user_id = ?";
	
	private DBOpenHelper helper;
	
	public UserDao() {
		DBOpenManager manager = DBOpenManager.getInstance();
		helper = manager.getHelper();
	}

	/**
	 * 插入一条新用户记录
	 * @param userVO
	 */
	public void insert(UserInfo userVO) {

		// Every exception is logged and swallowed here. A duplicate user_id (the primary key) or a
		// null field, which bindString rejects, leaves the table unchanged without notifying the
		// caller.
		try{
			MySQLiteStatement stmt =
				helper.getStatement(NAME_INSERT, SQL_INSERT);
			stmt.bindString(1, userVO.getUserId());
			stmt.bindString(2, userVO.getPassword());
			stmt.bindString(3, userVO.getProviderSign()); 
			stmt.bindString(4, userVO.getNetacctId());
			stmt.bindString(5, userVO.getTelPhone());
			stmt.execute();
		}catch(Exception e){
			Log.i("db", e.toString());
		}
		
	}

	/**
	 * 删除一条用户记录
	 * @param userId
	 */
	public void delete(String userId) {
		// Unlike insert, exceptions propagate from here and from update and empty.
		MySQLiteStatement stmt =
			helper.getStatement(NAME_DELETE, SQL_DELETE);
		stmt.bindString(1, userId);
		stmt.execute();
	}
	
	/**
	 * 清空用户记录
	 */
	public void empty() {
		MySQLiteStatement stmt =
			helper.getStatement(NAME_DELETE_ALL, SQL_DELETE_ALL);
		stmt.execute();
	}

	/**
	 * 更新一条用户记录
	 * @param userVO
	 */
	public void update(UserInfo userVO) {
		
		MySQLiteStatement stmt =
			helper.getStatement(NAME_UPDATE, SQL_UPDATE);
		stmt.bindString(1, userVO.getPassword());
		stmt.bindString(2, userVO.getProviderSign());
		stmt.bindString(3, userVO.getNetacctId());
		stmt.bindString(4, userVO.getTelPhone());
		stmt.bindString(5, userVO.getUserId());
		stmt.execute();
		
	}
	
	/**
	 * 查询一条用户记录
	 * @param userId
	 */
	public UserInfo query(String userId) {
		
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery(SQL_SELECT, new String[]{userId});
		UserInfo userVO = null;
		// user_id is the primary key, so at most one row is returned and the first one is enough.
		if (c.moveToNext()) {
			String password = c.getString(0);
			String provider_sign = c.getString(1);
			String netacct_id = c.getString(2);
			String telphone = c.getString(3);
			// UserInfo takes telphone before netacct_id, which is the reverse of the column order
			// in SQL_SELECT.
			userVO = new UserInfo(userId, password, provider_sign, telphone, netacct_id);
		}
			
		// The cursor is closed on both paths. When no row matches, the method returns null.
		c.close();
		return userVO;
		
	}
}
