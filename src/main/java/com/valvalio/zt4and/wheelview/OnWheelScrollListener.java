/*
 * Callbacks for when a wheel starts and finishes scrolling.
 */
package com.valvalio.zt4and.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
