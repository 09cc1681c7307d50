/*
 * Pager with a single child, the adapter's view for mCurrent, which setSelection replaces.
 * Positions wrap modulo the adapter count, so swipes and the auto-flow timer (which selects
 * mCurrent + 1) loop without end. A horizontal drag past the touch slop is taken from children and
 * moves one page on release. Any attached FlowIndicator is told of each switch; setAdapter must
 * come before setSelection or the timer, since both read mAdapter.
 */
package com.valvalio.zt4and.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 横向翻页视图：显示 Adapter 的当前页，左右滑动翻页，可定时自动翻页（循环）
 */
public class ViewFlow extends FrameLayout {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Runs on the main looper; setSelection re-posts it while mAuto is set, giving one switch per
	 * mTimeSpan.
	 */
	private final Runnable mAutoFlow = new Runnable() {
		@Override
		public void run() {
			setSelection(mCurrent + 1);
		}
	};
	private final int mTouchSlop;
	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private int mCurrent;
	private int mSideBuffer;
	private long mTimeSpan = 3000;
	private boolean mAuto;
	private float mDownX;

	public interface ViewSwitchListener {
		/**
		 * 切换到新的一页
		 * 
		 * @param view 当前页
		 * @param position 当前位置
		 */
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		setSelection(0);
	}

	/**
	 * 实际页数（循环 Adapter 中不同页的个数，即指示器圆点数）
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public int getViewsCount() {
		// A positive mSideBuffer wins; otherwise the adapter count, or 0 with no adapter.
		return mSideBuffer > 0 ? mSideBuffer : mAdapter == null ? 0 : mAdapter.getCount();
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		indicator.setViewFlow(this);
		// Pushes the current state at once, so the indicator draws correctly before the next
		// switch.
		indicator.onSwitched(getChildAt(0), mCurrent);
	}

	/**
	 * 自动翻页间隔（毫秒）
	 */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAuto = true;
		mHandler.removeCallbacks(mAutoFlow);
		// Removing first avoids two pending posts when the timer is restarted.
		mHandler.postDelayed(mAutoFlow, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAuto = false;
		mHandler.removeCallbacks(mAutoFlow);
	}

	public void setSelection(int position) {
		int count = mAdapter.getCount();
		// An empty adapter leaves the current view and page unchanged.
		if (count == 0)
			return;
		// 循环：超出范围时取模
		mCurrent = position % count;
		// Java % keeps the dividend's sign, so with 5 pages -1 % 5 is -1, and adding 5 gives 4,
		// the last page.
		if (mCurrent < 0)
			mCurrent += count;
		View old = getChildAt(0);
		// Passing the old child lets the adapter reuse it; if it comes back unchanged, the view
		// tree is left alone.
		View view = mAdapter.getView(mCurrent, old, this);
		if (view != old) {
			removeAllViews();
			addView(view);
		}
		if (mIndicator != null)
			mIndicator.onSwitched(view, mCurrent);
		// 翻页后重新计时
		if (mAuto)
			startAutoFlowTimer();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mDownX = ev.getX();
		// Only a horizontal move past the slop is taken from children, so taps still reach them.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mDownX = ev.getX();
		else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - mDownX) > mTouchSlop)
			setSelection(mCurrent + (ev.getX() < mDownX ? 1 : -1));
		// Consumes every event so that ACTION_UP arrives here.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer so no switch is posted after the view leaves the window.
		stopAutoFlowTimer();
	}
}
