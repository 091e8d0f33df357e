/*
 * Binds a call-guide chat message: the parsed meta supplies HTML message text and, for messages
 * not marked as the user's own, a button label and a click action that opens the meta's target URL
 * and records a tracking event. Parsing or binding errors are logged and swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PurchaseCallGuideMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class PurchaseCallGuideItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        try {
            PurchaseCallGuideMeta meta = JsonHelper.fromJson2(data.getMeta(), PurchaseCallGuideMeta.class);
            // A null meta returns before any view is touched, so the holder keeps text from its
            // previous binding.
            if (meta == null) return;
            // Html.fromHtml turns markup in message_txt into styled text.
            helper.setText(R.id.tv_message_txt, Html.fromHtml(meta.message_txt));
            // When isIs_mine() is true the whole block is skipped, so the button's text and
            // listener are neither set nor reset for this binding.
            if (!data.isIs_mine()) {
                // The label comes from button_text_two, while the tracking event below is named
                // after button_text_one.
                helper.setText(2131296514, meta.button_text_two);
                helper.getView(2131296514)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The guard uses the anonymous listener's own hashCode, so a fresh
                                // listener is created, and keyed, on every binding.
                                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaseCallGuideItemProvider$1");

                                // With an empty or null target_url the click does nothing beyond
                                // instrumentation, and the tracking event is recorded only when a
                                // jump happens.
                                if (!TextUtils.isEmpty(meta.target_url)) {
                                    PluginWorkHelper.jump(meta.target_url);
                                    StatServiceUtil.trackEventWithValidation("推荐采购商引导回电", "function", meta.button_text_one + "按钮点击");
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaseCallGuideItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301597;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1061, 2061};
    }
}
