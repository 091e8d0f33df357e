/*
 * Closes the buy dialog when an activity resumes after a specific payment channel was in use. Only
 * onActivityResumed has a body; every other lifecycle callback is empty. On resume it reads the
 * current channel from the MerchantBuyManager singleton twice, dismisses the dialog and then
 * reports the return through YMTPayUtil.
 */
package com.cyrotec.app.sdk.pay.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.pay.ymtinternal.manager.MerchantBuyManager;
import com.cyrotec.app.sdk.pay.ymtinternal.util.YMTPayUtil;

public class CommonBuyDialog$1
        implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonBuyDialog dialog;

    CommonBuyDialog$1(CommonBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // If a patch redirect is installed and reports the call as supported, the patched code
        // replaces this body and nothing below runs.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 26629, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("CommonbugDialog", "onActivityResumed: ");
        // All three checks must pass: the dialog is still showing, wx_content_pay_type is 3 and
        // channel_id is exactly "ALIMOBILEPAY". Putting the literal first keeps a null channel_id
        // from throwing.
        if (dialog.isShowing() && MerchantBuyManager.getInstance().getCurrentChannel().wx_content_pay_type == 3 && "ALIMOBILEPAY".equals(MerchantBuyManager.getInstance().getCurrentChannel().channel_id)) {
            dialog.dismiss();
            YMTPayUtil.getInstance().onJumpBack();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
