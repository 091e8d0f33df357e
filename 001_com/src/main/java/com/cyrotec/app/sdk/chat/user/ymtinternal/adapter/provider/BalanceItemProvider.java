/*
 * Binds a balance-change card from its meta JSON. Six optional text fields are each rendered as
 * HTML and shown only when non-empty. A tap on the root layout opens the meta's target_url.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.BalanceMsgMeta;
import com.cyrotec.app.util.JsonHelper;

/**
 * 余额变动消息卡片
 */
@NBSInstrumented
public class BalanceItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        // A null meta returns before any view is touched and before a click listener is attached.
        BalanceMsgMeta msgMeta = JsonHelper.fromJson2(data.getMeta(), BalanceMsgMeta.class);
        if (msgMeta == null) {
            return;
        }
        // Visibility is set first from the same emptiness test, so an empty field hides a view
        // that a reused row may have shown. The text is set only when there is something to
        // render, so the hidden view keeps its old text.
        helper.setVisible(R.id.tv_title, !TextUtils.isEmpty(msgMeta.title));
        if (!TextUtils.isEmpty(msgMeta.title))
            helper.setText(R.id.tv_title, Html.fromHtml(msgMeta.title));

        helper.setVisible(R.id.tv_time, !TextUtils.isEmpty(msgMeta.time));
        if (!TextUtils.isEmpty(msgMeta.time))
            helper.setText(R.id.tv_time, Html.fromHtml(msgMeta.time));

        helper.setVisible(R.id.tv_desc, !TextUtils.isEmpty(msgMeta.desc));
        if (!TextUtils.isEmpty(msgMeta.desc))
            helper.setText(R.id.tv_desc, Html.fromHtml(msgMeta.desc));

        helper.setVisible(R.id.tv_change, !TextUtils.isEmpty(msgMeta.change));
        if (!TextUtils.isEmpty(msgMeta.change))
            helper.setText(R.id.tv_change, Html.fromHtml(msgMeta.change));


        helper.setVisible(R.id.tv_changes_detail, !TextUtils.isEmpty(msgMeta.change_detail));
        if (!TextUtils.isEmpty(msgMeta.change_detail))
            helper.setText(R.id.tv_changes_detail, Html.fromHtml(msgMeta.change_detail));

        // The button text also shows only when non-empty, but the tap target is the whole root
        // layout, not just this view.
        helper.setVisible(R.id.tv_btn, !TextUtils.isEmpty(msgMeta.btn_text));
        if (!TextUtils.isEmpty(msgMeta.btn_text))
            helper.setText(R.id.tv_btn, Html.fromHtml(msgMeta.btn_text));

        final BalanceMsgMeta finalMsgMeta = msgMeta;
        View rootView = (LinearLayout) helper.getView(R.id.ll_root);
        if (rootView != null) {
            rootView.
                    setOnClickListener(v -> jumpToTargetUrl(finalMsgMeta, v));
        }
    }

    private static void jumpToTargetUrl(BalanceMsgMeta meta, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // An empty or null target_url makes the tap do nothing apart from the click enter and exit
        // calls.
        if (!TextUtils.isEmpty(meta.target_url)) {
            PluginWorkHelper.jump(meta.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_template_balance;
    }
    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1009, 2009};
    }
}
