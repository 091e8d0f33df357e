/*
 * Carries a push message in private fields (title, intent, content, type, id and arguments) and
 * converts keyword tags between a comma-joined string and an ordered set with no duplicates. The
 * nested Msg_args holds each message's extras: chat message lists, chat tips, a WebviewInfo, and a
 * tag array that it returns as a set. Each method that is more than a getter first asks
 * PatchProxy, and returns PatchProxy's result when it reports isSupported.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.mass.apiEntityV5.ChatCommonTips;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JpushMessage {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    private String intent;
    private String content;
    private int Msg_type;
    private long Msg_id;
    private Msg_args Msg_args;


    public String getTitle() {
        return title;
    }

    public String getIntent() {
        return intent;
    }

    public int getMsg_type() {
        return Msg_type;
    }

    public String getContent() {
        return content;
    }

    public long getMsg_id() {
        return Msg_id;
    }

    public Msg_args getMsg_args() {
        return Msg_args;
    }

    /**
     * Only a Msg_type of exactly 1 counts as a new message; any other value, including the default
     * 0, gives false.
     */
    public boolean isHasNewMessage() {
        return Msg_type == 1;
    }

    /**
     * 格式化词语
     */
    public static String toString4Tags(Set<String> tags) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{tags}, null, changeQuickRedirect, true, 1567, new Class[]{Set.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String string : tags) {
                sb.append(",").append(string);
            }
            // Each tag is prefixed with a comma and the first character is then dropped, so the
            // set {a, b} builds ",a,b" and returns "a,b". A null or empty set gives null rather
            // than "".
            return sb.substring(1);
        }
        return null;
    }


    public static Set<String> formString2Tags(String keywords) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{keywords}, null, changeQuickRedirect, true, 1568, new Class[]{String.class}, Set.class);
        if (patchResult.isSupported) {
            return (Set) patchResult.result;
        }
        if (TextUtils.isEmpty(keywords)) {
            return null;
        }
        // String.split drops trailing empty strings but keeps inner ones, so "a,,b," yields a, ""
        // and b. Null or empty input has already returned null above.
        String[] array = keywords.split(",");
        // LinkedHashSet keeps first-seen order and drops repeats, so "a,b,a" gives [a, b]. As a
        // result, formString2Tags(toString4Tags(s)) gives back s when no tag is empty or contains
        // a comma.
        Set<String> keywordsNews = new LinkedHashSet<>();
        Collections.addAll(keywordsNews, array);
        return keywordsNews;
    }


    /**
     * This is a non-static inner class, so creating one needs an enclosing JpushMessage instance;
     * it pairs a message text with a URL.
     */
    public class WebviewInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String msg;
        private String url;

        public WebviewInfo(String msg, String url) {
            super();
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

    /**
     * This is also a non-static inner class, so it is tied to an enclosing JpushMessage; chat_msgs
     * and chat_tips are public, while the other fields are read through getters.
     */
    public class Msg_args {
        public static ChangeQuickRedirect changeQuickRedirect;

        private long action_time;
        private String[] newtags;
        public ArrayList<YmtConversionWithNewMsg> chat_msgs;
        public ArrayList<ChatCommonTips> chat_tips;
        private WebviewInfo webview;


        public long getAction_time() {
            return action_time;
        }

        public Set<String> getNewtags() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1569, new Class[]{}, Set.class);
            if (patchResult.isSupported) {
                return (Set) patchResult.result;
            }
            // A missing or zero-length newtags array is logged and returns null, not an empty set,
            // so callers must check for null.
            if (newtags == null || newtags.length == 0) {
                LogUtil.devLog("接收到的TAG内容为空");
                return null;
            }
            // A new LinkedHashSet is built on each call, keeping the array order and dropping
            // duplicates; changes to the returned set do not reach newtags.
            Set<String> keywordsNews = new LinkedHashSet<>();
            Collections.addAll(keywordsNews, newtags);
            return keywordsNews;
        }

        public WebviewInfo getWebview() {
            return webview;
        }
    }



}
