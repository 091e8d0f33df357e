/*
 * Chat item provider for voice call records, reusing BaseRtcItemProvider's tip binding with its
 * own layout and the audio call send and receive codes.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import com.google.gson.Gson;
import com.cyrotec.app.sdk.chat.support.ymtinternal.constants.MsgType;

public class AudioChatItemProvider extends BaseRtcItemProvider {
    public AudioChatItemProvider(Gson gson) {
        super(gson);
    }

    @Override
    public int getLayoutId() {
        return 2131301552;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{MsgType.AUDIO_CHAT_SEND, MsgType.AUDIO_CHAT_RECEIVE};
    }
}
