/*
 * Wraps one system Toast per instance behind chainable setters. Each shown instance goes into a
 * static list, so cancelAllSuperToasts can cancel all of them at once.
 */
package com.valvalio.zt4and.supertoasts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于系统 Toast 的提示，可带图标，可一次取消全部
 */
public class SuperToast {
	/**
	 * Declaration order matters: setIcon uses ordinal() as the slot for the left, top, right and
	 * bottom compound drawables.
	 */
	public enum IconPosition {
		LEFT, TOP, RIGHT, BOTTOM
	}

	private static final List<SuperToast> SHOWING = new ArrayList<SuperToast>();
	private final Toast mToast;

	public SuperToast(Context context) {
		mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
	}

	public SuperToast setText(CharSequence text) {
		mToast.setText(text);
		return this;
	}

	public SuperToast setGravity(int gravity, int xOffset, int yOffset) {
		mToast.setGravity(gravity, xOffset, yOffset);
		return this;
	}

	/**
	 * 设置文字旁的图标，iconRes 为 0 时去掉图标，position 为 null 时在左侧
	 */
	public SuperToast setIcon(int iconRes, IconPosition position) {
		View view = mToast.getView();
		TextView text = view == null ? null : (TextView) view.findViewById(android.R.id.message);
		if (text != null) {
			Drawable[] d = new Drawable[4];
			// Only the chosen slot is filled, so an icon set earlier on another side is cleared.
			// For example, TOP fills d[1] and leaves left, right and bottom null.
			d[position == null ? 0 : position.ordinal()] = iconRes == 0 ? null : text.getResources().getDrawable(iconRes);
			text.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
		}
		return this;
	}

	public SuperToast show() {
		mToast.show();
		// A toast shown twice is listed twice. Only cancelAllSuperToasts empties the list.
		SHOWING.add(this);
		return this;
	}

	public static void cancelAllSuperToasts() {
		for (SuperToast toast : SHOWING)
			toast.mToast.cancel();
		SHOWING.clear();
	}
}
