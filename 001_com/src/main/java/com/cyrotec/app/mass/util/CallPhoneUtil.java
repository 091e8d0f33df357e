/*
 * Opens the phone dialer or the SMS composer for a given number through implicit intents. Each
 * method first defers to PatchProxy and returns early when the proxy reports that it handled the
 * call.
 */
package com.cyrotec.app.mass.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.plugin.common.util.ToastUtil;

public class CallPhoneUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ACTION_DIAL only fills in the number in the dialer and does not place the call.
     */
    public static void dialPhone(Context context, String phoneNo) {
        if (PatchProxy.proxy(new Object[]{context,phoneNo}, null, changeQuickRedirect, true, 2610, new Class[]{Context.class,String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the dialer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                // The retry replaces all flags with only NEW_TASK. If the retry also throws, the
                // outer handler shows a toast.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            ToastUtil.show("拨打电话出错，请稍后再试");
        }
    }

    //发送短信
    public static void sendSms(Context context, String phone, String msg) {
        if (PatchProxy.proxy(new Object[]{context,phone,msg}, null, changeQuickRedirect, true, 2611, new Class[]{Context.class,String.class,String.class}, Void.TYPE).isSupported) {
            return;
        }
        // There is no try block and no NEW_TASK flag, so a failing startActivity throws to the
        // caller. The message body goes in the sms_body extra.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", msg);
        context.startActivity(sendIntent);
    }
}
