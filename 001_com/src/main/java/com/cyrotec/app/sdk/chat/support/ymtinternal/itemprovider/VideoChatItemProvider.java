package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import com.google.gson.Gson;
import com.cyrotec.app.sdk.chat.support.ymtinternal.constants.MsgType;

/**
 * Chat item provider for video call records, reusing BaseRtcItemProvider's tip binding with its
 * own layout and the video call send and receive codes.
 */
public class VideoChatItemProvider extends BaseRtcItemProvider {
    public VideoChatItemProvider(Gson gson) {
        super(gson);
    }

    @Override
    public int getLayoutId() {
        return 2131301623;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{MsgType.VIDEO_CHAT_SEND, MsgType.VIDEO_CHAT_RECEIVE};
    }
}
