/*
 * Binds a broadcast card: title and button text rendered from HTML, a description section rebuilt
 * in code from the content list, and a title-bar click that records an event and jumps to the
 * entity's target URL. Every step sits inside one try, so any exception is logged and the
 * remaining steps of that binding are skipped.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.apiEntity.PurchaserBroadCastEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

public class PurchaserBroadCastItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        PurchaserBroadCastEntity entity;
        try {
           // entity is assigned only once, which keeps it effectively final so the anonymous
           // listener can capture it.
           entity = JsonHelper.fromJson2(data.getMeta(), PurchaserBroadCastEntity.class);
           if(entity == null) return;
            // Title and button are cleared when empty, so a recycled holder does not keep the
            // previous text.
            helper.setText(R.id.title, TextUtils.isEmpty(entity.title) ? "" : Html.fromHtml(entity.title));
            helper.setText(2131299908, TextUtils.isEmpty(entity.button) ? "" : Html.fromHtml(entity.button));

            LinearLayout llDescription = helper.getView(R.id.ll_description);
            // Description rows are rebuilt from scratch on each binding; without this they would
            // pile up on reused holders.
            llDescription.removeAllViews();
            if(!ListUtil.isEmpty(entity.content)) {
                // Each string gets its own horizontal wrapper with full width, wrap height and
                // px_12 margins above and below, holding one TextView.
                for (String description : entity.content) {
                    final LinearLayout linearLayout = new LinearLayout(context);
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, this.context.getResources().getDimensionPixelSize(R.dimen.px_12), 0, this.context.getResources().getDimensionPixelSize(R.dimen.px_12));
                    linearLayout.setLayoutParams(layoutParams);
                    TextView textView = new TextView(context);
                    // The px_28 dimension is converted to sp because setTextSize(float) interprets
                    // its argument as sp.
                    textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
                    textView.setTextColor(this.context.getResources().getColor(2131099765));
                    // Each description is rendered as HTML, like the title and button.
                    textView.setText(Html.fromHtml(description));
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.addView(textView);
                    llDescription.addView(linearLayout);
                }
            }

            // A new listener replaces the old one on every binding.
            helper.getView(R.id.rl_title_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keyed on this listener's hashCode; a repeated click returns before tracking.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaserBroadCastItemProvider$1");
                    // Recorded on every accepted click, even when target_url is empty and no jump
                    // follows.
                    StatServiceUtil.trackEventWithValidation(
                            "聊天_采购商播报卡片",
                            "function",
                            "点击卡片");
                    if (!TextUtils.isEmpty(entity.target_url)) {
                        PluginWorkHelper.jump(entity.target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            // Logged and printed; the card keeps whatever was bound before the failure.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaserBroadCastItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301601;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1071, 2071};
    }
}
