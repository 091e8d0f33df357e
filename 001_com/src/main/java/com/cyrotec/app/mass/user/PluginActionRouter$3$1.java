/*
 * Reacts to the steps of a face authentication run that was set up from a real-name verification
 * reply. It keeps the identity number, real name and verified flag worked out in
 * PluginActionRouter$3. When face auth completes, it hands them to the router's checkVideoAuth.
 * The other hooks post the task on the event bus or open the result page.
 */
package com.cyrotec.app.mass.user;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user.activity.FaceOcrResultActivity;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.ocr.FaceAuthTask;
import com.cyrotec.app.sdk.ocr.OcrStatusCallBack;

public class PluginActionRouter$3$1 implements OcrStatusCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PluginActionRouter$3 owner;
    /**
     * Decrypted identity number, or null when the reply lacked it or decryption failed; realName
     * follows the same rule.
     */
    final String idNo;
    final String realName;
    final boolean verified;

    PluginActionRouter$3$1(PluginActionRouter$3 owner, String idNo, String realName, boolean verified) {
        this.owner = owner;
        this.idNo = idNo;
        this.realName = realName;
        this.verified = verified;
    }

    @Override
    public void onFaceAuthDone(FaceAuthTask facetask) {
        if (PatchProxy.proxy(new Object[]{facetask}, this, changeQuickRedirect, false, 6956, new Class[]{FaceAuthTask.class}, Void.TYPE).isSupported) {
            return;
        }
        owner.router.checkVideoAuth(facetask, idNo, realName, verified);
    }

    @Override
    public void onShowAuthResult(FaceAuthTask facetask) {
        if (PatchProxy.proxy(new Object[]{facetask}, this, changeQuickRedirect, false, 6957, new Class[]{FaceAuthTask.class}, Void.TYPE).isSupported) {
            return;
        }
        RxEvents.getInstance().post("showOcrAuthResult", facetask);
    }

    /**
     * Cancelling triggers nothing here.
     */
    @Override
    public void onCancel(FaceAuthTask facetask) {
    }

    @Override
    public void onShowResultPage(FaceAuthTask facetask) {
        if (PatchProxy.proxy(new Object[]{facetask}, this, changeQuickRedirect, false, 6958, new Class[]{FaceAuthTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts from whatever activity the app reports as current, so the result page opens over
        // the screen in front.
        BaseYMTApp.getApp().getCurrentActivity().startActivity(FaceOcrResultActivity.createIntent(facetask));
    }
}
