/*
 * Renders a supply card from meta JSON. When parsing fails, it clears the title, price, image and
 * click listener. Otherwise it builds the price text, sets the title and loads a rounded image. It
 * also attaches a click that is debounced, records a tracking event and opens the supply details
 * page for supply_id.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.FeigeSupplyMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * 飞鸽货源
 */
public class FeigeSupplyItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, final int position) {
        FeigeSupplyMeta meta = null;
        try {
            meta = JsonHelper.fromJson2(item.getMeta(), FeigeSupplyMeta.class);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/FeigeSupplyItemProvider");
            e.printStackTrace();
        }
        // Clearing every field here means that nothing set on these views earlier, neither text,
        // image nor click, survives a bad message.
        if (meta == null) {
            helper.setText(R.id.supply_title, "").setText(R.id.supply_price, "");
            CommonRoundImageView emptyImg = helper.getView(R.id.civ_img_supply);
            emptyImg.setImageDrawable(null);
            View emptyContent = helper.getView(R.id.rl_content);
            emptyContent.setOnClickListener(null);
            return;
        }
        String supply_price;
        // A price is shown only when both parts are non-empty, joined with no separator, so "3.5"
        // and "/kg" give "3.5/kg". Otherwise a fixed placeholder string is shown.
        if (TextUtils.isEmpty(meta.supply_price) || TextUtils.isEmpty(meta.supply_unit)) {
            supply_price = "暂无报价";
        } else {
            supply_price = meta.supply_price + meta.supply_unit;
        }
        helper.setText(R.id.supply_title, meta.supply_title == null ? "" : meta.supply_title)
                .setText(R.id.supply_price, supply_price);
        CommonRoundImageView civImgSupply = helper.getView(R.id.civ_img_supply);
        // The px_12 dimension in pixels is used as both corner radii, on all corners.
        int px_12 = context.getResources().getDimensionPixelSize(R.dimen.px_12);
        civImgSupply.setRoundCircle(px_12, px_12, CommonRoundImageView.Type.TYPE_ALL);
        // The image is scaled to a px_120 square, and no fallback drawable is passed.
        ImageLoadManager.loadImage(context, PicUtil.PicUrl4Scale(meta.supply_image, this.context.getResources().getDimensionPixelSize(R.dimen.px_120), this.context.getResources().getDimensionPixelSize(R.dimen.px_120)), civImgSupply);

        // The anonymous listener needs a final copy of meta.
        final FeigeSupplyMeta supplyMeta = meta;
        View rlContent = helper.getView(R.id.rl_content);
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hashCode() here is the listener's own, because it sits inside the anonymous
                // class. A fast repeat click returns before the enter call, so no exit call is
                // left unpaired.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/FeigeSupplyItemProvider$1");
                // The event is recorded with supply_id as related_id before the jump.
                StatServiceUtil.trackEvent("feige_supply_card_ymt", "related_id", supplyMeta.supply_id);
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=feige_supply_details&ps_id=" + supplyMeta.supply_id);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for the supply card.
        return R.layout.chat_ymt_manager_item_feige_supply;
    }

    @Override
    public int[] getChildClickViewIds() {
        // Fixed id pair returned for this provider.
        return new int[]{1031, 2031};
    }
}
