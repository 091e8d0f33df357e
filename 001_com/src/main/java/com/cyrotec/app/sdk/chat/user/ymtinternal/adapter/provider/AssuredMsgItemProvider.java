/*
 * Binds a contract card. The meta's amount is shown as a price divided by 100, and a tap on the
 * root layout opens one of two contract pages depending on the row's view type.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.entity.AssuredMsgMeta;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.math.BigDecimal;

/**
 * 合同消息卡片
 */
@NBSInstrumented
public class AssuredMsgItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder ymtBaseViewHolder, YmtMessage model, int index) {
        AssuredMsgMeta meta = null;
        try {
            // If parsing yields null, reading amt throws and the exception is caught. meta then
            // stays null, so the tap handler opens nothing.
            AssuredMsgMeta cardMeta = JsonHelper.fromJson2(model.getMeta(), AssuredMsgMeta.class);
            meta = cardMeta;
            // BigDecimal division by 100 always terminates and avoids binary rounding; an amt of
            // 12345 gives the value 123.45 after the ¥ sign.
            ymtBaseViewHolder.setText(R.id.tv_price, "¥" + BigDecimal.valueOf(cardMeta.amt).
                    divide(BigDecimal.valueOf(100)).toPlainString());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/AssuredMsgItemProvider");
            e.printStackTrace();
        }

        // meta is assigned more than once, so it is copied into an effectively final local that
        // the lambda can capture.
        final AssuredMsgMeta finalMeta = meta;
        View rootView = (LinearLayout) ymtBaseViewHolder.getView(R.id.ll_root);
        if (rootView != null) {
            rootView.
                    setOnClickListener(v -> jumpToContract(index, finalMeta, v));
        }
    }

    /**
     * Rows with a view type above 2000 and a meta open the preview page with status=0, the peer
     * uid as dialog_id, and the contract id. Other rows with a meta open the check page with only
     * the contract id. Without a meta, nothing opens.
     */
    private void jumpToContract(int position, AssuredMsgMeta meta, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);

        if (adapter.getItemViewType(position) > 2000 && meta != null) {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=assured_contract_preview&status=0&dialog_id=" + meta.peer_uid +
                    "&contract_id=" + meta.contract_id);
        } else {
            if (meta != null) {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=assured_contract_check" +
                        "&contract_id=" + meta.contract_id);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_template_assured_card;

    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1019, 2019};
    }
}
