/*
 * Draws a vertical picker wheel: the current item in black at the center between two lines, with
 * neighbors in gray above and below, shifted by the drag offset. Dragging moves currentItem by
 * whole rows and notifies each changing listener. The adapter must be set before the view is drawn
 * or touched, since neither path checks it for null.
 */
package com.valvalio.zt4and.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮：显示当前项及上下相邻项，上下拖动切换
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Row height is 40 dp in pixels, e.g. 120 px at density 3; text size is 18 dp.
	 */
	private final int itemHeight;
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private WheelAdapter adapter;
	private int currentItem;
	/**
	 * offset is the drag distance in pixels not yet turned into an item change.
	 */
	private float lastY, offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (40 * density);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Listeners fire only on a real change, receiving the old and new indices.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height asks for five rows but yields to the parent's size limit.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		float center = getHeight() / 2f;
		// ascent is negative, so subtracting half of ascent plus descent centers the text on the
		// row's middle.
		float baseline = center + offset - (paint.ascent() + paint.descent()) / 2;
		// Runs from -3 to 3, one row past each visible edge, so rows sliding in during a drag are
		// drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(adapter.getItem(index), x, baseline + i * itemHeight, paint);
			}
		}
		// 选中框
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 每拖过一行换一项，向下拖为上一项
			int step = (int) (offset / itemHeight);
			// With itemHeight 120, a 250 px downward drag gives step 2 and target currentItem - 2,
			// clamped to the list.
			int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - step));
			// If the target was not clamped, the two rows are taken off the offset, leaving 10 px.
			// At an end, the offset resets to 0 so the wheel stops.
			offset = target == currentItem - step ? offset - step * itemHeight : 0;
			setCurrentItem(target);
			invalidate();
			break;
		default:
			// Any other action, such as UP or CANCEL, snaps back to the current item.
			offset = 0;
			invalidate();
			break;
		}
		// The event is always consumed, so the rest of the gesture keeps arriving here after DOWN.
		return true;
	}
}
