/*
 * Handles the reply to a real-name verification query and decides which face authentication
 * screen, if any, comes next. From a good reply it works out whether the identity is verified and
 * decrypts the identity number with the session key. It stores that number on the router's shared
 * faceAuthTask along with the trade status, and attaches a PluginActionRouter$3$1 callback.
 * Depending on verified, autoStart and scenario, it then starts face auth directly, opens an input
 * or result page, or updates the router's loading state and opens the input page.
 */
package com.cyrotec.app.mass.user;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.user.activity.FaceAuthInputActivity;
import com.cyrotec.app.mass.user.activity.FaceOcrResultActivity;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.zpath.MD5;

import java.util.ArrayList;

import org.apache.http.Header;

public class PluginActionRouter$3 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PluginActionRouter router;
    /**
     * When true and the identity is verified, face auth starts at once instead of going through an
     * input page.
     */
    final boolean autoStart;
    /**
     * Compared with SCENARIO_TRADE_SECURE and SCENARIO_TRADE_PAY to choose the trade-status
     * branch.
     */
    final int scenario;

    PluginActionRouter$3(PluginActionRouter router, boolean autoStart, int scenario) {
        this.router = router;
        this.autoStart = autoStart;
        this.scenario = scenario;
    }

    @Override
    public void completedResponse(IAPIRequest iapirequest, IAPIResponse response) {
        // The cast expects a GetRealNameVerifyResponse; a reply of another type would throw
        // ClassCastException here.
        handleRealNameVerifyResponse(iapirequest, (UserInfoApi.GetRealNameVerifyResponse) response);
    }

    /**
     * Failure only reaches the base class; faceAuthTask and the loading state are left as they
     * were.
     */
    @Override
    public void failedResponse(int i2, String s, Header[] aheader) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i2), s, aheader}, this, changeQuickRedirect, false, 6955, new Class[]{int.class, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(i2, s, aheader);
    }

    public void handleRealNameVerifyResponse(IAPIRequest iapirequest, UserInfoApi.GetRealNameVerifyResponse getrealnameverifyresponse) {
        if (PatchProxy.proxy(new Object[]{iapirequest, getrealnameverifyresponse}, this, changeQuickRedirect, false, 6954, new Class[]{IAPIRequest.class, UserInfoApi.GetRealNameVerifyResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getrealnameverifyresponse != null && !getrealnameverifyresponse.isStatusError()) {
            // Only status code 2 counts as verified; any other code leaves verified false.
            final boolean verified = getrealnameverifyresponse.getId_verify_status_code() == 2;
            String idNo = null;
            String realName = null;
            // The card number and real name only gate the attempt; the value actually decrypted is
            // getSfz_no().
            if (!TextUtils.isEmpty(getrealnameverifyresponse.getId_card_number()) && !TextUtils.isEmpty(getrealnameverifyresponse.getReal_name())) {
                try {
                    if (getrealnameverifyresponse.getSfz_no() != null) {
                        String decryptedIdNo = new String(SecurityUtil.decrypt(getrealnameverifyresponse.getSfz_no().getBytes(), BaseYMTApp.getApp().getSession().getSessionKey()));
                        String name = getrealnameverifyresponse.getReal_name();
                        // Both values are only passed on when decryption gave a full identity
                        if (!TextUtils.isEmpty(decryptedIdNo) && !TextUtils.isEmpty(name)) {
                            idNo = decryptedIdNo;
                            realName = name;
                            router.faceAuthTask.setId_no(decryptedIdNo);
                            router.faceAuthTask.setUser_name(name);
                        }
                    }
                } catch (Exception exception) {
                    // On failure idNo and realName stay null. Only MD5 digests of the encrypted
                    // value and the session key are traced, a toast is shown, and the flow
                    // continues below.
                    LocalLog.log(exception, "com/cyrotec/app/mass/user/PluginActionRouter$3");
                    exception.printStackTrace();
                    Trace.errorTagged("ymt bank account data error info sfz:" + MD5.digest(getrealnameverifyresponse.getSfz_no().getBytes()), "com/cyrotec/app/mass/user/PluginActionRouter$3");
                    Trace.errorTagged("sessionKey:" + MD5.digest(BaseYMTApp.getApp().getSession().getSessionKey()), "com/cyrotec/app/mass/user/PluginActionRouter$3");
                    ToastUtil.show("\u8EAB\u4EFD\u4FE1\u606F\u5F02\u5E38");
                }
            }
            // Set on every good reply, whether or not decryption worked, so the task carries the
            // trade status the switch below reads.
            router.faceAuthTask.setResult_status(getrealnameverifyresponse.trade_verify_status_code);
            // The callback captures the current idNo, realName and verified, nulls included, for
            // use when face auth finishes.
            router.faceAuthTask.setOcrStatusCallBack(new PluginActionRouter$3$1(this, idNo, realName, verified));
            LogUtil.log("faceAuthTask:", router.faceAuthTask);
            // Verified plus autoStart skips the pages and starts face auth. The router's channel
            // is passed as a one-item list, or as an empty list when channel is null.
            if (verified && autoStart) {
                ArrayList<String> arraylist = new ArrayList<>();
                if (router.channel != null) {
                    arraylist.add(router.channel);
                }
                router.startFaceAuth(scenario, idNo, realName, arraylist, verified);
            } else if (PluginActionRouter.SCENARIO_TRADE_SECURE == scenario || PluginActionRouter.SCENARIO_TRADE_PAY == scenario) {
                // Trade code 0 opens the input page; 1, 2 or 3 open the result page; any other
                // code opens nothing.
                switch (getrealnameverifyresponse.trade_verify_status_code) {
                    case 0:
                        Intent intent = FaceAuthInputActivity.createIntent(router.faceAuthTask);
                        BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
                        return;

                    case 1:
                    case 2:
                    case 3:
                        Intent intent1 = FaceOcrResultActivity.createIntent(router.faceAuthTask);
                        BaseYMTApp.getApp().getCurrentActivity().startActivity(intent1);
                        break;
                }
            } else if (!(PluginActionRouter.SCENARIO_TRADE_SECURE == scenario || PluginActionRouter.SCENARIO_TRADE_PAY == scenario)) {
                router.updateLoadingState(1);
                LogUtil.log("ocr challenge");
                Intent intent2 = FaceAuthInputActivity.createIntent(router.faceAuthTask);
                BaseYMTApp.getApp().getCurrentActivity().startActivity(intent2);
            }
        } else {
            // A null or error reply sets loading state 2 and opens no page.
            router.updateLoadingState(2);
        }
    }

    
}
