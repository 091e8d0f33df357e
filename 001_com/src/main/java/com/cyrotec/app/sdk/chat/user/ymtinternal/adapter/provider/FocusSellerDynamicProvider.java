/*
 * Binds a chat row that shows a seller's dynamic notice card built from the JSON meta of a
 * YmtMessage. convert parses the meta into a FocusSellerDynamicCardEntity and fills the HTML
 * description and the contact button. It then passes the entity to bindSupplyCard, which handles
 * styleType 2 or 3, and to bindSupplyCompactCard, which handles styleType 1. Both bind methods
 * shrink the price text one step at a time until it fits a width budget, looking up each size by
 * name through getDimenValue. The priceFormat field is set in convert and read by the bind
 * methods, so they depend on convert running first.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.apiEntity.FocusSellerDynamicCardEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.text.NumberFormat;

public class FocusSellerDynamicProvider extends BaseItemProvider {

    /**
     * Formats prices after the stored value is divided by 100, with at most two and at least zero
     * decimals, so 12345 prints as 123.45 and 1200 as 12; grouping separators follow the default
     * locale. convert rebuilds it on each bind of another user's message.
     */
    private NumberFormat priceFormat;

    @Override
    public void convert(@NonNull BaseViewHolder helper, final YmtMessage item, int position) {
        try {
            // Own messages hide the card and its bottom area, and nothing else in the row is bound
            // for them.
            if (item.isIs_mine()) {
                helper.setVisible(R.id.layout_dynamic_container, false);
                helper.setVisible(R.id.layout_dynamic_bottom, false);

            } else {
                helper.setVisible(R.id.layout_dynamic_container, true);
                // The meta is parsed again on every bind. A null result returns after the
                // container has already been made visible.
                final FocusSellerDynamicCardEntity dynamicCardEntity = JsonHelper.fromJson2(item.getMeta(), FocusSellerDynamicCardEntity.class);
                // Creating the formatter before the null check ensures bindSupplyCard and
                // bindSupplyCompactCard always find a configured instance.
                priceFormat = NumberFormat.getNumberInstance();
                priceFormat.setMaximumFractionDigits(2);
                priceFormat.setMinimumFractionDigits(0);
                if (dynamicCardEntity == null) {
                    return;
                }
                TextView dynamicContent = helper.getView(R.id.dynamic_content);
                // desc is rendered as HTML, so tags in it become styled text rather than literal
                // characters.
                dynamicContent.setText(Html.fromHtml(dynamicCardEntity.desc));


                // Both supply layouts are hidden first because a reused holder may still show one
                // from an earlier row. Each bind method re-shows only its own layout. A styleType
                // other than 1, 2 or 3, or an empty supplyTitle, leaves both hidden.
                helper.setVisible(R.id.layout_supply_wrapper, false);
                helper.setVisible(R.id.layout_supply_compact_wrapper, false);

                bindSupplyCard(helper, dynamicCardEntity);
                bindSupplyCompactCard(helper, dynamicCardEntity);

                // The button row is shown only when buttonDesc is non-empty, so the fallback label
                // set for an empty buttonDesc sits in a hidden view. A null btnLayout skips this
                // whole block, including the listener.
                LinearLayout btnLayout = helper.getView(R.id.contact_layout);
                TextView btnDesc = helper.getView(R.id.contact_btn);
                if (btnLayout != null) {
                    btnLayout.setVisibility(TextUtils.isEmpty(dynamicCardEntity.buttonDesc) ? View.GONE : View.VISIBLE);
                    btnDesc.setText(TextUtils.isEmpty(dynamicCardEntity.buttonDesc) ? "立即询价" : dynamicCardEntity.buttonDesc);
                    btnLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rapid repeat clicks are dropped, keyed on this listener's hash code.
                            // The tracking label carries styleType so each card style is counted
                            // apart. The jump happens only for a non-empty targetUrl.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/FocusSellerDynamicProvider$1");
                            StatServiceUtil.trackEventWithValidation("chat_seller_supply_notice_card", "function", "点击打电话_样式" + dynamicCardEntity.styleType);
                            if (!TextUtils.isEmpty(dynamicCardEntity.targetUrl)) {
                                PluginWorkHelper.jump(dynamicCardEntity.targetUrl);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }


            }
        } catch (Exception e) {
            // Any exception while binding is logged and printed, and the row stays bound only up
            // to the step that failed.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/FocusSellerDynamicProvider");
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.id.chat_item_msg_focus_seller_dynamic;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{
                2059,
                1059
        };
    }

    /**
     * 以大样式展示供应信息
     */
    private void bindSupplyCard(BaseViewHolder helper, final FocusSellerDynamicCardEntity supplyEntity) {
        // Only styles 2 and 3 with a non-empty supplyTitle use the large card. Anything else
        // returns and leaves the wrapper hidden as convert left it.
        if ((supplyEntity.styleType != 2 && supplyEntity.styleType != 3) || TextUtils.isEmpty(supplyEntity.supplyTitle)) {
            return;
        }
        helper.setVisible(R.id.layout_supply_wrapper, true);
        // Pixel width budget shared by the tag icon, the style text and the whole price line.
        float desiredWidth = this.context.getResources().getDimensionPixelSize(R.dimen.px_320);
        ImageView sdraweeView = helper.getView(R.id.sdraweeview_dynamic);
        int imgSize = SizeUtil.px(R.dimen.px_156);
        ImageLoadManager.loadImage(this.context, PicUtil.PicUrlParse(supplyEntity.headImg, imgSize, imgSize), sdraweeView, R.drawable.order_goods_default, R.drawable.order_goods_default);
        helper.setText(R.id.tv_title, supplyEntity.supplyTitle);
        // An empty skuTitle sets an empty string, so the view is always overwritten.
        helper.setText(R.id.tv_desc, TextUtils.isEmpty(supplyEntity.skuTitle) ? "" : supplyEntity.skuTitle);

        // Collects the width of the fixed parts placed before the price: px_32 for the tag icon
        // when an icon URL exists, plus the measured styleDesc text.
        float totalDesiredWidth = 0;//理想的宽度
        ImageView ivPriceTag = helper.getView(R.id.iv_price_tag);
        if (!TextUtils.isEmpty(supplyEntity.styleDescIcon)) {
            ivPriceTag.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(this.context, supplyEntity.styleDescIcon, ivPriceTag);
            totalDesiredWidth += this.context.getResources().getDimensionPixelSize(R.dimen.px_32);
        } else {
            ivPriceTag.setVisibility(View.GONE);
        }


        TextView tvRealPrice = helper.getView(R.id.tv_real_price);
        if (!TextUtils.isEmpty(supplyEntity.styleDesc)) {
            tvRealPrice.setVisibility(View.VISIBLE);
            tvRealPrice.setText(supplyEntity.styleDesc);
            Paint paint = tvRealPrice.getPaint();
            String text = tvRealPrice.getText().toString();
            // Measured after setText, so the width reflects the new text with the view's current
            // paint.
            totalDesiredWidth += paint.measureText(text);
        } else {
            tvRealPrice.setVisibility(View.GONE);
        }
        TextView price = helper.getView(R.id.price);
        TextView priceUnit = helper.getView(R.id.price_unit);
        TextView price_suffix = helper.getView(R.id.price_suffix);

        //循环尝试sp值，直到总宽度小于total的最大宽度
        for (int i = 32; i > 10; i--) {
            // Tries price sizes from px_32 down to px_11, with the unit and suffix always eight
            // steps smaller (px_24 on the first pass). The first i whose summed widths plus the
            // fixed part fit desiredWidth is kept. If none fits, the sizes from the last try, i =
            // 11, stay applied. Example: with a budget of 320 and a fixed part of 80, a price line
            // of 250 at i = 32 gives 330 > 320, so i = 31 is tried.
            price.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + i)));
            // The price is divided by 100 before formatting and is set on every pass, so each
            // measurement uses the size just applied.
            price.setText(this.priceFormat.format(supplyEntity.nowPrice / 100d));
            float namePointWidth = 0;
            Paint paint = price.getPaint();
            String text = price.getText().toString();
            namePointWidth += paint.measureText(text);

            priceUnit.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + (i - 8))));
            priceUnit.setText("/" + supplyEntity.unitName);
            paint = priceUnit.getPaint();
            text = priceUnit.getText().toString();
            namePointWidth += paint.measureText(text);

            // The suffix keeps the text from its layout; only its size changes before it is
            // measured.
            price_suffix.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + (i - 8))));

            paint = price_suffix.getPaint();
            text = price_suffix.getText().toString();
            namePointWidth += paint.measureText(text);
            // All widths are in pixels, and the fixed icon and style text count against the same
            // budget.
            if (namePointWidth + totalDesiredWidth <= desiredWidth) {
                break;
            }

        }


        // Tapping the card body logs the style and opens supplyTargetUrl when it is non-empty. The
        // contact button in convert uses targetUrl instead.
        helper.getView(R.id.layout_supply_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/FocusSellerDynamicProvider$2");

                StatServiceUtil.trackEventWithValidation("chat_seller_supply_notice_card", "function", "点击供应信息_样式" + supplyEntity.styleType);
                if (!TextUtils.isEmpty(supplyEntity.supplyTargetUrl)) {
                    PluginWorkHelper.jump(supplyEntity.supplyTargetUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * 以小样式展示供应信息
     */
    private void bindSupplyCompactCard(BaseViewHolder helper, final FocusSellerDynamicCardEntity supplyEntity) {
        // Only styleType 1 with a non-empty supplyTitle uses the compact card.
        if ((supplyEntity.styleType != 1) || TextUtils.isEmpty(supplyEntity.supplyTitle)) {
            return;
        }
        // The compact budget covers only the six price parts measured below; unlike the large
        // card, no fixed prefix width is added.
        float desiredWidth = this.context.getResources().getDimensionPixelSize(R.dimen.px_284);
        helper.setVisible(R.id.layout_supply_compact_wrapper, true);
        ImageView sdraweeView = helper.getView(R.id.sdraweeview_dynamic_compact);
        int imgSize = SizeUtil.px(R.dimen.px_156);
        ImageLoadManager.loadImage(this.context, PicUtil.PicUrlParse(supplyEntity.headImg, imgSize, imgSize), sdraweeView, R.drawable.order_goods_default, R.drawable.order_goods_default);
        helper.setText(R.id.tv_compact_title, supplyEntity.supplyTitle);

        TextView nowPriceDescView = helper.getView(R.id.tv_min_price_desc);
        // Empty descriptions set an empty string, so this view and the describe view are always
        // overwritten.
        nowPriceDescView.setText(TextUtils.isEmpty(supplyEntity.nowPriceDesc) ? "" : supplyEntity.nowPriceDesc);


        TextView desView = helper.getView(R.id.tv_compact_describe);
        desView.setText(TextUtils.isEmpty(supplyEntity.styleDesc) ? "" : supplyEntity.styleDesc);

        TextView pricePrefix = helper.getView(R.id.tv_min_price_prefix);
        TextView price = helper.getView(R.id.tv_min_price);
        TextView priceUnit = helper.getView(R.id.min_price_unit);

        TextView slash = helper.getView(R.id.tv_compact_slash);

        TextView maxPrice = helper.getView(R.id.tv_max_price);
        TextView maxPriceUnit = helper.getView(R.id.max_price_unit);

        //循环尝试sp值，直到总宽度小于total的最大宽度
        for (int i = 32; i >= 10; i--) {
            // Same shrinking search as the large card, but i runs down to 10 inclusive. The two
            // prices use px_i, and the prefix, units and slash use px_(i - 8), so the smallest try
            // pairs px_10 with px_2. The prefix and slash keep their layout text and change only
            // in size.
            float namePointWidth = 0;
            pricePrefix.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + (i - 8))));
            Paint paint = pricePrefix.getPaint();
            String text = pricePrefix.getText().toString();
            namePointWidth += paint.measureText(text);


            price.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + i)));
            price.setText(this.priceFormat.format(supplyEntity.nowPrice / 100d));
            paint = price.getPaint();
            text = price.getText().toString();
            namePointWidth += paint.measureText(text);

            priceUnit.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + (i - 8))));
            priceUnit.setText("/" + supplyEntity.unitName);
            paint = priceUnit.getPaint();
            text = priceUnit.getText().toString();
            namePointWidth += paint.measureText(text);

            slash.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + (i - 8))));

            paint = slash.getPaint();
            text = slash.getText().toString();
            namePointWidth += paint.measureText(text);

            maxPrice.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + i)));
            maxPrice.setText(this.priceFormat.format(supplyEntity.maxPrice / 100d));
            paint = maxPrice.getPaint();
            text = maxPrice.getText().toString();
            namePointWidth += paint.measureText(text);

            maxPriceUnit.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + (i - 8))));
            maxPriceUnit.setText("/" + supplyEntity.unitName);
            paint = maxPriceUnit.getPaint();
            text = maxPriceUnit.getText().toString();
            namePointWidth += paint.measureText(text);


            // Stops at the first size whose six summed widths fit desiredWidth; otherwise the
            // sizes from i = 10 remain.
            if (namePointWidth <= desiredWidth) {
                break;
            }

        }


        helper.getView(R.id.layout_supply_compact_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/FocusSellerDynamicProvider$3");
                StatServiceUtil.trackEventWithValidation("chat_seller_supply_notice_card", "function", "点击供应信息_样式" + supplyEntity.styleType);
                if (!TextUtils.isEmpty(supplyEntity.supplyTargetUrl)) {
                    PluginWorkHelper.jump(supplyEntity.supplyTargetUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * Reads the static field of R.dimen whose name is input and returns its resource id, so
     * "px_24" yields the id of R.dimen.px_24. The object passed to getInt is ignored because the
     * field is static. A missing or unreadable field is logged, and 1 is returned instead.
     */
    public int getDimenValue(String input) {
        try {
            return R.dimen.class.getField(input).getInt(input);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/FocusSellerDynamicProvider");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/FocusSellerDynamicProvider");

        }
        return 1;
    }

}
