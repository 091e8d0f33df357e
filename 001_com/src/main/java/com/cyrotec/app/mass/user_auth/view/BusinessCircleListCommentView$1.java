/*
 * Click handler that sends a tap on a list entry either to the entry's in-app link or to its
 * detail page, using the entity captured at construction. Each tap is first reported to the
 * analytics hook. The patch proxy is then consulted. Only when no patch claims the call do the
 * enter/exit instrumentation pair, the local log, the stat event and the routing run.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListCommentView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListCommentView listView;
    final UserBusinessCircleEntity entity;

    BusinessCircleListCommentView$1(BusinessCircleListCommentView businessCircleListCommentView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.listView = businessCircleListCommentView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // isSupported is true when a hot-patched implementation already handled the click, so the
        // original body runs only when it is false.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10630, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/view/BusinessCircleListCommentView$1");
            StatServiceUtil.trackEventWithValidation("go_comment_detail", "function", "click");
            // The URL is used only when it is non-empty and style is one of the five listed
            // values. For example, style "qa" with a URL jumps to that URL. Style "qa" with an
            // empty URL, or a style outside the list with a URL, falls back to the detail page
            // opened by dynamic_id and the stat tag.
            if (TextUtils.isEmpty(this.entity.target_url) || !("article".equals(this.entity.style) || "qa".equals(this.entity.style) || "left_pic".equals(this.entity.style) || "video_full".equals(this.entity.style) || "sub_list".equals(this.entity.style))) {
                PluginWorkHelper.goDynamicDetails(this.entity.dynamic_id, this.entity.getStag());
            } else {
                PluginWorkHelper.jump(this.entity.target_url);
            }
            // Closes the enter call above; both sit inside the patch check, so a patched click
            // records neither.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
