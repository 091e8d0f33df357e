/*
 * Renders a cash red-packet card in the chat list. convert parses the message meta, copies the
 * seller and message ids into it and styles the card from red_packet_status and from who sent it.
 * It then sets a click listener that either refuses one's own packet with a toast or opens a
 * receive pop-up. The pop-up gets both the meta and the message.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SupplyRedPacketMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.SupplyRedPacketReceivePopUp;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class SupplyRedPacketItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, final YmtMessage item, int position) {
        try {
            // Seller and message ids are copied from the message into the meta so the pop-up
            // opened on click receives them together with the card data.
            SupplyRedPacketMeta meta = JsonHelper.fromJson2(item.getMeta(), SupplyRedPacketMeta.class);
            meta.sellerId = item.getCustomer_id();
            meta.msgId = String.valueOf(item.getMsgId());

            helper.setText(2131300053, meta.content);

            //待领取
            if (meta.red_packet_status == 0) {

                // While unclaimed (status 0), the overdue label is hidden and the background
                // depends on the sender: red for one's own packets, orange for received ones.
                helper.setVisible(R.id.red_packet_overdue_tv, false);

                if (item.isIs_mine()) {
                    helper.setBackgroundRes(R.id.layout_red_packet, R.drawable.shape_chat_red_packet_red_rectangle_bg);
                } else {
                    helper.setBackgroundRes(R.id.layout_red_packet, R.drawable.shape_chat_red_packet_orange_rectangle_bg);
                }
                helper.setBackgroundRes(2131300820, R.color.white);

            } else {
                // Any non-zero status shows the label: 1 reads as already claimed and every other
                // value as expired, so a status such as 2 or -1 is shown as expired.
                helper.setVisible(R.id.red_packet_overdue_tv, true);

                helper.setText(R.id.red_packet_overdue_tv, meta.red_packet_status == 1 ? "已领取" : "已过期");
                helper.setBackgroundRes(2131300820, R.color.text_color_282A35);

                if (item.isIs_mine()) {
                    helper.setBackgroundRes(R.id.layout_red_packet, R.drawable.shape_chat_red_packet_red_rectangle_overdue_bg);
                } else {
                    helper.setBackgroundRes(R.id.layout_red_packet, R.drawable.shape_chat_red_packet_orange_rectangle_overdue_bg);
                }
            }

            // Only status 1 shows the opened icon; unclaimed and expired packets both use the
            // closed icon.
            if (meta.red_packet_status == 1) {
                helper.setImageResource(R.id.red_packet_icon_iv, R.drawable.icon_red_packet_opened);
            } else {
                helper.setImageResource(R.id.red_packet_icon_iv, R.drawable.icon_red_packet);
            }

            helper.getView(R.id.layout_red_packet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two guards limit repeat taps: XClickUtil keyed on this listener's hash code,
                    // and, for received packets only, a 1000 ms quick-double-click check before
                    // the pop-up is created.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/SupplyRedPacketItemProvider$1");
                    // The sender cannot claim their own packet, so a centered toast replaces the
                    // pop-up.
                    if (item.isIs_mine()) {
                        ToastUtil.showInCenter("你不能领取自己发的红包");
                    } else {
                        if (!OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                            StatServiceUtil.trackEventWithParams("商品现金红包", "function", "红包卡片点击", "source", meta.red_packet_type);
                            SupplyRedPacketReceivePopUp redPacketReceivePopUp = new SupplyRedPacketReceivePopUp(context);
                            // The pop-up is built with the chat context and handed the meta, now
                            // carrying seller and message ids, plus the message itself.
                            redPacketReceivePopUp.setData(meta, item);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } catch (Exception e) {
            // An exception thrown before the listener is attached leaves it unset for this bind;
            // the error is only logged and printed.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SupplyRedPacketItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301618;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1052, 2052};
    }
}
