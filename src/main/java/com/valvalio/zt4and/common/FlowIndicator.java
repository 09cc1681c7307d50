package com.valvalio.zt4and.common;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    /**
     * Set the current ViewFlow. This method is called by the ViewFlow when the Indicator
     * is attached to the ViewFlow. This is currently only used to get the number of Views
     * we just switched from or to.
     * @param view
     */
    public void setViewFlow(ViewFlow view);

    /**
     * 监听ViewFlow的滚动事件， ViewFlow会调用这个方法来描述滚动的相对位置
     * @param h
     * @param v
     * @param oldh
     * @param oldv
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}
