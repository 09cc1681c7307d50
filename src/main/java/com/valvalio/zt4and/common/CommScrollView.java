/*
 * A ScrollView that takes over touch events only for vertical drags. Interception needs both the
 * parent ScrollView and a gesture detector to agree. Once a gesture moves more sideways than up or
 * down, the shared canScroll flag stays false until the finger lifts, which leaves horizontal
 * swipes to the child views.
 */
package com.valvalio.zt4and.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CommScrollView extends ScrollView {
    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public CommScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        canScroll = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Clearing the latch on ACTION_UP lets the next gesture start fresh.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            canScroll = true;
        }

        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);

    }

    private boolean canScroll;

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            if (canScroll) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }

            return canScroll;
        }
    }
}
