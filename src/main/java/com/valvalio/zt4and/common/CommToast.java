/*
 * Thin wrappers that build a SuperToast with the given text, optionally placed by gravity and
 * pixel offsets, show it and return it. The resource-id overloads resolve the string first, and
 * dismiss cancels every SuperToast.
 */
package com.valvalio.zt4and.common;

import android.content.Context;

import com.valvalio.zt4and.supertoasts.SuperToast;

/**
 * 统一的提示信息
 */
public class CommToast {

	public static SuperToast showInfo(Context context, String text) {
		return new SuperToast(context).setText(text).show();
	}

	public static SuperToast showInfo(Context context, int textRes) {
		return showInfo(context, context.getString(textRes));
	}

	/**
	 * @param gravity 位置，如 Gravity.TOP
	 * @param xOffset 横向偏移（像素）
	 * @param yOffset 纵向偏移（像素）
	 */
	public static SuperToast showInfo(Context context, String text, int gravity, int xOffset, int yOffset) {
		return new SuperToast(context).setText(text).setGravity(gravity, xOffset, yOffset).show();
	}

	public static SuperToast showInfo(Context context, int textRes, int gravity, int xOffset, int yOffset) {
		return showInfo(context, context.getString(textRes), gravity, xOffset, yOffset);
	}

	/**
	 * 关闭正在显示的提示
	 */
	public static void dismiss() {
		SuperToast.cancelAllSuperToasts();
	}
}
