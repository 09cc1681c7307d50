/*
 * Adapter whose callbacks all do nothing, so callers such as the payment install prompt override
 * only the buttons they handle.
 */
package com.valvalio.zt4and.common;

import android.view.View;

/**
 * 提示框按钮事件 <br>
 */
public class OnDialogClickListener implements View.OnClickListener {
    public OnDialogClickListener() {
    }

    /**
     * 左侧按钮事件
     * 
     * @param v
     */
    public void onLeftClick(View v) {
    }

    /**
     * 右侧按钮事件
     * 
     * @param v
     */
    public void onRightClick(View v) {
    }

    @Override
    public void onClick(View v) {
    }
}
