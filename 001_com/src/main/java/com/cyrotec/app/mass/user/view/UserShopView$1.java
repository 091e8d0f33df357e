/*
 * Handles a click on a shop info card by recording an analytics event and then navigating. If the
 * captured entity has a non-empty target_url, it jumps there. Otherwise it builds an in-app map
 * link from the entity's latitude, longitude and location name. The view and entity are fixed at
 * construction and read only when the click arrives.
 */
package com.cyrotec.app.mass.user.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user.apiEntity.UserShopInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserShopView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserShopView shopView;
    final UserShopInfoEntity entity;

    UserShopView$1(UserShopView shopView, UserShopInfoEntity entity) {
        this.shopView = shopView;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When PatchProxy reports the call as supported, the handler returns here, after only the
        // auto-track call, so no instrumentation, stat event or navigation runs.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8443, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user/view/UserShopView$1");
        StatServiceUtil.trackEventWithExtras("user_card_page", "click", "shop_info", null, null);
        // Both null and zero-length count as empty, and either falls through to the map link.
        if (!TextUtils.isEmpty(entity.target_url)) {
            PluginWorkHelper.jump(entity.target_url);
        } else {
            // Only location_name is URI-encoded, and it fills both address and detail, e.g. "Main
            // St" becomes "Main%20St"; lat and lng are appended unencoded.
            String urlStr = "ymtpage://com.cyrotec.app.mass/show_map_location?latitude=" + entity.lat + "&longitude=" + entity.lng + "&address=" + Uri.encode(entity.location_name) + "&detail=" + Uri.encode(entity.location_name);
            PluginWorkHelper.jump(urlStr);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
