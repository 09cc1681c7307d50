/*
 * Button that tints its background on every drawable-state change: grey while pressed, lighter
 * grey when disabled, and white (no change) otherwise.
 */
package com.valvalio.zt4and.common;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按下或不可用时背景自动变暗的按钮
 */
public class AutoBgButton extends Button {

	public AutoBgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable bg = getBackground();
		// mutate() keeps the colour filter off other views that share the same background
		// drawable.
		if (bg != null)
			bg.mutate().setColorFilter(isPressed() ? 0xffaaaaaa : isEnabled() ? 0xffffffff : 0xffcccccc,
					PorterDuff.Mode.MULTIPLY);
	}
}
