/*
 * Acts on API responses that carry an "action" object, which may open a jump URL through the
 * plugin helper and may finish the current activity. A response that arrives off the main looper
 * is re-posted through the plugin app's handler and handled there.
 */
package com.cyrotec.app.mass.preload.manager;

import android.os.Looper;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

import org.json.JSONObject;

public class ApiResponseHandler implements API.IOnResponseListener {
    public static final String ACTION = "action";

    private void handleAction(JSONObject action) {
        // optString gives an empty string when "jump" is absent, so nothing is opened.
        String jumpUrl = action.optString("jump");
        if (!TextUtils.isEmpty(jumpUrl)) {
            PluginWorkHelper.jump(jumpUrl);
        }
        // A missing "close_current" reads as false, so the activity is only finished when the flag
        // is explicitly true.
        boolean close = action.optBoolean("close_current");
        if (close && BaseYMTApp.getInstance().getCurrentActivity() != null) {
            BaseYMTApp.getInstance().getCurrentActivity().finish();
        }
    }

    private void dispatchOnMainThread(JSONObject o) {
        onResponse(o);
    }

    @Override
    public void onResponse(JSONObject o) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            YmtPluginApp.getHanler().post(() -> dispatchOnMainThread(o));
            return;
        }
        if (o.has(ACTION)) {
            handleAction(o.optJSONObject(ACTION));
        }
    }

}
