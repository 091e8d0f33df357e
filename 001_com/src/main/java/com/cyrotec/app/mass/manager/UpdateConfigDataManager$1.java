/*
 * Handles the reply to the startup-config request that
 * UpdateConfigDataManager.requestStartupConfig sends. completedResponse narrows the generic
 * response and passes it to onStartupResponse. That method tracks an analytics event for every
 * reply, then hands a successful result back to the manager that created this callback.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.api.UpdateDataApi;
import com.cyrotec.app.stat.StatServiceUtil;

public class UpdateConfigDataManager$1 extends APICallback {
    public static ChangeQuickRedirect patchRedirect;
    final UpdateConfigDataManager manager;
     /**
      * Keeps the manager that sent the request, so the parsed config goes back to that same
      * instance.
      */
     UpdateConfigDataManager$1(UpdateConfigDataManager manager){
        super();
        this.manager = manager;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast expects an UpdateStartupConfigResponse; any other response type throws
        // ClassCastException here.
        onStartupResponse(request, (UpdateDataApi.UpdateStartupConfigResponse) response);
    }

    public void onStartupResponse(IAPIRequest request, UpdateDataApi.UpdateStartupConfigResponse response) {
        // When a patch held in patchRedirect claims this call, the patch runs and the body is
        // skipped; the same guard opens most methods in these files.
        if (PatchProxy.proxy(new Object[]{request, response}, this, patchRedirect, false, 1537, new Class[]{IAPIRequest.class, UpdateDataApi.UpdateStartupConfigResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        // The "user_active_ok" event is tracked before the status check, so failed replies are
        // counted too; "source" is "first" only when the process info reports the main process.
        StatServiceUtil.trackEventVarargs(new String[]{"user_active", "function", "user_active_ok", "select",
                BaseYMTApp.getApp().getProcessInfo().getProcessName(), "source", BaseYMTApp.getApp().getProcessInfo().isMainProcess() ? "first" : "not_first"});


        // Only status 0 with a non-null result reaches applyStartupConfig; any other reply ends
        // after the event.
        if (response.getStatus() == 0) {
            if (response.getResult() != null) {
                manager.applyStartupConfig(response.getResult(), response.toString());
            }
        }
    }
}
