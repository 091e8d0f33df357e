/*
 * Holds one push message as parsed into plain fields, and Lombok generates accessors only for the
 * annotated fields. The nested Msg_args carries the chat data: new chat messages per dialog,
 * common tips, replacement tags and an optional webview prompt. The static helpers convert a tag
 * set to a comma-joined string and back, so tags can be stored as text.
 */
package com.cyrotec.app.push.apiEntity;

import android.text.TextUtils;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.mass.apiEntity.MsgPayload;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

public class JpushMessage {

    public class WebviewInfo {
        private String msg;
        private String url;

        public WebviewInfo(String msg, String url) {
            this.msg = msg;
            this.url = url;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }
    }

    public class Msg_args {
        private long action_time;

        public ArrayList<YmtConversionWithNewMsg> chat_msgs;
        public ArrayList<ChatCommonTips> chat_tips;
        private String[] newtags;
        @Getter
        private WebviewInfo webview;

        public long getAction_time() {
            return action_time;
        }

        /**
         * Returns null, not an empty set, when no tags arrived, so callers must check for null.
         * The LinkedHashSet keeps the received order and drops repeated tags.
         */
        public Set<String> getNewtags() {
            if (newtags == null || newtags.length == 0) {
                LogUtil.logDebugMessage("接收到的TAG内容为空");
                return null;
            }

            Set<String> tags = new LinkedHashSet<String>();
            Collections.addAll(tags, newtags);
            return tags;
        }

    }

    @Getter
    private String content;     //推送内容
    @Getter
    private String title;       //推送标题
    @Setter
    @Getter
    private String topic;       //推送目标TAG

    @Setter
    @Getter
    private int action;

    @Getter
    private Msg_args Msg_args;  //推送的消息内容

    @Getter
    private int Msg_type;       //是否有新消息

    @Getter
    private long Msg_id;

    @Getter
    private String intent;

    @Getter
    @Setter
    private MsgPayload payload;

    /**
     * 将Set类型的Tags转换成String类型
     */
    public static String toString4Tags(Set<String> newtags) {
        // Null or empty input gives null, not an empty string.
        if (newtags == null || newtags.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String tag : newtags) {
            // Each tag gets a leading comma, and substring(1) strips the first one. For example
            // {"a","b"} builds ",a,b" and returns "a,b".
            sb.append(",");
            sb.append(tag);
        }

        return sb.substring(1);
    }

    /**
     * 将String类型的Tags转换成Set类型
     */
    public static Set<String> formString2Tags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }

        // String.split drops trailing empty pieces: "a,b," gives {"a","b"}, but "a,,b" keeps an
        // empty tag in the middle. A tag that contains a comma would come back split in two.
        String[] tagArray = tags.split(",");
        LinkedHashSet linkedHashSet = new LinkedHashSet<String>();
        Collections.addAll(linkedHashSet, tagArray);

        return linkedHashSet;
    }

    public boolean isHasNewMessage() {
        // Only a Msg_type of exactly 1 counts as having new messages.
        return Msg_type == 1;
    }
}
