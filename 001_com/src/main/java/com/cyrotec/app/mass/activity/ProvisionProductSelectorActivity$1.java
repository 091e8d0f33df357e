/*
 * Click handler for the title bar's right button, which ProvisionProductSelectorActivity labels
 * "search". It records the click with NBSEventTrace and opens QuickSearchActivity for a result,
 * which the activity's onActivityResult then handles.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class ProvisionProductSelectorActivity$1 implements View.OnClickListener {
	ProvisionProductSelectorActivity$1(ProvisionProductSelectorActivity ppf_selector) {
        this.activity = ppf_selector;
    }

    final ProvisionProductSelectorActivity activity;

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // 1001: 搜索页请求码
        activity.startActivityForResult(QuickSearchActivity.getIntent2Me(activity, 8, true), 1001);
    }

}
