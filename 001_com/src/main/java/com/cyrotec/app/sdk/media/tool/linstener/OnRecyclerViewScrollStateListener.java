/*
 * Declares two no-argument callbacks, one for fast scrolling and one for slow.
 */
package com.cyrotec.app.sdk.media.tool.linstener;

public interface OnRecyclerViewScrollStateListener {
    /**
     * 滑动状态改变的回调方法
     */
    void onScrollFast();
    void onScrollSlow();
}
