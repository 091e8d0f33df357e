/*
 * Per-item click handler created by the adapter: each instance keeps the list entity it was built
 * for and, on click, reports the click to the analytics and instrumentation hooks, then jumps to
 * that entity's target URL.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class MainPageEightWithOneView$MainPageSubFunctionItemAdapter$1 implements android.view.View.OnClickListener {

    
/* package */ MainPageEightWithOneView$MainPageSubFunctionItemAdapter$1(com.cyrotec.app.mass.ymt_main.view.MainPageEightWithOneView.MainPageSubFunctionItemAdapter paramMainPageSubFunctionItemAdapter, com.cyrotec.app.plugin.common.entity.MainPageListDataEntity paramMainPageListDataEntity) {
        this.adapter = paramMainPageSubFunctionItemAdapter;
        this.entity = paramMainPageListDataEntity;
    }

    @Override
    public void onClick(android.view.View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.cyrotec.app.tools.classmodifier.LocalLog.log(v,"com/cyrotec/app/mass/ymt_main/view/MainPageEightWithOneView$MainPageSubFunctionItemAdapter$1");
        // Uses the entity captured at construction rather than the clicked view's position, so the
        // destination is fixed when the listener is made; a rebound row needs a new listener to
        // change targets.
        PluginWorkHelper.jump(entity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }

    final com.cyrotec.app.mass.ymt_main.view.MainPageEightWithOneView.MainPageSubFunctionItemAdapter adapter;
    final com.cyrotec.app.plugin.common.entity.MainPageListDataEntity entity;
}
