/*
 * Handles taps on the comment submit control: it records the tap for analytics, lets an installed
 * hot patch take over, and otherwise, unless the tap repeats too quickly, logs a publish event and
 * hands the edit text's content to the owning view's submitComment.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowCommentInputView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentInputView inputView;

    FollowCommentInputView$1(FollowCommentInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    @EventInfo("{'eventID':'dynamic_list_comment_publish','eventName':'动态列表发布评论','function':'click:点击','position':'','source':'','relatedID':'','selectType':'','page':'动态列表','owner':'dev_owner'}")
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15615, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/FollowCommentInputView$1");
        // Repeat taps inside the 1000 threshold skip both the event and the submit, so one comment
        // is not sent twice.
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
            //统计埋点
            StatServiceUtil.trackEvent("dynamic_list_comment_publish", "function", "click");
            // Only zero-length text is refused here; text made only of spaces still passes.
            if (!TextUtils.isEmpty(inputView.inputEditText.getText()))
                inputView.submitComment(inputView.inputEditText.getText().toString());
        }
        // Reached on every path that called the enter hook, so the two stay paired.
        NBSActionInstrumentation.onClickEventExit();
    }
}
