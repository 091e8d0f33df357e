/*
 * Listens for selection changes on a RadioGroup, stores the newly checked id in the activity's
 * checkedId field and writes it to the error log through LogUtil.e.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.RadioGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.log.util.LogUtil;

/**
 * Records a tab change into checkedId and logs it.
 */
public class SellerMainActivity$1 implements RadioGroup.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SellerMainActivity this$0;

    SellerMainActivity$1(SellerMainActivity this$0) {
        this.this$0 = this$0;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Analytics tracking runs before the patch check, so SensorsData records the selection
        // even when a Robust patch replaces the rest of the body.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        // Re-selecting the id already in checkedId changes nothing and logs nothing.
        if (!PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 13153, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported && this.this$0.checkedId != checkedId) {
            this.this$0.checkedId = checkedId;
            LogUtil.e("if(main_tabs != null)  main_tabs.checkedId " + checkedId);
        }
    }
}
