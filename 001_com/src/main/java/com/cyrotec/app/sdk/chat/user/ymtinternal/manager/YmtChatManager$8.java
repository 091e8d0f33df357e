/*
 * Decides whether to play the new-order ringtone once the conversation's do-not-disturb flag is
 * known. It reads a stored setting, the push business status and the system notification
 * permission, and logs all three. The sound plays only when every condition holds.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import androidx.core.app.NotificationManagerCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.util.AlwaysOnNotificationUtil;
import com.cyrotec.app.sdk.chat.user.R;

import rx.functions.Action1;

public class YmtChatManager$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtChatManager manager;

    YmtChatManager$8(YmtChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object event) {
        onPushNewOrderSound((Boolean) event);
    }

    public void onPushNewOrderSound(Boolean disturb) {
        if (PatchProxy.proxy(new Object[]{disturb}, this, changeQuickRedirect, false, 24743, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing key reads as false, so the ringtone stays off until the setting has been
        // stored as true.
        boolean has_double_ringtone_set = manager.kvStore.decodeBool("double_ringtone_on_new_message", false);
        boolean isPushBizStatus = AlwaysOnNotificationUtil.isPushBizStatus();
        boolean isNotificationsEnabled = NotificationManagerCompat.from(BaseYMTApp.getContext()).areNotificationsEnabled();
        //记录策略
        Trace.infoTaggedDetailed("onPushNewOrder", "double_ringtone:" + has_double_ringtone_set + " push_status:" + isPushBizStatus + " isNotificationsEnabled:" + isNotificationsEnabled, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$8");
        if (has_double_ringtone_set) {
            // Example: with the setting on, disturb false, the chat detail screen not showing,
            // push status on and notifications enabled, chat_order_come plays. If any one of these
            // fails, the sound is skipped.
            if (!disturb && !manager.isChatDetailActivity() && isPushBizStatus && isNotificationsEnabled) {
                manager.playSound(R.raw.chat_order_come);
            }
        }
    }
}
