/*
 * Binds a broadcast-tool chat message. Only the meta parse is guarded by a try block, so errors
 * later in binding reach the caller. The content text is always set. When supply_id is positive, a
 * product block with name, image and price is shown; otherwise the block is hidden and the content
 * text gets a bottom margin. Clicking the layout opens meta.url when it is present.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.BroadcastToolsMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.text.DecimalFormat;

public class BroadcastToolsItemProvider extends BaseItemProvider {


    @Override
    public void convert(@NonNull BaseViewHolder helper, final YmtMessage item, int position) {
        BroadcastToolsMeta meta = null;
        try {
            meta = JsonHelper.fromJson2(item.getMeta(), BroadcastToolsMeta.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/BroadcastToolsItemProvider");
            e.printStackTrace();
        }
        // Returns early when parsing threw or produced no meta.
        if (meta == null)
            return;
        helper.setVisible(R.id.remove_button, false)
                .setText(2131300102, meta.content);
        RelativeLayout clickLayout = helper.getView(2131299111);
        LinearLayout productInfoLayout = helper.getView(R.id.product_info_layout);
        TextView contentText = helper.getView(2131300102);

        // A supply_id of zero or less means no product. The layout-params cast requires the
        // content text's parent to be a RelativeLayout. The bottom margin is px_52 here, and it is
        // reset to zero in the product branch only when the product block exists.
        if (meta.supply_id <= 0) {
            if (productInfoLayout != null) {
                productInfoLayout.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.px_52);
                contentText.setLayoutParams(layoutParams);
            }
        } else {
            if (productInfoLayout != null) {
                productInfoLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.bottomMargin = 0;
                    contentText.setLayoutParams(layoutParams);
                }
            }

            // Name, image and price are each written only when their source field is non-empty, so
            // an empty field leaves that view's earlier content.
            if (!TextUtils.isEmpty(meta.product_name)) {
                helper.setText(R.id.product_name, meta.product_name);
            }
            if (!TextUtils.isEmpty(meta.product_img)) {
                ImageView productImg = helper.getView(R.id.product_pic);
                ImageLoadManager.loadImage(context, PicUtil.PicUrl4Scale(meta.product_img, SizeUtil.px(R.dimen.px_100), SizeUtil.px(R.dimen.px_100)), productImg, R.drawable.ic_default_offer, R.drawable.ic_default_offer);
            }
            if (!TextUtils.isEmpty(meta.price_unit)) {
                // product_price is read as hundredths: 1250 becomes 12.5 and is shown as "¥12.50/"
                // followed by price_unit.
                helper.setText(R.id.price_unit, "¥" + formatPrice((double) meta.product_price * 1.0 / 100.00) + "/" + meta.price_unit);
            }
        }

        // The time text is always the just_now string, whatever the message's time.
        helper.setText(R.id.time_text, context.getText(R.string.just_now));
        // meta is assigned inside a try block and is not effectively final, so the listener
        // captures this copy.
        final BroadcastToolsMeta finalMeta = meta;
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v))
                    return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/BroadcastToolsItemProvider$1");
                if (!TextUtils.isEmpty(finalMeta.url)) {
                    PluginWorkHelper.jump(finalMeta.url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_broadcast_tools;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1028, 2028};
    }

    /**
     * The "0.00" pattern always keeps two fraction digits with no grouping, so 12.5 gives "12.50"
     * and 7 gives "7.00". The decimal separator follows the default locale.
     */
    private String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }
}
