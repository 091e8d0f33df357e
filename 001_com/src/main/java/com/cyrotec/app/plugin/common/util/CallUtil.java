/*
 * Opens the system dialer or SMS screen for a number, places a direct call through a chosen phone
 * account, and reads active SIM subscriptions. call logs and shows a toast on failure instead of
 * throwing; callBySimId and doSendSMSTo let a failing startActivity reach the caller. The two
 * subscription helpers report the active SIMs from SubscriptionManager.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.annotation.RequiresApi;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class CallUtil {
   static private int callCount;

    public static void call(Context context, String mobile) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
            // here.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + mobile));

            // NEW_TASK is needed when context is not an Activity, since starting an activity from
            // such a context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/CallUtil");
                e.printStackTrace();
                // The retry replaces all flags with NEW_TASK alone; if this second start also
                // throws, the outer catch handles it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // The flow event is logged only when the configured number is non-null and mobile
            // differs from both it and the R.string.ymt_tel resource; a null configured number
            // skips logging.
            if (ClientConfigManager.getYMT_TEL() != null && !ClientConfigManager.getYMT_TEL().equals(mobile) && !context.getString(R.string.ymt_tel).equals(mobile)) {
                CallTransferManager.YmtCallLog.flowLog("go_sys_dial_page");
            }
        } catch (Exception e) {
            // Any failure, including the retry, ends here: the user sees a toast, a branch log is
            // written, and nothing is thrown to the caller.
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/CallUtil");
            ToastUtil.show("拨打电话出错，请稍后再试");
            CallTransferManager.YmtCallLog.branchLog(CallTransferManager.CallErrorCode.GO_SYS_CALL_EXCEPTION, e);
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static void callBySimId(Context context, int id, String mobile){
        TelecomManager manager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobile));
        try {
            // getCallCapablePhoneAccounts is looked up by reflection, and its result list is
            // indexed by id below.
            Method m = TelecomManager.class.getMethod("getCallCapablePhoneAccounts");
            List list = (List) m.invoke(manager);
            // id is a zero-based position in the account list, not a subscription id; an
            // out-of-range id throws, the last catch swallows it, and the call starts without this
            // extra.
            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", (Parcelable) list.get(id));
        } catch (NoSuchMethodException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/CallUtil");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/CallUtil");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/CallUtil");
            e.printStackTrace();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/CallUtil");
            e.printStackTrace();
        }
        // This is outside the try, so a failed start, such as a SecurityException when CALL_PHONE
        // is not granted, propagates to the caller.
        context.startActivity(intent);
    }

    /**
     * 调起发信使用系统界面
     *
     * @param context
     * @param phoneNumber
     * @param body
     */
    public static void doSendSMSTo(Context context, String phoneNumber, String body) {
        // smsto: opens a messaging screen with the recipient and the sms_body text prefilled;
        // unlike call, no flag is added and nothing is caught.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static List<SubscriptionInfo> getSDCardInfos(Context context) {
        SubscriptionManager mSubscriptionManager = SubscriptionManager.from(context);
        // The list holds only active subscriptions and can be null when none are active.
        return mSubscriptionManager.getActiveSubscriptionInfoList();
    }

    /**
     * 是否是双卡手机
     *
     * @param context
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static boolean isMultiSim(Context context) {
        SubscriptionManager mSubscriptionManager = SubscriptionManager.from(context);
        int count = mSubscriptionManager.getActiveSubscriptionInfoCount();
        // True only for exactly two active subscriptions, so zero, one or three all give false.
        return count == 2;
    }
}
