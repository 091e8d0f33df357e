/*
 * Draws a product card in chat from the message's ProductMsgMeta, showing name, spec, formatted
 * price and price unit, and a thumbnail, with the transaction tag hidden. Tapping the container
 * opens the supply details page for the meta's supply_id. convert returns before touching any view
 * when the meta is null.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;

import java.net.URLEncoder;

/**
 * 商品消息
 *
 */
@NBSInstrumented
public class ProductItemProvider extends BaseItemProvider {
    @Override
    public int getLayoutId() {
        return 2131301594;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1004, 2004};
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        // The cast assumes getMetaObj returns a ProductMsgMeta for messages bound by this
        // provider; any other type throws ClassCastException.
        YmtMessage.ProductMsgMeta meta = (YmtMessage.ProductMsgMeta) data.getMetaObj();
        if (meta == null) return;

        helper.setText(R.id.tv_product_card_in_name, meta.product_name)
                .setText(R.id.tv_product_card_in_spec, meta.product_spec)
                .setText(R.id.tv_product_card_in_price, (StringUtil.numFormat(meta.price)))
                .setText(R.id.tv_product_card_in_price_unit, (StringUtil.getPriceUnit(meta.price_unit)))
                .setVisible(R.id.tv_cart_user_transaction_tag, false);

        ImageView iv_product_card_in_img = helper.getView(R.id.iv_product_card_in_img);
        if (iv_product_card_in_img != null) {
            // The image URL is requested at the px_100 size for both width and height, and the
            // same default drawable is passed for both fallback arguments.
            ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(meta.product_img, SizeUtil.px(R.dimen.px_100), SizeUtil.px(R.dimen.px_100)), iv_product_card_in_img, R.drawable.bg_default_square, R.drawable.bg_default_square);
        }
        RelativeLayout rl_product_card_container = helper.getView(R.id.rl_product_card_container);

        if (rl_product_card_container != null) {
            // The tap jumps straight away, with no double-click check.
            rl_product_card_container.setOnClickListener((View v) -> {
                jumpToProductDetail(meta, v);
            });
        }
    }

    /**
     * The "&ist_replace=1" text is inside the string given to URLEncoder.encode, so its "&" is
     * encoded and it travels as part of the stag value rather than as a separate query parameter.
     */
    private static void jumpToProductDetail(YmtMessage.ProductMsgMeta meta, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/supply_details?supply_id=" + meta.supply_id + "&isMine=false&is_from_my_favor=false&stag="
                + URLEncoder.encode("{\"st_channel_l2\":\"chat_details_card\"}&ist_replace=1"));
        NBSActionInstrumentation.onClickEventExit();
    }
}
