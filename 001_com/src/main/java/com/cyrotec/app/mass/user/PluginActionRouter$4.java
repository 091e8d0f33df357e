/*
 * Provides the same face-auth status hooks as PluginActionRouter$3$1, but is built with a direct
 * PluginActionRouter reference rather than through a reply callback. It carries the identity
 * number, real name and verified flag to checkVideoAuth once face auth completes. It also posts
 * the task on the showOcrAuthResult event and opens the OCR result page from the current activity.
 */
package com.cyrotec.app.mass.user;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user.activity.FaceOcrResultActivity;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;
import com.cyrotec.app.sdk.ocr.OcrStatusCallBack;

public class PluginActionRouter$4 implements OcrStatusCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PluginActionRouter router;
    final String idNo;
    final String realName;
    /**
     * Forwarded as is to checkVideoAuth; this class does not read it otherwise.
     */
    final boolean verified;

    PluginActionRouter$4(PluginActionRouter router, String idNo, String realName, boolean verified) {
        this.router = router;
        this.idNo = idNo;
        this.realName = realName;
        this.verified = verified;
    }

    @Override
    public void onFaceAuthDone(FaceAuthTask facetask) {
        if (PatchProxy.proxy(new Object[]{facetask}, this, changeQuickRedirect, false, 6959, new Class[]{FaceAuthTask.class}, Void.TYPE).isSupported) {
            return;
        }
        router.checkVideoAuth(facetask, idNo, realName, verified);
    }

    @Override
    public void onShowAuthResult(FaceAuthTask facetask) {
        if (PatchProxy.proxy(new Object[]{facetask}, this, changeQuickRedirect, false, 6960, new Class[]{FaceAuthTask.class}, Void.TYPE).isSupported) {
            return;
        }
        RxEvents.getInstance().post("showOcrAuthResult", facetask);
    }

    /**
     * No action on cancel.
     */
    @Override
    public void onCancel(FaceAuthTask facetask) {
    }

    @Override
    public void onShowResultPage(FaceAuthTask facetask) {
        if (PatchProxy.proxy(new Object[]{facetask}, this, changeQuickRedirect, false, 6961, new Class[]{FaceAuthTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // The result page is built from the task handed to this hook, not from a stored copy.
        Intent intent = FaceOcrResultActivity.createIntent(facetask);
        BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
    }
}
