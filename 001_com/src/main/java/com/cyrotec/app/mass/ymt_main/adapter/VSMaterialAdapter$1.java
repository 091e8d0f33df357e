/*
 * Reacts to a tap on one material entry. When the captured MainPageStructEntity has an
 * actionTarget, it logs a stat event whose name is built from the adapter's pageId and whose
 * fields carry the tapped position. The label is material or category depending on the adapter's
 * viewType, and the jump follows the event. The entity and position are fixed when the listener is
 * built, while viewType and pageId are read from the adapter at click time.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Click handler for a material cover. It calls StatServiceUtil.trackEventWithParams and jumps only when the entity
 * has an actionTarget.
 */
public class VSMaterialAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final VSMaterialAdapter adapter;

    final MainPageStructEntity structEntity;

    final int position;

    VSMaterialAdapter$1(VSMaterialAdapter adapter, MainPageStructEntity mainPageStructEntity, int i) {
        this.adapter = adapter;
        this.structEntity = mainPageStructEntity;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When the PatchProxy result reports isSupported, the method returns here, skipping
        // tracking, the jump and onClickEventExit.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13587, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/adapter/VSMaterialAdapter$1");
        // With a null actionTarget only the surrounding instrumentation calls run.
        if (this.structEntity.actionTarget != null) {
            // Only the exact string "normal" picks the material label. Any other viewType falls to
            // the category branch.
            if (this.adapter.viewType.equals("normal")) {
                // With pageId 7 and position 3 the array is {"vs_page_7", "function", "material",
                // "source", "3"}. The position becomes text by appending it to an empty string.
                StatServiceUtil.trackEventWithParams(new String[]{"vs_page_" + this.adapter.pageId, "function", "material", "source", "" + this.position});
            } else {
                // Same array as the normal branch except that the third element is category.
                StatServiceUtil.trackEventWithParams(new String[]{"vs_page_" + this.adapter.pageId, "function", "category", "source", "" + this.position});
            }
            // Runs after StatServiceUtil.trackEventWithParams, with the same actionTarget as the jump target.
            PluginWorkHelper.jump(this.structEntity.actionTarget);
        }
        // Reached after a jump and also when actionTarget is null.
        NBSActionInstrumentation.onClickEventExit();
    }

}
