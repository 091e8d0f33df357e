/*
 * Handles a tap on a comment row. The user must have a bound phone number before the tap can open
 * the circle entry's page with its reply input showing. Without a bound phone, the user is sent to
 * SMS verification instead. With one, the row position is stored in the adapter's shared index,
 * the entry at that index is looked up, and the jump happens only when the comment was written by
 * someone other than the current user and the entry has a target URL.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserBusinessCircleListAdapter$27 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleListAdapter adapter;
    /**
     * Adapter list position of the circle entry that owns this comment, captured when the listener
     * was created.
     */
    final int position;
    final BusinessCircleCommentEntity commentEntity;

    UserBusinessCircleListAdapter$27(UserBusinessCircleListAdapter adapter, int i, BusinessCircleCommentEntity businessCircleCommentEntity) {
        this.adapter = adapter;
        this.position = i;
        this.commentEntity = businessCircleCommentEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The whole body runs only when PatchProxy reports that no patch handled the click.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9682, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$27");
            // This event fires on every unpatched tap, before the phone check, so taps that end in
            // verification are counted too.
            StatServiceUtil.trackEvent("comment_click", "function", "click");
            if (PhoneNumberManager.getInstance().hasBoundPhone()) {
                // The position is written into the adapter's shared index before the bounds check,
                // so the index is updated even when the lookup below is skipped.
                this.adapter.index = this.position;
                // The list may have shrunk since this listener was built, so the entry is read
                // only while the stored position is below the current size.
                if (this.adapter.index < this.adapter.getList().size()) {
                    UserBusinessCircleEntity entity = (UserBusinessCircleEntity) this.adapter.getList().get(this.adapter.index);
                    // Commenting on one's own comment does not open the reply input
                    if (this.commentEntity.from_customer_id != UserInfoManager.getInstance().getCustomerId()) {
                        StatServiceUtil.trackClickEvent("dynamic_go_click", "click", entity.style, this.adapter.source, null);
                        // An empty or null target URL skips the jump. Otherwise the flag is
                        // appended as an extra query parameter, so "page?id=5" becomes
                        // "page?id=5&show_input=true".
                        if (!TextUtils.isEmpty(entity.target_url)) {
                            PluginWorkHelper.jump(entity.target_url + "&show_input=true");
                        }
                    }
                }
            } else {
                // No bound phone: verification is started with an empty first argument and false,
                // using the adapter's context.
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.adapter.mContext, false);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
