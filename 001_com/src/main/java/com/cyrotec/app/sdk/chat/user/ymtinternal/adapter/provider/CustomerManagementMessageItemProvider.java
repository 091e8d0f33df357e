/*
 * Binds a customer-management push card from the message meta JSON. It fills title, subtitle and
 * sub-content as HTML, a portrait image, an optional numeric red dot, and a button label. The
 * whole card container jumps to the entity's targetUrl when tapped and records an event named
 * after the button. A null entity returns before any view is touched. Any exception during binding
 * is logged and swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.apiEntity.CustomerManagementMessageEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class CustomerManagementMessageItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        try {
            // The entity is captured by the click listener below, so the click reads its targetUrl
            // and buttonName at tap time.
            final CustomerManagementMessageEntity entity = JsonHelper.fromJson2(item.getMeta(), CustomerManagementMessageEntity.class);
            if (entity == null) {
                return;
            }
            // The image frame is always hidden for this card type.
            helper.setGone(R.id.fl_image, false);
            // Each text field is written only when non-empty and is parsed as HTML, so markup in
            // the meta renders as styled text.
            if (!TextUtils.isEmpty(entity.title)) {
                helper.setText(R.id.tv_title, Html.fromHtml(entity.title));
            }
            if (!TextUtils.isEmpty(entity.subTitle)) {
                helper.setText(R.id.tv_visiting_status, Html.fromHtml(entity.subTitle));
            }
            if (!TextUtils.isEmpty(entity.subContent)) {
                helper.setText(R.id.tv_pending_status, Html.fromHtml(entity.subContent));
            }
            if (!TextUtils.isEmpty(entity.portrait)) {
                ImageLoadManager.loadImage(context, entity.portrait, (ImageView) helper.getView(R.id.iv_portrait));
            }
            // A positive redCount shows the dot in number style with that count, and zero or
            // negative hides it.
            if (entity.redCount > 0) {
                helper.setGone(R.id.rd, true);
                RedDot redDot = (RedDot) helper.getView(R.id.rd);
                // The dot is switched to number style before the count is set.
                redDot.init(RedDotStyle.NUMBER);
                redDot.setNumber(entity.redCount);
            } else {
                helper.setGone(R.id.rd, false);
            }
            if (!TextUtils.isEmpty(entity.buttonName)) {
                helper.setText(R.id.customer_management_app_upgrade_btn_upgrade, entity.buttonName);
            }
            // The listener is installed only when there is a target, and it is replaced on every
            // bind.
            if (!TextUtils.isEmpty(entity.targetUrl)) {
                helper.getView(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The double-tap guard is keyed on this listener's hash, and each bind
                        // creates a new listener.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v,"com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/CustomerManagementMessageItemProvider$1");
                        PluginWorkHelper.jump(entity.targetUrl);
                        // The event is tracked after the jump is requested, with the button name
                        // appended to "点击".
                        StatServiceUtil.trackEvent("客户管理推送卡片", "function", "点击" + entity.buttonName);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // Removing the listener keeps a recycled row from opening the previous message's
                // target.
                helper.getView(R.id.layout_container).setOnClickListener(null);
            }
        } catch (Exception e) {
            // Exceptions from parsing, HTML rendering or the red dot are all logged here and do
            // not reach the adapter.
            LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/CustomerManagementMessageItemProvider");
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return 2131301566;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1057, 2057};
    }
}
