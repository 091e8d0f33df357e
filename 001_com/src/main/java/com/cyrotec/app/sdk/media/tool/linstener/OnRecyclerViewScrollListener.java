package com.cyrotec.app.sdk.media.tool.linstener;

/**
 * Mirrors the two RecyclerView scroll callbacks: state change and deltas.
 */
public interface OnRecyclerViewScrollListener {
    /**
     * 滑动状态改变的回调方法
     *
     * @param state 滑动状态
     */
    void onScrollStateChanged(int state);

    /**
     * 滑动过程中的回调方法
     *
     * @param dx
     *            x轴方向上的移动距离
     * @param dy
     *            y轴方向上的移动距离
     */
    void onScrolled(int dx, int dy);
}
