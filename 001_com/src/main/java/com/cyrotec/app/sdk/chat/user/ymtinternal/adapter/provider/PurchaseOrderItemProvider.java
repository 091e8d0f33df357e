/*
 * Binds a purchase order card from parsed meta and, on click, opens the order's URL with a stag
 * tracking parameter added when the URL lacks one. Only parsing is inside the try; the text
 * binding and listener setup run outside it, so an exception there reaches the caller. A parse
 * failure leaves meta null and convert returns without touching the views.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PurchaseOrderMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.net.URLEncoder;

@NBSInstrumented
public class PurchaseOrderItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        // Declared outside the try so the binding code below can use it after parsing.
        PurchaseOrderMeta meta = null;
        try {
            meta = JsonHelper.fromJson2(data.getMeta(), PurchaseOrderMeta.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaseOrderItemProvider");
            e.printStackTrace();
        }
        if (meta == null) return;

        // Texts are composed here: source gets a prefix, and name, amount and unit are joined with
        // no separator.
        helper.setVisible(R.id.view_line, false)
                .setText(2131300726, "来自" + meta.source)
                .setText(2131300744, meta.product_name + meta.product_amount + StringUtil.getUnit(meta.product_unit))
                .setText(2131300728, Html.fromHtml(meta.product_frequency + "|" + meta.product_spec))
                .setText(2131300733, meta.product_price / 100.0F + "元/" + StringUtil.getUnit(meta.product_unit));

        // meta is assigned twice above, so the lambda needs this effectively final copy.
        PurchaseOrderMeta finalMeta = meta;
        helper.getView(2131298407).setOnClickListener(view -> jumpToOrderDetail(finalMeta, view));
    }

    @Override
    public int getLayoutId() {
        return 2131301600;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1024, 2024};
    }

    /**
     * Three cases: a URL containing "stag=" anywhere is used unchanged; "p?a=1" becomes
     * "p?a=1&stag=..."; "p" becomes "p?stag=..."; the value is the encoded JSON
     * %7B%22st_channel_l2%22%3A%22chat_details_card%22%7D.
     */
    private static void jumpToOrderDetail(PurchaseOrderMeta meta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if(!TextUtils.isEmpty(meta.url)) {
            if (meta.url.contains("stag=")) {
                //已经包含stag这个字段
                PluginWorkHelper.jump(meta.url);
            } else if (meta.url.contains("?")) {
                PluginWorkHelper.jump(meta.url + "&stag=" + URLEncoder.encode("{\"st_channel_l2\":\"chat_details_card\"}"));
            } else {
                PluginWorkHelper.jump(meta.url + "?stag=" + URLEncoder.encode("{\"st_channel_l2\":\"chat_details_card\"}"));
            }
        }
        // Reached whether or not a jump happened, keeping enter and exit paired.
        NBSActionInstrumentation.onClickEventExit();
    }
}
