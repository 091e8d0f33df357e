/*
 * Click handler for an order card in chat: it checks the order id, shows a progress dialog, and
 * requests the order details asynchronously with an OrderItemProvider$1$1 callback that routes the
 * user by the reply. The callback reads the meta given here, and it fills in the cost field, so
 * listener and callback share this state.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.OrderMsgMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class OrderItemProvider$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final OrderItemProvider provider;

    final OrderMsgMeta meta;
    /**
     * Filled in by the callback after a successful detail reply, and 0 until then.
     */
    long cost;

    OrderItemProvider$1(OrderItemProvider orderItemProvider, OrderMsgMeta orderMsgMeta) {
        this.provider = orderItemProvider;
        this.meta = orderMsgMeta;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // A patched click returns before the instrumentation enter call, so no exit call is needed
        // on this path.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24641, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/OrderItemProvider$1");
        // A null or empty order id stops here with a toast, and the exit call keeps the enter/exit
        // pair balanced on this early return.
        if (TextUtils.isEmpty(this.meta.order_id)) {
            ToastUtil.show("无效的订单");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The dialog needs an Activity, so other contexts send the request with no dialog; the
        // callback still calls dismissDialog.
        if (this.provider.ctx instanceof Activity) {
            DialogHelper.showProgressDialog((Activity) this.provider.ctx);
        }
        // The last argument tags the request with its source channel as a JSON string; each click
        // sends a fresh request with a fresh callback.
        API.sendAsyncToTag(new NativeChatTransactionOrderApi.OrderDetailRequest(this.meta.order_id), new OrderItemProvider$1$1(this), "{\"st_channel_l2\":\"chat_details_card\"}");
        NBSActionInstrumentation.onClickEventExit();
    }
}
