/*
 * Opens the image link of its tile entity on click and labels the statistics event with the item's
 * secondTitle. Order: the auto-track report, then the patch hook, then the instrumentation enter
 * call. Next come the optional "main_page_operation_section" event and the PluginWorkHelper jump,
 * both skipped for a null link, and finally the exit call. The entity is fixed when the listener
 * is built, but the label is read from the item on each click.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainTileEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageBBViewItem$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageBBViewItem item;
    final MainTileEntity mainTileEntity;

    MainPageBBViewItem$4(MainPageBBViewItem item, MainTileEntity entity) {
        this.item = item;
        this.mainTileEntity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A patch that handles the call returns before the enter call, so the enter and exit calls
        // stay matched.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15748, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageBBViewItem$4");
        if (this.mainTileEntity.imageLink != null) {
            // The event is logged only for a non-empty secondTitle. The jump below does not depend
            // on this.
            if (this.item.secondTitle != null && !TextUtils.isEmpty(this.item.secondTitle)) {
                StatServiceUtil.trackEvent("main_page_operation_section", "function", this.item.secondTitle);
            }

            PluginWorkHelper.jump(this.mainTileEntity.imageLink);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
