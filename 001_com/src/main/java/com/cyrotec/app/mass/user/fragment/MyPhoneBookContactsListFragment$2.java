/*
 * Click handler for the search clear control that records an analytics event and empties the
 * fragment's search field. It does not reset the list itself. If the search text watcher is
 * attached to that field, the empty text makes the watcher show all contacts again.
 */
package com.cyrotec.app.mass.user.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MyPhoneBookContactsListFragment$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookContactsListFragment fragment;

    MyPhoneBookContactsListFragment$2(MyPhoneBookContactsListFragment myPhoneBookContactsListFragment) {
        this.fragment = myPhoneBookContactsListFragment;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Click tracking runs before the patch proxy check, so it is recorded even when a patched
        // body replaces the rest of this method.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7962, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enter and exit instrumentation calls bracket the click work, and the early return
        // above skips both of them.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user/fragment/MyPhoneBookContactsListFragment$2");
        StatServiceUtil.trackEvent("my_focus_search", "click", "search_type_clear", "", "");
        this.fragment.searchEdit.setText("");
        NBSActionInstrumentation.onClickEventExit();
    }
}
