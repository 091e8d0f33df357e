/*
 * Binds an offer card: the parsed meta fills product name, HTML spec, price hint and price in one
 * chained call. A click opens the meta's target_url through jumpToOfferDetail, which records a
 * tracking event and jumps only when that URL is non-empty. Errors are logged and swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PurchaseOfferMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

@NBSInstrumented
public class PurchaseOfferCardItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        try {
            PurchaseOfferMeta meta = JsonHelper.fromJson2(data.getMeta(), PurchaseOfferMeta.class);
            // A null meta returns early, leaving the holder's views as a previous binding set
            // them.
            if(meta == null) return;

            // Each setter returns the holder, which allows the chain; the divider is hidden, and
            // only product_spec goes through Html.fromHtml.
            helper.setVisible(R.id.view_line, false)
                    .setText(2131300744, meta.product_name)
                    .setText(2131300737, Html.fromHtml(meta.product_spec))
                    .setText(2131299868, meta.product_price_hint)
                    .setText(2131300733, meta.product_price);
            // The lambda captures this binding's meta, so a click reads the target_url in effect
            // when convert ran.
            helper.getView(2131298412).setOnClickListener(view -> jumpToOfferDetail(meta, view));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaseOfferCardItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301599;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1045, 2045};
    }

    /**
     * Enter and exit are always paired; the event and jump happen together only for a non-empty
     * target_url.
     */
    private static void jumpToOfferDetail(PurchaseOfferMeta meta, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if(!TextUtils.isEmpty(meta.target_url)) {
            StatServiceUtil.trackEventWithValidation("chat_list", "function", "采购卡片点击");
            PluginWorkHelper.jump(meta.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
