/*
 * Renders a chat message whose meta JSON holds a list of supply entries as rows in a container,
 * one inflated row per entry. convert parses the meta, empties the container, then fills each
 * row's image, name, tags, description, price with unit and address, and gives each row a click
 * listener that jumps to that entry's URL. Any exception while parsing or binding is logged and
 * printed instead of propagating, so a failure partway leaves only the rows added before it.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PurchaseAssistantMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.OperationTagViewV2;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

public class PurchaseAssistantProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        try {
            // All row content comes from the supplys list of the parsed meta entity.
            PurchaseAssistantMeta meta = JsonHelper.fromJson2(data.getMeta(), PurchaseAssistantMeta.class);
            List<PurchaseAssistantMeta.SupplyAssistantEntity> supplys = meta.supplys;
            // When the list is null, the container is not emptied either, so it keeps whatever
            // rows an earlier binding added.
            if (supplys != null) {
                if (supplys == null) return;
                LinearLayout llSupplyAssistant = helper.getView(R.id.ll_supply_assistant);
                // Holders are reused, so without this the rows of a previously bound message would
                // stay and the new rows would be appended after them.
                llSupplyAssistant.removeAllViews();
                // One row per entry in list order; an empty list leaves the container empty.
                for (final PurchaseAssistantMeta.SupplyAssistantEntity supply : supplys) {
                    // Passing the container as parent with attachToRoot false gives the row the
                    // container's layout params, while the row is only attached by the explicit
                    // addView at the end of the loop.
                    final View supply_item = LayoutInflater.from(context).inflate(2131494078, llSupplyAssistant, false);
                    RoundCornerImageView iv_supply_img = supply_item.findViewById(R.id.iv_supply_img);
                    // The image URL is rewritten to a scaled variant with the px_120 dimension for
                    // both width and height, and the same resource id is passed as both fallback
                    // images.
                    ImageLoadManager.loadImage(context, PicUtil.PicUrl4Scale(supply.supply_img, SizeUtil.px(R.dimen.px_120), SizeUtil.px(R.dimen.px_120)), iv_supply_img, 2131232156, 2131232156);
                    ((TextView) supply_item.findViewById(2131300468)).setText(supply.supply_name);

                    ((OperationTagViewV2) supply_item.findViewById(R.id.view_operation_tag))
                            .setTagInfo(supply.operation_tags_v3);

                    ((TextView) supply_item.findViewById(R.id.tv_desc)).setText(supply.supply_txt);
                    ((TextView) supply_item.findViewById(R.id.tv_price)).setText(supply.price);
                    ((TextView) supply_item.findViewById(R.id.tv_price_unit)).setText("/" + StringUtil.getUnit(supply.price_unit));
                    ((TextView) supply_item.findViewById(R.id.tv_supply_address)).setText(supply.address);
                    // The listener captures this iteration's final supply, so each row opens its
                    // own supply_url.
                    supply_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unqualified hashCode() here belongs to the anonymous listener, so
                            // the repeat-click guard is keyed per listener; a rejected click
                            // returns before any logging or jump.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            // Enter and exit bracket the jump; the early return above skips both,
                            // so they stay paired.
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaseAssistantProvider$1");
                            PluginWorkHelper.jump(supply.supply_url);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // The row is attached only after all its fields and its listener are set.
                    llSupplyAssistant.addView(supply_item);
                }
            }
        } catch (Exception e) {
            // Because the catch wraps the whole loop, an exception on one entry stops every later
            // entry from being added.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaseAssistantProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301596;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1034, 2034};
    }
}
