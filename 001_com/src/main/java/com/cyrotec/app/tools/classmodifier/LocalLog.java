/*
 * Writes click and exception records to the xlog Log: a View becomes a JSON click record at info
 * level, a Throwable becomes a warning carrying its stack trace, and any other object is ignored.
 * Click records carry the current page, the view class, its id, its on-screen rect, the token, any
 * text and the stag.
 */
package com.cyrotec.app.tools.classmodifier;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.entity.ClickLogEntity;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.log.util.AliLogUtil;

public class LocalLog {
    private static Gson gson = new Gson();

    public static void log(Object o) {
        // Uses an empty tag, and the tag is passed to the module resolver only for throwables.
        log(o, "");
    }

    public static void log(Object o, String tag) {
        if (o instanceof View) {
            ClickLogEntity ec = new ClickLogEntity();
            View v = (View) o;
            try {
                // Page and view names are filled in only when a current activity exists. A failure
                // here is logged through this method's Throwable branch, and the click record is
                // still written afterwards.
                if (BaseYMTApp.getInstance().getCurrentActivity() != null) {
                    ec.c_Page = BaseYMTApp.getInstance().getCurrentActivity().getClass().getName();
                    ec.c_View = v.getClass().getSimpleName();
                }
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/tools/classmodifier/LocalLog");
                e.printStackTrace();
            }
            ec.vId = v.getId();
            Rect rect = new Rect();
            // The rect is in screen coordinates and stays all zeros if the view is not visible.
            // toShortString gives the form [left,top][right,bottom].
            v.getGlobalVisibleRect(rect);
            ec.rect = rect.toShortString();
            ec.c_lastPage = BaseYMTApp.getInstance().getToken();
            if (v instanceof TextView) {
                ec.content = ((TextView) v).getText().toString();
            }
            // The stag is set only when it is non-empty; otherwise the field keeps its default.
            if (!TextUtils.isEmpty(StagManager.getCurrentStag())) {
                ec.sTag = StagManager.getCurrentStag();
            }
            Log.i("click", gson.toJson(ec));
        } else if (o instanceof Throwable) {
            Throwable e = (Throwable) o;
            Log.w("throwable", "[%s]%s", AliLogUtil.resolveModule(tag), android.util.Log.getStackTraceString(e));
        }
    }
}
