/*
 * Declares onLoadMore, a single no-argument callback for implementers to handle.
 */
package com.cyrotec.app.sdk.media.tool.linstener;

public interface LoadMoreListener {
    //加载更多
    void onLoadMore();
}
