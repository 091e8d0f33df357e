package com.cyrotec.app.plugin.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.push.IPushAidlInterface;
import com.cyrotec.app.push.ymtpush.YmtPushService;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Always on notification & push settings util.
 */
public class AlwaysOnNotificationUtil {

    /**
     * Multi-process mode lets these flags be shared across processes.
     */
    public static final MMKV defaultMMkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);

    public static boolean isAlwaysOn() {
        return defaultMMkv.decodeBool("notification_always_on", false);
    }

    public static void switchAlwaysOn(final boolean enabled) {
        // The flag is stored before binding, so it persists even if the service never connects.
        defaultMMkv.encode("notification_always_on", enabled);
        Intent intent = new Intent(BaseYMTApp.getInstance(), YmtPushService.class);
        // BIND_AUTO_CREATE starts the push service if it is not running.
        BaseYMTApp.getInstance().bindService(intent, new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IPushAidlInterface ipai = IPushAidlInterface.Stub.asInterface(service);
                if (null != ipai) {
                    try {

                        ipai.setEnabled(enabled);

                        // When enabling, period gets the chat unread count and status gets the
                        // rest. Example: 12 unread in all with 5 chat gives period 5 and status 7.
                        if (enabled) {
                            ipai.setPeriod(UnreadMessageManager.getInstance().getChatMsgUnread());
                            ipai.setStatus(UnreadMessageManager.getInstance().getAllUnread() - UnreadMessageManager.getInstance().getChatMsgUnread());

                        }


                    } catch (RemoteException e) {
                        LocalLog.log(e, "com/cyrotec/app/plugin/common/util/AlwaysOnNotificationUtil$1");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

        }, Context.BIND_AUTO_CREATE);
    }

    public static boolean isPushBizStatus() {
        return defaultMMkv.decodeBool("push_bit_status", false);
    }
    public static boolean isDoubleRingtone() {
        return defaultMMkv.decodeBool("double_ringtone_on_new_message", false);
    }

    /**
     * The key is "push_bit_status", the same one isPushBizStatus reads.
     */
    public static void switchPushBizStatus(boolean pushBizStatus) {
        defaultMMkv.encode("push_bit_status", pushBizStatus);
    }

    public static void switchDoubleRingtone(boolean enabled) {
        defaultMMkv.encode("double_ringtone_on_new_message", enabled);
    }
}
