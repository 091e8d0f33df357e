package com.cyrotec.app.sdk.chat.core.listener;

import com.cyrotec.app.push.entity.YmtMessage;

import java.util.ArrayList;

public interface LoadHistoryMsgCallback {
    /**
     * @param isHasMore 是否可以继续往上拉
     */
    public void onLoaded(ArrayList<YmtMessage> list, boolean isHasMore);


    /**
     * Called instead of onLoaded when the history cannot be loaded. Implementations that keep the
     * default (their callers reach it through LoadHistoryMsgCallback.super) do nothing.
     */
    public default void onLoadFailure() {
    }
}
