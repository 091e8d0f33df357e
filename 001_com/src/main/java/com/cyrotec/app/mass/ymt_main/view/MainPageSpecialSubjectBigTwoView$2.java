/*
 * Counterpart of the first-item listener for the second item, so a tap sends the target URL and
 * title of the item at index 1, plus the captured role, to the owner's statAndJump unless the
 * redirect patch handles it.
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

public class MainPageSpecialSubjectBigTwoView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageSpecialSubjectBigTwoView owner;
    final ArrayList val$items;
    final int val$role;

    MainPageSpecialSubjectBigTwoView$2(MainPageSpecialSubjectBigTwoView owner, ArrayList arrayList, int i) {
        this.owner = owner;
        this.val$items = arrayList;
        this.val$role = i;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16164, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectBigTwoView$2");
            // Needs at least two elements in val$items; for example, a list of size 1 makes get(1)
            // throw IndexOutOfBoundsException, and the element read must be a
            // MainPageListDataEntity or the cast fails.
            this.owner.statAndJump(((MainPageListDataEntity) this.val$items.get(1)).target_url, ((MainPageListDataEntity) this.val$items.get(1)).title, this.val$role);
            // This line is not reached if statAndJump throws, because no finally block surrounds
            // the enter and exit pair.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
