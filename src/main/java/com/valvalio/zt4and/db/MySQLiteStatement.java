/*
 * Wraps a compiled SQLiteStatement together with its database and passes binds, simple queries and
 * reference calls straight through. Only execute and executeInsert add behaviour: when no
 * transaction is open, they wrap the call in one of their own. A lone statement therefore commits
 * by itself, while a statement run inside a caller's transaction joins it and commits with it.
 */
package com.valvalio.zt4and.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class MySQLiteStatement {
	private SQLiteDatabase db;
	private SQLiteStatement stmt;

	public MySQLiteStatement(SQLiteDatabase db, SQLiteStatement stmt) {
		this.db = db;
		this.stmt = stmt;
	}

	public void acquireReference() {
		stmt.acquireReference();
	}

	public void bindBlob(int index, byte[] value) {
		stmt.bindBlob(index, value);
	}

	public void bindDouble(int index, double value) {
		stmt.bindDouble(index, value);
	}

	public void bindLong(int index, long value) {
		stmt.bindLong(index, value);
	}

	public void bindNull(int index) {
		stmt.bindNull(index);
	}

	public void bindString(int index, String value) {
		stmt.bindString(index, value);
	}

	public void clearBindings() {
		stmt.clearBindings();
	}

	public void close() {
		stmt.close();
	}

	/**
	 * Two wrappers are equal exactly when they wrap equal statements; hashCode delegates the same
	 * way so the two stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof MySQLiteStatement && stmt.equals(((MySQLiteStatement) o).stmt);
	}

	public void execute() {

		// The flag records whether this call opened the transaction. If the statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls the change back. A
		// transaction opened by a caller is left for that caller to end.
		boolean autoCommtFlg = false;
		if (!db.inTransaction()) {
			db.beginTransaction();
			autoCommtFlg = true;
		}
		try {
			stmt.execute();
			if (autoCommtFlg) {
				db.setTransactionSuccessful();
			}

		} finally {
			if (autoCommtFlg) {
				db.endTransaction();
			}
		}
	}

	public long executeInsert() {

		// On success, result holds the new row id as returned by SQLiteStatement.executeInsert. If
		// the call throws, the exception propagates after rollback, so the initial 0 is never
		// returned.
		long result = 0;
		boolean autoCommtFlg = false;
		if (!db.inTransaction()) {
			db.beginTransaction();
			autoCommtFlg = true;
		}

		try {
			result = stmt.executeInsert();
			if (autoCommtFlg) {
				db.setTransactionSuccessful();
			}

		} finally {
			if (autoCommtFlg) {
				db.endTransaction();
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		return stmt.hashCode();
	}

	public void releaseReference() {
		stmt.releaseReference();
	}

	public long simpleQueryForLong() {
		return stmt.simpleQueryForLong();
	}

	public String simpleQueryForString() {
		return stmt.simpleQueryForString();
	}

	@Override
	public String toString() {
		return stmt.toString();
	}
}
