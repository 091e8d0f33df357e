/*
 * Main-thread success handler for the new-message fetch run by PushManager$11. It receives the
 * conversation list built by PushManager$11$3 and clears the manager's fetchingNewMsg flag. For a
 * socket-sourced fetch that touches the dialog open in the native chat screen, it plays the ring
 * sound, and it records the fetch end when tracing is on. Last, it replays one fetch if another
 * was requested while this one ran.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.manager.ChatMsgTracer;

import java.util.ArrayList;

import rx.functions.Action1;

public class PushManager$11$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$11 callback;

    PushManager$11$1(PushManager$11 newMessageCallback) {
        callback = newMessageCallback;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 23045, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        ArrayList conversations = (ArrayList) obj;
        // The in-flight flag is cleared before anything else, even when no conversations came
        // back, so the replay at the end can start a new fetch.
        callback.manager.fetchingNewMsg = false;
        if (conversations == null || conversations.size() == 0) {//没有新会话
        } else {
            boolean foreground = false;
            // Only socket-sourced fetches can ring; a fetch from any other source stays silent.
            if ("socket".equals(callback.source)) {
                //当前聊天页收到本会话的新消息时播放提示音
                for (YmtConversation converstion : (ArrayList<YmtConversation>) conversations) {
                    // A match on any returned conversation is enough; e.g. returned dialog ids a
                    // and b with currentDialogId b set foreground and stop the loop.
                    if (converstion.getDialog_id().equals(callback.manager.currentDialogId)) {
                        foreground = true;
                        break;
                    }
                }
                // The screen check is a substring test on the activity's simple class name, and
                // all three conditions must hold before the ring plays.
                if (BaseYMTApp.getApp().getCurrentActivity() != null
                        && BaseYMTApp.getApp().getCurrentActivity().getClass().getSimpleName().contains("NativeChatDetailActivity")
                        && foreground) {
                    callback.manager.ringPlayer.start();
                }
            }
            if (callback.traceEnabled) {
                ChatMsgTracer.onFetchEnd();
            }
        }
        // newMsgPending is consumed here, and exactly one follow-up fetch runs with the same
        // source and false as its second argument.
        if (callback.manager.newMsgPending) {
            callback.manager.newMsgPending = false;
            callback.manager.fetchNewMessages(callback.source, false);
        }
    }
}
