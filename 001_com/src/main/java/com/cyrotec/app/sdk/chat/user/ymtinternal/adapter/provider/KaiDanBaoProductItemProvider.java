/*
 * Binds a chat row for a product card and picks seller or buyer HTML text by whether the message
 * is the user's own. When the entity has a positive supplyId and a title, it shows a supply block
 * with an image, a title and a minimum price. It then fits optional count labels into a fixed
 * width. Own messages get a green background, and other users' messages also get a contact button.
 * Both the card and the button open targetUrl.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.apiEntity.KaiDanBaoCardEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.text.NumberFormat;

/**
 * 开单宝卡片
 */
public class KaiDanBaoProductItemProvider extends BaseItemProvider {

    /**
     * Configured in convert with zero to two decimals before any use. Prices are divided by 100
     * first, so 990 prints as 9.9.
     */
    private NumberFormat priceFormat;


    @Override
    public void convert(@NonNull BaseViewHolder helper, final YmtMessage item, int position) {
        try {
            final KaiDanBaoCardEntity entity = JsonHelper.fromJson2(item.getMeta(), KaiDanBaoCardEntity.class);
            priceFormat = NumberFormat.getNumberInstance();
            priceFormat.setMaximumFractionDigits(2);
            priceFormat.setMinimumFractionDigits(0);
            if (entity == null) {
                return;
            }
            TextView msgTV = helper.getView(R.id.dynamic_content);
            // Own messages show imSellerContent and others show imBuyerContent, each rendered as
            // HTML.
            if (item.isIs_mine()) {
                msgTV.setText(Html.fromHtml(entity.imSellerContent));
            } else {
                msgTV.setText(Html.fromHtml(entity.imBuyerContent));
            }

            // Without a positive supplyId and a non-empty title, the supply block is hidden, along
            // with the contact button for other users' messages, and binding ends. The background
            // and the listeners are then not set.
            if ( entity.supplyId <= 0 || TextUtils.isEmpty(entity.title)) {
                helper.setVisible(R.id.layout_supply_wrapper, false);
                if (!item.isIs_mine()) {
                    TextView contactBtn = helper.getView(R.id.contact_btn);
                    if (contactBtn != null) {
                        contactBtn.setVisibility(View.GONE);
                    }
                }
                return;
            } else {

                helper.setVisible(R.id.layout_supply_wrapper, true);
            }


            ImageView image = helper.getView(R.id.sdraweeview_dynamic);
            int imgSize = SizeUtil.px(R.dimen.px_72);
            ImageLoadManager.loadImage(this.context, PicUtil.PicUrlParse(entity.fullCoverImage, imgSize, imgSize), image, R.drawable.order_goods_default, R.drawable.order_goods_default);
            helper.setText(R.id.tv_title, entity.title);

            TextView tvCount = helper.getView(R.id.tv_count_his);
            TextView puchaserCount = helper.getView(R.id.purchaser_count);
            TextView price = helper.getView(R.id.price);
            // Joins the currency sign, the formatted minimum price and the unit name when present,
            // so supplyPriceMin 1250 with unit "kg" shows "¥12.5kg".
            price.setText("¥" + priceFormat.format(entity.supplyPriceMin / 100d) + (TextUtils.isEmpty(entity.unitName) ? "" : entity.unitName));


            // Fit rule: the budget is px_358, and each label costs its measured width plus a px_16
            // margin; the price always counts. Example with a budget of 358, a margin of 16 and a
            // price width of 120: the running total starts at 136. A count text of 150 gives 136 +
            // 150 + 16 = 302, which fits, so it shows and the total becomes 302. A purchaser text
            // of 60 then needs 378 and is hidden.
            float desiredWidth = this.context.getResources().getDimensionPixelSize(R.dimen.px_358);
            float totalDesiredWidth = 0;//理想的宽度
            float margin = this.context.getResources().getDimensionPixelSize(R.dimen.px_16);

            totalDesiredWidth += margin + price.getPaint().measureText(price.getText().toString());

            if (!TextUtils.isEmpty(entity.positiveCntHis)) {
                tvCount.setText(entity.positiveCntHis);

                // Measured after setText, so the paint measures the new text. The margin and width
                // join the running total only when the label is shown.
                if (totalDesiredWidth + tvCount.getPaint().measureText(tvCount.getText().toString()) + margin <= desiredWidth) {
                    totalDesiredWidth += margin + tvCount.getPaint().measureText(tvCount.getText().toString());
                    tvCount.setVisibility(View.VISIBLE);
                } else {
                    tvCount.setVisibility(View.GONE);
                }

            } else {
                tvCount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.purchaserCount)) {
                puchaserCount.setText(entity.purchaserCount);
                // The purchaser label is checked against the running total but is not added to it,
                // since no label follows it.
                if (totalDesiredWidth + puchaserCount.getPaint().measureText(puchaserCount.getText().toString()) + margin <= desiredWidth) {
                    puchaserCount.setVisibility(View.VISIBLE);
                } else {
                    puchaserCount.setVisibility(View.GONE);
                }
            } else {
                puchaserCount.setVisibility(View.GONE);
            }

            // The background marks the side: green for own messages and the left bubble shape
            // otherwise.
            if (item.isIs_mine()) {
                helper.getView(R.id.layout_supply_content).setBackgroundResource(R.drawable.share_green_bg);

            } else {
                helper.getView(R.id.layout_supply_content).setBackgroundResource(R.drawable.shape_chat_bg_left);

            }

            helper.getView(R.id.layout_supply_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/KaiDanBaoProductItemProvider$1");
                    if (!TextUtils.isEmpty(entity.targetUrl)) {
                        PluginWorkHelper.jump(entity.targetUrl);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Only other users' messages set up the contact button, which shows and opens the same
            // targetUrl as tapping the card.
            if (!item.isIs_mine()) {
                TextView contactBtn = helper.getView(R.id.contact_btn);
                if (contactBtn != null) {
                    contactBtn.setVisibility(View.VISIBLE);
                    contactBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/KaiDanBaoProductItemProvider$2");
                            if (!TextUtils.isEmpty(entity.targetUrl)) {
                                PluginWorkHelper.jump(entity.targetUrl);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Failures are logged and printed, and the row keeps whatever was bound before the
            // error.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/KaiDanBaoProductItemProvider");
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return R.id.chat_item_msg_product;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{
                1056,
                2056
        };
    }

}
