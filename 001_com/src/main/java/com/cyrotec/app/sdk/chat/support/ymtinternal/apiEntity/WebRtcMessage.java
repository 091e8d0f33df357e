/*
 * Message entity for call records whose meta carries a leave code and an optional chat time.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.push.entity.YmtMessage;

public class WebRtcMessage extends YmtMessage {
    public static class WebRtcMeta extends YmtMessageMeta {
        public int leaveCode;
        @Nullable
        public String chatTime;

        public String getShowStr(boolean isMine, int msgType) {
            // Types 11 and 12 give fixed notices; every other type gives an empty string, whatever
            // isMine is.
            switch (msgType) {
                case 11:
                    return "[新版本暂不支持视频聊天]";
                case 12:
                    return "[新版本暂不支持语音聊天]";
                default:
                    return "";
            }
        }
    }
}
