/*
 * Draws one dot per page of the attached ViewFlow, centred horizontally. The dot at the current
 * position is filled with the active paint and the others are outlined. ViewFlow pushes the
 * position in through onSwitched, and each draw reads the count from getViewsCount.
 */
package com.valvalio.zt4and.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.zt4and.activity.R;

/**
 * ViewFlow 的圆点指示器：每页一个圆点，当前页实心
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private ViewFlow mViewFlow;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		mActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_zt_activeColor, 0xffffffff));
		mInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_zt_inactiveColor, 0xffffffff));
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_zt_radius, 4 * getResources().getDisplayMetrics().density);
		a.recycle();
		// Inactive dots are outlined rather than filled, so the two states differ even with the
		// defaults, which are both white.
		mInactive.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height wraps one dot diameter plus 2 pixels plus vertical padding; e.g. radius 8 gives
		// 16 + 2 = 18, plus padding.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mRadius * 2) + 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		// Dot centres are three radii apart, so the row spans step*(count-1) and x centres it;
		// e.g. width 100, radius 4 and 3 dots give step 12, x = (100-24)/2 = 38, and dots at 38,
		// 50 and 62.
		float step = mRadius * 3, x = (getWidth() - step * (count - 1)) / 2, y = getHeight() / 2f;
		// With count 0 the loop never runs, so mCurrent % count is never evaluated.
		for (int i = 0; i < count; i++)
			canvas.drawCircle(x + step * i, y, mRadius, i == mCurrent % count ? mActive : mInactive);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}
}
