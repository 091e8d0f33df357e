package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MainPageSpecialSubjectTwoView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ArrayList dateList;
    final int position;
    final MainPageSpecialSubjectTwoView subjectView;

    MainPageSpecialSubjectTwoView$2(MainPageSpecialSubjectTwoView view, ArrayList dateList, int position) {
        this.subjectView = view;
        this.dateList = dateList;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // If the proxy reports the call as supported, the patch has handled it and nothing after
        // this runs.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16213, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectTwoView$2");
        // Index 1 of a raw list is read twice, so the list needs at least two elements and that
        // one must be a MainPageListDataEntity, or this throws.
        subjectView.openSubjectLink(((MainPageListDataEntity) dateList.get(1)).target_url, ((MainPageListDataEntity) dateList.get(1)).title, position);
        NBSActionInstrumentation.onClickEventExit();
    }
}
