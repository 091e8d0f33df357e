/*
 * Extends the push message type with a nested meta class for audio and video call records. Its
 * summary method turns three inputs into the short line shown for a finished call: the call's end
 * code, the call type, and whether the current user placed the call. The same end code can read
 * differently on each side. For example, 10002 gives "对方无应答" to the caller and "对方已取消" to the
 * receiver.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.push.entity.YmtMessage;

public class YmtPluginMessage extends YmtMessage {
    /**
     * leaveCode selects the summary text, and chatTime is used only for codes 10004 and 10005.
     */
    public static class RtcChatMeta extends YmtMessageMeta {

        public int leaveCode;
        @Nullable
        public String chatTime;

        /**
         * @param isSelf 是否自己的消息（是否是自己发送出去的消息）
         * @param type 聊天方式（11 视频 / 12 语音）
         * @return 聊天消息缩略内容
         */
        public String getShwoStr(boolean isSelf, int type) {
            // A type other than 11 or 12 leaves chatType empty. Default codes then return "", and
            // codes 10004 and 10005 return chatTime alone.
            String chatType = "";
            switch (type) {
                case 11:
                    chatType = "视频聊天";
                    break;
                case 12:
                    chatType = "语音聊天";
                    break;
            }
            if (isSelf) {
                switch (leaveCode) {
                    case 10000:
                    case 10003:
                        return "已取消";
                    case 10001:
                        return "对方已拒绝";
                    case 10002://无应答
                        return "对方无应答";
                    case 10007:
                    case 10009:
                        return "对方无法接通";
                    case 10004:
                    case 10005:
                        // The call type is followed directly by chatTime with no separator. If
                        // chatTime is null, Java string concatenation appends the text "null".
                        return chatType + chatTime;
                    case 10006://网络异常
                        return "网络异常，聊天结束";
                    default:
                        return chatType;
                }
            } else {
                // On the receiving side, codes 10002, 10007 and 10009 collapse into the same
                // cancelled text as 10000 and 10003. Code 10001 reads as a refusal made by this
                // user.
                switch (leaveCode) {
                    case 10000:
                    case 10002:
                    case 10003:
                    case 10009:
                    case 10007:
                        return "对方已取消";
                    case 10001:
                        return "已拒绝";
                    case 10004:
                    case 10005:
                        return chatType + chatTime;
                    case 10006://网络异常
                        return "网络异常，聊天结束";
                    default:
                        return chatType;
                }
            }
        }
    }
}
