/*
 * Click handler for the search entry control that only logs the click and records a search-click
 * analytics event. It does not change the fragment's state.
 */
package com.cyrotec.app.mass.user.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MyPhoneBookContactsListFragment$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment fragment;

    MyPhoneBookContactsListFragment$4(MyPhoneBookContactsListFragment myPhoneBookContactsListFragment) {
        this.fragment = myPhoneBookContactsListFragment;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When the patch proxy handles the call, this return skips the local log, the analytics
        // event and the instrumentation pair, but not the click tracking made just before.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7964, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user/fragment/MyPhoneBookContactsListFragment$4");
        // This event uses the same my_focus_search category as the clear button handler and
        // differs only in its label.
        StatServiceUtil.trackEvent("my_focus_search", "click", "search_type_click", "", "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
