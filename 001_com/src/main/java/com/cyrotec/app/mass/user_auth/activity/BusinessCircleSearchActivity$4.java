/*
 * Handles a tap on a hot word: the hot word captured at construction is copied into the search
 * box. If that hot word carries a target URL, the plugin helper is asked to open the URL, passing
 * the activity's requestCode. Each listener serves exactly one hot word.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.HotWordEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleSearchActivity$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleSearchActivity activity;
    final HotWordEntity hotWord;

    BusinessCircleSearchActivity$4(BusinessCircleSearchActivity businessCircleSearchActivity, HotWordEntity hotWordEntity) {
        this.activity = businessCircleSearchActivity;
        this.hotWord = hotWordEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8591, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/activity/BusinessCircleSearchActivity$4");
        // The text is set even when there is no target URL, so a hot word without a URL only fills
        // the box and starts nothing here.
        this.activity.searchEditText.setText(this.hotWord.name);
        // TextUtils.isEmpty treats null and the empty string alike, so either value skips the
        // jump.
        if (!TextUtils.isEmpty(this.hotWord.target_url)) {
            PluginWorkHelper.jumpForResult(this.hotWord.target_url, this.activity.requestCode);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
