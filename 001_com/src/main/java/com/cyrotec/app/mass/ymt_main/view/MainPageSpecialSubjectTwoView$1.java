/*
 * Click listener that opens the second entry of a subject's data list. It records the tap for
 * analytics, then lets a patch redirect take over the click. Otherwise it passes that entry's
 * target URL and title, plus the position captured at construction, to the owning view's
 * openSubjectLink, inside an enter and exit instrumentation pair. The twin listener does the same
 * for the first entry.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MainPageSpecialSubjectTwoView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ArrayList dateList;
    final int position;
    final MainPageSpecialSubjectTwoView subjectView;

    MainPageSpecialSubjectTwoView$1(MainPageSpecialSubjectTwoView view, ArrayList dateList, int position) {
        this.subjectView = view;
        this.dateList = dateList;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16212, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectTwoView$1");
        subjectView.openSubjectLink(((MainPageListDataEntity) dateList.get(0)).target_url, ((MainPageListDataEntity) dateList.get(0)).title, position);
        NBSActionInstrumentation.onClickEventExit();
    }
}
