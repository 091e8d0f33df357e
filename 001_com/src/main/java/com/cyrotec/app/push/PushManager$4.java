/*
 * Completion listener for the HMS turn-on-push task: a successful task is logged at info level,
 * and a failed one logs its exception message as an error.
 */
package com.cyrotec.app.push;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.codelog.Log;

public class PushManager$4 implements OnCompleteListener<Void> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held from the constructor; the listener reads no state from it.
     */
    final PushManager manager;

    PushManager$4(PushManager pushManager) {
        manager = pushManager;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 23055, new Class[]{Task.class},
                void.class).isSupported) {
            return;
        }
        // The task's success flag alone picks the branch; the Void result carries nothing.
        if (task.isSuccessful()) {
            Log.info("push", "turnOnPush Complete", "com/cyrotec/app/push/PushManager$4");
        } else {
            Log.e("push", "turnOnPush failed: ret=" + task.getException().getMessage(), "com/cyrotec/app/push/PushManager$4");
        }
    }
}
