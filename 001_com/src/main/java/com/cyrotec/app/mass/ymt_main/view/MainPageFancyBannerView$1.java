/*
 * Selection listener for the banner: when an item is selected it stores that position on the
 * banner and asks the banner's page entity to make its list data visible, with the work wrapped in
 * analytics and instrumentation hooks.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MainPageFancyBannerView$1 implements android.widget.AdapterView.OnItemSelectedListener {

    
/* package */ MainPageFancyBannerView$1(com.cyrotec.app.mass.ymt_main.view.MainPageFancyBannerView paramMainPageFancyBannerView) {
        this.banner = paramMainPageFancyBannerView;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
        // Written straight into the banner's field, so banner code that reads it sees the latest
        // selection.
        banner.position = position;
        banner.pageEntity.setListDataVisible();
        NBSActionInstrumentation.onItemSelectedExit();
    }

    /**
     * Losing the selection leaves the stored position and visibility unchanged.
     */
    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }

    final com.cyrotec.app.mass.ymt_main.view.MainPageFancyBannerView banner;
}
