/*
 * Wraps one SharedPreferences file with typed put/get pairs. The file is chosen at construction
 * from a fixed base name, an optional prefix and, optionally, the current user id from
 * UserManager. Each put either commits at once or, after edit() has opened a batch, adds to the
 * shared editor until commit() writes everything together. Gets always read sp directly, so a
 * value put inside an open batch is not visible until commit().
 */
package com.valvalio.zt4and.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvalio.zt4and.manager.UserManager;

/***
 * 简化系统自带的SharedPreferences的存取操作
 * 0. 可以选择存在每用户的独立空间，也可以选择存在所有用户共享的存储空间
 * 1. 传Context创建SharedPreferences对象，获取默认存储空间 --- com.valvalio.zt4and
 * 2. 传Context, userIsolate，为true时获取当前用户的存储空间 --- com.valvalio.zt4and.$userId
 * 3. 传Context, String的Prefix创建SharedPreferences对象，在指定命名空间下存取数据 --- com.valvalio.zt4and.Prefix，注意：Prefix最好不要包含标点符号
 * 4. 传Context, Prefix, userIsolate，为true时 --- com.valvalio.zt4and.Prefix.$userId
 * 
 * context.getSharedPreferences(NAME,0) 对应的xml存储地址为/data/data/<包名>/shared_prefs/NAME.xml
 * */

public class SharedPreferencesUtils {
    private static final String NAME = "com.valvalio.zt4and";
    /**
     * The file picked by the constructor; it stays fixed for the life of the object.
     */
    private SharedPreferences sp;
    /**
     * Non-null only while a batch opened by edit() is pending; each put checks it to decide
     * whether to commit by itself.
     */
    private SharedPreferences.Editor editor;

    // 1.默认存储空间
    public SharedPreferencesUtils(final Context cxt) {
        sp = cxt.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param userIsolate if true 当前用户空间
     */
    public SharedPreferencesUtils(final Context cxt, final boolean userIsolate) {
        if (userIsolate) {
            UserManager userMgr = UserManager.getInstance();
            // The user id is read only here, so if the current user changes later this object
            // still uses the earlier user's file.
            sp = cxt.getSharedPreferences(NAME + "." + userMgr.getCurrentUserId(), Context.MODE_PRIVATE);
        } else {
            // 默认存储空间
            sp = cxt.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    // 3.指定命名前缀(通过Prefix组成到命名空间的命名名称)---com.valvalio.zt4and.Prefix xml空间不能隔离,用户之间共享存储数据
    public SharedPreferencesUtils(final Context cxt, final String Prefix) {
        sp = cxt.getSharedPreferences(NAME + "." + Prefix, Context.MODE_PRIVATE);
    }
    
    /**
     * @param userIsolate if true 当前用户空间
     */
    public SharedPreferencesUtils(final Context cxt, final String Prefix, final boolean userIsolate) {
        if (userIsolate) {
            UserManager userMgr = UserManager.getInstance();
            sp = cxt.getSharedPreferences(NAME + "." + Prefix + "." + userMgr.getCurrentUserId(), Context.MODE_PRIVATE);
        } else {
            // 3.指定命名前缀(第二层xml命名空间)---com.valvalio.zt4and.Prefix
            sp = cxt.getSharedPreferences(NAME + "." + Prefix, Context.MODE_PRIVATE);
        }
    }

    /*
     * 1.存取String 参数：(String,String) (String,String)
     */
    public void putString(final String k, final String v) {
        // With no open batch, a temporary editor is made and committed right here; inside a batch,
        // the value waits for commit(). Example: edit(); putString("a","1"); putInt("b",2);
        // commit() writes both in one commit, while putString("a","1") on its own commits straight
        // away.
        boolean autoCommit = false;
        if (editor == null) {
            editor = sp.edit();
            autoCommit = true;
        }
        editor.putString(k, v);
        if (autoCommit) {
            editor.commit();
            // Clearing the editor stops the next put from taking it for an open batch.
            editor = null;
        }
    }

    /**
     * Returns def when the key is absent.
     */
    public String getString(final String k, final String def) {
        return sp.getString(k, def);
    }

    /*
     * 2.存取Int 参数：(String,int) (String,int)
     */
    public void putInt(final String k, final int v) {
        // Same commit-now-or-batch rule as putString.
        boolean autoCommit = false;
        if (editor == null) {
            editor = sp.edit();
            autoCommit = true;
        }
        editor.putInt(k, v);
        if (autoCommit) {
            editor.commit();
            editor = null;
        }
    }

    public int getInt(final String k, final int def) {
        return sp.getInt(k, def);
    }

    /*
     * 3.存取Long 参数：(String，long) (String,long)
     */
    public void putLong(final String k, final long v) {
        // Same commit-now-or-batch rule as putString.
        boolean autoCommit = false;
        if (editor == null) {
            editor = sp.edit();
            autoCommit = true;
        }
        editor.putLong(k, v);
        if (autoCommit) {
            editor.commit();
            editor = null;
        }
    }

    public long getLong(final String k, final long def) {
        return sp.getLong(k, def);
    }

    /*
     * 4.存取Float 参数：(String,float) (String,float)
     */
    public void putFloat(final String k, final float v) {
        // Same commit-now-or-batch rule as putString.
        boolean autoCommit = false;
        if (editor == null) {
            editor = sp.edit();
            autoCommit = true;
        }
        editor.putFloat(k, v);
        if (autoCommit) {
            editor.commit();
            editor = null;
        }
    }

    public float getFloat(final String k, final float def) {
        return sp.getFloat(k, def);
    }

    /*
     * 5.存取Boolean 参数：(String,Boolean) (String,Boolean)
     */
    public void putBoolean(final String k, final boolean v) {
        // Same commit-now-or-batch rule as putString.
        boolean autoCommit = false;
        if (editor == null) {
            editor = sp.edit();
            autoCommit = true;
        }
        editor.putBoolean(k, v);
        if (autoCommit) {
            editor.commit();
            editor = null;
        }
    }

    public boolean getBoolean(final String k, final boolean def) {
        return sp.getBoolean(k, def);
    }
    
    /**
     * Opens a batch. A second call while one is open keeps the existing editor, so nested callers
     * share the same pending writes.
     */
    public void edit() {
        if (editor == null) {
            editor = sp.edit();
        }
    }
    
    /**
     * Does nothing when no batch is open; otherwise it writes synchronously through Editor.commit
     * and closes the batch.
     */
    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
