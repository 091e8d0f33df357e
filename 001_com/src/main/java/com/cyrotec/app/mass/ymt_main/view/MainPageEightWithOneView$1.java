/*
 * Click handler for one extra entry of the view: it reports the click to the analytics and
 * instrumentation hooks, then opens the target URL of the owner's ninth list item, if there is
 * one.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class MainPageEightWithOneView$1 implements android.view.View.OnClickListener {

    
/* package */ MainPageEightWithOneView$1(MainPageEightWithOneView paramMainPageEightWithOneView) {
        this.owner = paramMainPageEightWithOneView;
    }

    @Override
    public void onClick(android.view.View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        com.cyrotec.app.tools.classmodifier.LocalLog.log(v,"com/cyrotec/app/mass/ymt_main/view/MainPageEightWithOneView$1");
        // Index 8 is the ninth entry, so with eight or fewer items the click is only logged and
        // nothing opens.
        if (owner.listData.size() >= 9) {
            PluginWorkHelper.jump(owner.listData.get(8).target_url);
        }
        // Runs on both branches, pairing with the enter call above.
        NBSActionInstrumentation.onClickEventExit();
    }

    final com.cyrotec.app.mass.ymt_main.view.MainPageEightWithOneView owner;
}
