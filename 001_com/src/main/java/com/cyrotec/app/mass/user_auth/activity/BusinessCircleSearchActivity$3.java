/*
 * Handles a tap on a search history row by looking up the tapped entry in the activity's
 * historyList by position. If the entry's keyword passes validation, the handler fills the search
 * box, hides the keyboard, opens the result screen for a result under the activity's requestCode,
 * and saves the entry back to history. This relies on the row position indexing historyList
 * directly.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.stat.StatServiceUtil;

public class BusinessCircleSearchActivity$3 implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleSearchActivity activity;

    BusinessCircleSearchActivity$3(BusinessCircleSearchActivity businessCircleSearchActivity) {
        this.activity = businessCircleSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sensors tracking runs before the patch check, so the tap is recorded even when a patch
        // takes over the rest of the handler.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 8590, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        StatServiceUtil.trackEventWithValidation("business_circle_search", "function", "click_history_item");
        // An entry whose keyword fails validation triggers nothing beyond the analytics and
        // instrumentation calls around this block.
        if (BusinessCircleSearchActivity.accessValidateKeyword(this.activity, ((SearchEntity) this.activity.historyList.get(position)).searchString)) {
            this.activity.searchEditText.setText(((SearchEntity) this.activity.historyList.get(position)).searchString);
            this.activity.hideImm();
            this.activity.startActivityForResult(BusinessCircleSearchResultActivity.createIntent(((SearchEntity) this.activity.historyList.get(position)).searchString), this.activity.requestCode);
            BusinessCircleSearchActivity.accessSaveHistory(this.activity, (SearchEntity) this.activity.historyList.get(position));
        }
        NBSActionInstrumentation.onItemClickExit();
    }
}
