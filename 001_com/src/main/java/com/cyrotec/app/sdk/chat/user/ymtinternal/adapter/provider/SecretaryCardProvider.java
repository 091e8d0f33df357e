/*
 * Binds a secretary card message. The meta JSON gives the card text, an optional product,
 * location, count with unit and price, and a purchaser id. That id is passed to the rights manager
 * when the call icon is tapped. Each optional field has its own row, shown only when its value is
 * present.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.RightsManager;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SecretaryCardMsgMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

@NBSInstrumented
public class SecretaryCardProvider extends BaseItemProvider {

    @Override
    public int getLayoutId() {
        return 2131301608;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{2043, 1043};
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, YmtMessage item, int position) {
        // Parsing has its own try, so a bad meta is logged and leaves the variable null. A null
        // meta skips the rest of the bind without touching the view.
        SecretaryCardMsgMeta secretaryCardMsgMeta = null;
        try {
            secretaryCardMsgMeta = JsonHelper.fromJson2(item.getMeta(), SecretaryCardMsgMeta.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SecretaryCardProvider");
            e.printStackTrace();
        }
        if (null != secretaryCardMsgMeta) {
            viewHolder.setText(R.id.quick_card_content, secretaryCardMsgMeta.content);
            // Each optional row is set both ways on every bind, so a recycled view never keeps a
            // row from an earlier card.
            if (secretaryCardMsgMeta.productName != null && !TextUtils.isEmpty(secretaryCardMsgMeta.productName)) {
                viewHolder.setVisibility(R.id.ll_product, true);
                viewHolder.setText(R.id.tv_product_name, secretaryCardMsgMeta.productName);
            } else {
                viewHolder.setVisibility(R.id.ll_product, false);
            }
            if (secretaryCardMsgMeta.locationName != null && !TextUtils.isEmpty(secretaryCardMsgMeta.locationName)) {
                viewHolder.getView(R.id.ll_location).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_location_name, secretaryCardMsgMeta.locationName);
            } else {
                viewHolder.getView(R.id.ll_location).setVisibility(View.GONE);
            }
            // Count is hidden when it is null, empty, or exactly the string "0". The comparison is
            // textual, so "00" is still shown. The unit is appended with no space: count "5" and
            // unit "kg" give "5kg".
            if (secretaryCardMsgMeta.count != null && !TextUtils.isEmpty(secretaryCardMsgMeta.count) && !"0".equals(secretaryCardMsgMeta.count)) {
                viewHolder.getView(R.id.ll_count).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_count, secretaryCardMsgMeta.count + ((TextUtils.isEmpty(secretaryCardMsgMeta.unit) ? "" : secretaryCardMsgMeta.unit)));
            } else {
                viewHolder.getView(R.id.ll_count).setVisibility(View.GONE);
            }
            if (secretaryCardMsgMeta.price != null && !TextUtils.isEmpty(secretaryCardMsgMeta.price)) {
                viewHolder.getView(R.id.ll_price).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_price, secretaryCardMsgMeta.price);
            } else {
                viewHolder.getView(R.id.ll_price).setVisibility(View.GONE);
            }
            // The lambda needs an effectively final variable, and secretaryCardMsgMeta is
            // reassigned inside the try, so a copy is captured instead.
            SecretaryCardMsgMeta finalSecretaryCardMsgMeta = secretaryCardMsgMeta;
            viewHolder.getView(R.id.iv_call).setOnClickListener((view) -> onCallClick(finalSecretaryCardMsgMeta, view));
        }
    }

    /**
     * Passes the purchaser id from the captured meta to RightsManager.callPhone, between the click
     * instrumentation calls.
     */
    private static void onCallClick(SecretaryCardMsgMeta payloadMeta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        RightsManager.getInstance().callPhone(payloadMeta.purchaseCid);
        NBSActionInstrumentation.onClickEventExit();
    }
}
