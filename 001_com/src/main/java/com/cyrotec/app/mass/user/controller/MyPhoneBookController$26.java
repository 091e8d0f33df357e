/*
 * Handles the reply to a contact download request and copies what it carries into the controller
 * and app preferences. A missing reply or one with an error status changes nothing. Otherwise the
 * reply is cast to the download response type. Its contact list, call info, IMEI string and total
 * count then each update their own state: the noServerContacts flag, callInfo plus a stored JSON
 * copy, a stored IMEI, and totalContactCount.
 */
package com.cyrotec.app.mass.user.controller;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.user.api.UserCenterApi;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MyPhoneBookController$26 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    MyPhoneBookController$26(MyPhoneBookController localPhoneBookController) {
        this.controller = localPhoneBookController;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7859, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response == null || response.isStatusError()) {
            return;
        }
        UserCenterApi.DownloadYmtContactResponse downloadYmtContactResponse1 = null;
        try {
            // A failed cast is logged and leaves the reference null, and every later check treats
            // a null reference like an empty reply.
            downloadYmtContactResponse1 = (UserCenterApi.DownloadYmtContactResponse)response;
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user/controller/MyPhoneBookController$26");
            e.printStackTrace();
        }
        // A null or empty result sets noServerContacts to true, while a result of, say, three
        // entries sets it to false.
        if (downloadYmtContactResponse1 != null && downloadYmtContactResponse1.result != null && downloadYmtContactResponse1.result.size() > 0) {
            this.controller.noServerContacts = false;
        } else {
            this.controller.noServerContacts = true;
        }
        // Call info is kept only when handle_type is positive, so a zero or negative value leaves
        // the previous callInfo and its stored JSON untouched.
        if (downloadYmtContactResponse1 != null && downloadYmtContactResponse1.call_info != null && downloadYmtContactResponse1.call_info.handle_type > 0) {
            this.controller.callInfo = downloadYmtContactResponse1.call_info;
            String callInfo = "";
            Gson gson = new Gson();
            try {
                CallInfoEntity callInfoEntity = this.controller.callInfo;
                if (!(gson instanceof Gson)) {
                    callInfo = gson.toJson(callInfoEntity);
                } else {
                    callInfo = NBSGsonInstrumentation.toJson((Gson) gson, callInfoEntity);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user/controller/MyPhoneBookController$26");
                e.printStackTrace();
            }
            // If serialization throws, callInfo stays empty and nothing is written under
            // call_info.
            if (!TextUtils.isEmpty(callInfo)) {
                AppPreferences.getInstance().getPreferences().edit().putString("call_info", callInfo).apply();
            }
        }
        // A missing or empty imei leaves the stored value as it was.
        if (downloadYmtContactResponse1 != null && !TextUtils.isEmpty(downloadYmtContactResponse1.imei)) {
            AppPreferences.getInstance().getPreferences().edit().putString(
                MyPhoneBookController.KEY_IMEI,downloadYmtContactResponse1.imei).apply();
        }
        // A count of zero or less keeps the previous totalContactCount.
        if (downloadYmtContactResponse1 != null && downloadYmtContactResponse1.all > 0) {
            this.controller.totalContactCount = downloadYmtContactResponse1.all;
        }

    }
}
