/*
 * Renders a supply product card inside a chat message list. convert parses the message's JSON meta
 * and fills the card: image, name, price, source line and an optional copywriting line. It then
 * attaches two click handlers. A copywriting tap opens the meta's link through the chat support
 * holder's plugin provider and logs a stat event. A tap on the goods area logs an event and jumps
 * to a supply detail page built from supply_id. Each handler runs between the instrumentation
 * enter and exit calls.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SupplyCardMsgMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.JsonHelper;

import java.net.URLEncoder;

@NBSInstrumented
public class SupplyCardMsgItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        // When parsing yields null, the method returns before touching any view, so the row keeps
        // whatever a recycled holder last showed.
        SupplyCardMsgMeta meta = JsonHelper.fromJson2(item.getMeta(), SupplyCardMsgMeta.class);
        if (meta == null) return;
        if (!TextUtils.isEmpty(meta.product_img)) {
            ImageView iv = (ImageView) helper.getView(R.id.iv_sendgoods_goodsimage);
            if (iv != null) {
                // The image is requested as a square of px_159 on both sides, so PicUtil can build
                // a scaled URL for it, and is drawn with corners rounded by px_6.
                int width = SizeUtil.px(R.dimen.px_159);
                int higth = SizeUtil.px(R.dimen.px_159);
                String finalPath = PicUtil.PicUrl4Scale(meta.product_img, width, higth);
                ImageLoadManager.loadCornerImage(context, finalPath, iv, context.getResources().getDimensionPixelSize(R.dimen.px_6));
            }
        }
        if (!TextUtils.isEmpty(meta.product_name)) {
            helper.setText(R.id.tv_sendgoods_goodname, meta.product_name);
        }
        if (!TextUtils.isEmpty(meta.price_str)) {
            helper.setText(R.id.tv_sendgoods_goodamount, meta.price_str);
        }
        helper.setText(R.id.tv_sendgoods_desc, "来自" + meta.source);
        helper.setVisible(R.id.xyq_text, false);

        // The copywriting line appears only on cards received from the other party; on one's own
        // cards it is always set to GONE.
        TextView tvCopywriting = (TextView) helper.getView(R.id.tv_sendgoods_copywriting);
        boolean isMine = item.isIs_mine();
        if (!isMine) {
            if (tvCopywriting != null) {
                if (meta.copywriting != null && !TextUtils.isEmpty(meta.copywriting)) {
                    tvCopywriting.setVisibility(View.VISIBLE);
                    tvCopywriting.setText(meta.copywriting);
                    // A click handler is attached only when both a link and copywriting exist;
                    // otherwise the listener is cleared so a recycled view does not keep opening
                    // an earlier card's link.
                    if (meta.link != null && !TextUtils.isEmpty(meta.link) && !TextUtils.isEmpty(meta.copywriting)) {
                        tvCopywriting.setOnClickListener(v -> onCopywritingClick(meta, v));
                    } else {
                        tvCopywriting.setOnClickListener(null);
                    }
                } else {
                    tvCopywriting.setVisibility(View.GONE);
                }
            }
        } else {
            if (tvCopywriting != null) {
                tvCopywriting.setVisibility(View.GONE);
            }
        }

        // Tapping the goods area opens the supply detail page whoever sent the card.
        View layoutGoodsDetail = helper.getView(R.id.layout_goods_detail);
        if (layoutGoodsDetail != null) {
            layoutGoodsDetail.setOnClickListener(v -> openSupplyDetail(meta, v));
        }
    }

    /**
     * Opens the card's link through the plugin provider and, when copywriting is present, logs
     * that text as the event value.
     */
    private void onCopywritingClick(SupplyCardMsgMeta meta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        chatSupportHolder.getPluginWorkProvider().openPlugin(meta.link);
        if (!TextUtils.isEmpty(meta.copywriting)) {
            chatSupportHolder.getStatServiceProvider().onEvent("供应卡片", "function", meta.copywriting);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void openSupplyDetail(SupplyCardMsgMeta meta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventWithParams("native_chat_page", "function", "quick_supply_card_msg", "source", meta.supply_id + "");
        // The stag parameter is a JSON object, URL-encoded so its braces and quotes survive inside
        // the query string.
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=supply_detail&supply_id=" + meta.supply_id
                + "&stag=" + URLEncoder.encode("{\"st_channel_l2\":\"chat_details_card\"}"));
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getLayoutId() {
        return 2131301616;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1016, 2016};
    }
}
