/*
 * Looks up a resource id by name by reading the matching static field of the generated R inner
 * class through reflection.
 */
package com.valvalio.zt4and.utils;

import android.util.Log;

import com.valvalio.zt4and.activity.R;

/**
 * 按名称取资源Id
 */
public class ResourceUtil {

	public static int getArrayId(String name) {
		return getId(R.array.class, name);
	}

	public static int getDrawableId(String name) {
		return getId(R.drawable.class, name);
	}

	/**
	 * 没有该资源时返回0
	 */
	private static int getId(Class<?> type, String name) {
		try {
			// For example, getDrawableId("zt_home_top_ad1") returns R.drawable.zt_home_top_ad1. An
			// unknown name throws and ends in the 0 path.
			return type.getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("ResourceUtil", "no resource " + type.getSimpleName() + "." + name);
			return 0;
		}
	}
}
