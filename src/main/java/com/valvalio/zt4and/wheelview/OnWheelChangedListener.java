/*
 * Callback for a wheel whose value changed from oldValue to newValue.
 */
package com.valvalio.zt4and.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
