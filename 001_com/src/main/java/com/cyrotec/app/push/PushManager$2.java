/*
 * Receives results from the HeyTap push service. A successful registration (code 0) uploads the
 * returned register id as the token under channel "OPPO". A failed one is traced as an error with
 * the code and id. The other callbacks only log: unregister and push-time results at info level,
 * and push or notification status at info when code and status are both 0, otherwise as a warning.
 */
package com.cyrotec.app.push;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;

public class PushManager$2 implements ICallBackResultService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owning manager; only onRegister uses it, to upload the token.
     */
    final PushManager manager;

    PushManager$2(PushManager pushManager) {
        manager = pushManager;
    }

    @Override
    public void onRegister(int code, String registerID) {
        // Robust patch hook; the int is boxed so it fits the Object[] argument array.
        if (PatchProxy.proxy(new Object[]{new Integer(code), registerID}, this, changeQuickRedirect, false, 23049,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Logs success as a boolean; e.g. code 0 with id x logs true followed by msg:x.
        Log.info("push", "OPPO推送注册结果:" + (code == 0) + "msg:" + registerID, "com/cyrotec/app/push/PushManager$2");
        if (code == 0) {
            Log.info("push", "OPPO推送注册成功", "com/cyrotec/app/push/PushManager$2");
            // Only a successful registration reaches the upload, and the register id is sent as
            // the token.
            manager.uploadPushToken(registerID, "OPPO");
        } else {
            // On failure the registerID argument is still logged as the message text.
            Trace.e("push register fail", "oppo push 注册失败，code:" + code + ",msg:" + registerID,
                    "com/cyrotec/app/push/PushManager$2");
        }
    }

    @Override
    public void onUnRegister(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 23050,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Unregister results are logged whatever the code; no state changes.
        Log.info("push", "OPPO推送反注册结果:" + code, "com/cyrotec/app/push/PushManager$2");
    }

    @Override
    public void onSetPushTime(int code, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), s}, this, changeQuickRedirect, false, 23051,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        Log.info("push", "OPPO SetPushTime:" + "code=" + code + ",result:" + s, "com/cyrotec/app/push/PushManager$2");
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), new Integer(status)}, this, changeQuickRedirect, false,
                23052, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Both values must be 0 for the normal branch; e.g. code 0 with status 1 goes to the
        // warning.
        if (code == 0 && status == 0) {
            Log.info("push", "Push状态正常：" + "code=" + code + ",status=" + status,
                    "com/cyrotec/app/push/PushManager$2");
        } else {
            Trace.w("push", "Push状态错误：" + "code=" + code + ",status=" + status,
                    "com/cyrotec/app/push/PushManager$2");
        }
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), new Integer(status)}, this, changeQuickRedirect, false,
                23053, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Same rule as the push status: any nonzero code or status logs a warning.
        if (code == 0 && status == 0) {
            Log.info("push", "通知状态正常:" + "code=" + code + ",status=" + status,
                    "com/cyrotec/app/push/PushManager$2");
        } else {
            Trace.w("push", "通知状态错误:" + "code=" + code + ",status=" + status,
                    "com/cyrotec/app/push/PushManager$2");
        }
    }
}
