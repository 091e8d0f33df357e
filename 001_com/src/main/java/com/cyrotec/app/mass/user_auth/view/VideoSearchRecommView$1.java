/*
 * Handles a tap on one recommended item. After click tracking and a patch check, it ignores a
 * repeated tap that falls within the 500 threshold. Otherwise it opens the item's target_url
 * through the plugin jump helper. Each listener stays tied to the entity it was created with, so
 * the same view opens whatever that entity's URL holds when the tap happens.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VideoSearchRecommView$1 implements View.OnClickListener {
    final VideoSearchRecommView recommView;
    final TreasureListEntity entity;

    VideoSearchRecommView$1(VideoSearchRecommView videoSearchRecommView, TreasureListEntity treasureListEntity) {
        this.recommView = videoSearchRecommView;
        this.entity = treasureListEntity;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11201, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/VideoSearchRecommView$1");
        // 忽略快速重复点击
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // A null or empty target_url makes the tap do nothing beyond tracking.
        if (!TextUtils.isEmpty(this.entity.target_url)) {
            PluginWorkHelper.jump(this.entity.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
