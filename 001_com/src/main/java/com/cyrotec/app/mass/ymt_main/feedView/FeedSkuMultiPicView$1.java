/*
 * Opens the feed entry's target link when any cell of the adapter view is clicked. Every cell
 * shares one entity, so position and id go only to the analytics call and the patch arguments. The
 * click is recorded for analytics first. A hot patch may then take over. Otherwise the jump runs
 * between the timing instrumentation's enter and exit calls.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

public class FeedSkuMultiPicView$1 implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FeedSkuMultiPicView hostView;
    final UserBusinessCircleEntity entity;

    FeedSkuMultiPicView$1(FeedSkuMultiPicView hostView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.hostView = hostView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // When a Robust patch handles this method, isSupported is true and we return before
        // onItemClickEnter, so the enter and exit calls stay paired.
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 13976, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // TextUtils.isEmpty is true for null as well as an empty string, so an entry with no link
        // does nothing beyond the tracking calls.
        if (!TextUtils.isEmpty(this.entity.target_url)) {
            PluginWorkHelper.jump(this.entity.target_url);
        }
        NBSActionInstrumentation.onItemClickExit();
    }
}
