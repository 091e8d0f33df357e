/*
 * Main-thread success step of PushManager$7's chain: it takes the conversations built by
 * PushManager$7$3, ends the in-flight request, handles socket messages with a sound or local
 * notifications, then replays one queued request.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.YmtConversation;

import java.util.ArrayList;
import java.util.Iterator;

import rx.functions.Action1;

public class PushManager$7$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$7 parent;

    PushManager$7$1(PushManager$7 callback) {
        this.parent = callback;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2030, new Class[]{Object.class}, Void.TYPE).isSupported) return;
        ArrayList<YmtConversation> conversations = (ArrayList) o;
        // Cleared before the replay below so requestNewMessages does not just queue it again.
        this.parent.pushManager.isRequestingNewMessage = false;
        if (conversations != null && conversations.size() != 0) {
            // Sound and notifications are handled only for the "socket" source, which
            // PushManager$4$1 sets for the YMT channel.
            if ("socket".equals(this.parent.source)) {


                boolean isCurrentDialogsAdded = false;

                Iterator iterator = conversations.iterator();

                while (iterator.hasNext()) {
                    YmtConversation conversation = (YmtConversation) iterator.next();
                    if (conversation.getDialog_id().equals(this.parent.pushManager.currentDialogId)) {
                        isCurrentDialogsAdded = true;
                        break;
                    }
                }

                // The sound plays only when a chat detail screen is in front and one of the new
                // conversations is the current dialog; otherwise local notifications are created
                // only when isVendorPushSupported is false.
                if (YMTApp.getApp().getCurrentActivity() != null && YMTApp.getApp().getCurrentActivity().getClass().getSimpleName().contains("NativeChatDetailActivity") && isCurrentDialogsAdded) {
                    this.parent.pushManager.notificationPlayer.start();
                } else if (!this.parent.pushManager.isVendorPushSupported()) {
                    this.parent.pushManager.createConversationNotifications(conversations);
                }
            }

            if (this.parent.shouldTrace) {
                ChatMsgTracer.markStageFourEvent();
            }
        }

        // Queued calls collapse into one flag, so any number of calls that arrived meanwhile yield
        // a single untraced replay.
        if (this.parent.pushManager.hasPendingNewMessage) {
            this.parent.pushManager.hasPendingNewMessage = false;
            this.parent.pushManager.requestNewMessages(this.parent.source, false);
        }

    }
}
