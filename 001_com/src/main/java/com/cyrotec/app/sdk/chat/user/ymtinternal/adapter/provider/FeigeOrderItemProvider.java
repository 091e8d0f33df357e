/*
 * Renders an order card from meta JSON. convert parses it, fills five text fields and hides the
 * enterprise name. It then shows or hides the jump button according to hide_jump_bt. A click on
 * the button passes through onFeigeOrderClick, which opens the meta url when it is non-empty.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.FeigeOrderMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

@NBSInstrumented
public class FeigeOrderItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {

        FeigeOrderMeta meta = null;
        try {
            meta = JsonHelper.fromJson2(item.getMeta(), FeigeOrderMeta.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/FeigeOrderItemProvider");
            e.printStackTrace();
        }

        // No views are updated when parsing fails or yields null.
        if (meta == null) {
            return;
        }
        // Each null field becomes "", so setText never receives null. Note that tv_trader_name is
        // filled from product_spec.
        helper.setText(R.id.tv_delivery_time, meta.time == null ? "" : meta.time)
                .setText(R.id.tv_material_name, meta.product_name == null ? "" : meta.product_name)
                .setText(R.id.tv_material_size, meta.product_size == null ? "" : meta.product_size)
                .setText(R.id.tv_material_amount, meta.product_num == null ? "" : meta.product_num)
                .setText(R.id.tv_trader_name, meta.product_spec == null ? "" : meta.product_spec)
                .setVisible(R.id.enterpise_name, false);


        // The button may be absent from the layout.
        TextView go_snxt_order_tv =  helper.getView(R.id.go_snxt_order_tv);
        if(go_snxt_order_tv != null){
            if(meta.hide_jump_bt){
                go_snxt_order_tv.setVisibility(View.GONE);
            }else{
                go_snxt_order_tv.setVisibility(View.VISIBLE);
                // An effectively final copy is needed for the lambda, because meta is assigned
                // inside the try.
                FeigeOrderMeta finalMeta = meta;
                go_snxt_order_tv.setOnClickListener(v -> onFeigeOrderClick(finalMeta, v));
            }
        }
    }

    /**
     * Brackets the jump with the NBSActionInstrumentation enter and exit calls. An empty url makes
     * the click do nothing else.
     */
    private static void onFeigeOrderClick(FeigeOrderMeta meta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(meta.url)) {
            PluginWorkHelper.jump(meta.url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for the order card.
        return R.layout.chat_ymt_manager_item_feige_order;
    }

    @Override
    public int[] getChildClickViewIds() {
        // Fixed id pair returned for this provider.
        return new int[]{1021, 2021};
    }


}
