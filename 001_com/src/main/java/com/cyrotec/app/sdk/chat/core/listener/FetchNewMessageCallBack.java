package com.cyrotec.app.sdk.chat.core.listener;

import com.cyrotec.app.push.entity.YmtMessage;

import java.util.ArrayList;

public interface FetchNewMessageCallBack {
    /**
     * @param messages 拉取到的新消息
     */
    public void onFetchSuccess(ArrayList<YmtMessage> messages);

    /**
     * Called instead of onFetchSuccess when the fetch fails.
     */
    public void onFetchErr();
}
