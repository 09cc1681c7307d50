/*
 * Edit text that shows a clear icon as its right compound drawable while it is focused and not
 * empty, and empties itself when a touch is released over that icon. The text and focus callbacks
 * both call showClear, so the icon follows either change. A static helper builds a horizontal
 * shake animation.
 */
package com.valvalio.zt4and.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.valvalio.zt4and.activity.R;

/**
 * 有内容且获得焦点时右侧显示清除图标的输入框
 */
public class ClearEditText extends EditText {
	private Drawable mClear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClear = context.getResources().getDrawable(R.drawable.zt_text_clear_normal);
	}

	private void showClear(boolean show) {
		if (mClear == null)
			return;
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], show ? mClear : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// text is the new content, so the icon hides as soon as the field becomes empty.
		showClear(isFocused() && text.length() > 0);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear(focused && length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击清除图标清空内容
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight())
			setText("");
		// Default handling still runs after clearing; the hit test accepts any release inside the
		// right padding, which includes the icon.
		return super.onTouchEvent(event);
	}

	/**
	 * 抖动动画
	 * 
	 * @param counts 1秒内抖动次数
	 */
	public static Animation shakeAnimation(int counts) {
		// CycleInterpolator(counts) swings the offset between -10 and +10 pixels counts times over
		// 1000 ms; e.g. 5 gives five shakes in one second.
		Animation animation = new TranslateAnimation(0, 10, 0, 0);
		animation.setInterpolator(new CycleInterpolator(counts));
		animation.setDuration(1000);
		return animation;
	}
}
