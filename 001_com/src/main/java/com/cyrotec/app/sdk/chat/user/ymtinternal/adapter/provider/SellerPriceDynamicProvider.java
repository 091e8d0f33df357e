/*
 * Binds a seller price-change card for messages not sent by the current user. The card is hidden
 * for the user's own messages, or when the meta JSON does not parse into a
 * SellerPriceDynamicEntity. bindCard fills the avatar, title and button label. If a current or
 * original price is missing, it clears the price area. Otherwise it writes both prices and shrinks
 * their fonts step by step until the six price-line texts fit the width left beside the button.
 * getDimenValue resolves "px_N" dimension names by reflection for those sizes. Tapping the card
 * body records a stat event and jumps to targetUrl when it is non-empty.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.apiEntity.SellerPriceDynamicEntity;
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

import java.lang.reflect.Field;

/**
 * 卖家动态价格卡
 */
public class SellerPriceDynamicProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull final BaseViewHolder helper, YmtMessage item, final int position) {

        try {
            // For the current user's own messages, the background is hidden and nothing else is
            // bound. Other messages make it visible again, undoing a hide left by an earlier bind
            // of this holder.
            if (item.isIs_mine()) {
                helper.setVisible(R.id.rl_bg, false);
                return;
            }
            helper.setVisible(R.id.rl_bg, true);
            helper.setVisible(R.id.tv_time, false);

            SellerPriceDynamicEntity entity = JsonHelper.fromJson2(item.getMeta(), SellerPriceDynamicEntity.class);

            // If parsing gives null, the card is hidden.
            if (entity == null) {
                helper.setVisible(R.id.rl_bg, false);
                return;
            }
            // Content is bound before the click is wired, so an exception in bindCard leaves the
            // body without a new listener and is caught below.
            bindCard(helper, entity);
            LinearLayout layout = helper.getView(2131298427);
            if (layout != null) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/SellerPriceDynamicProvider$1");
                        StatServiceUtil.trackEventWithValidation("商品价格动态卡", "function", "点击");
                        // An empty targetUrl still records the click event but leaves the screen
                        // unchanged.
                        if (!TextUtils.isEmpty(entity.targetUrl)) {
                            PluginWorkHelper.jump(entity.targetUrl);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SellerPriceDynamicProvider");
            e.printStackTrace();
        }

    }

    private void bindCard(BaseViewHolder helper, SellerPriceDynamicEntity entity) {
        // The width budget starts as the screen width less px_280. It is then reduced by the
        // measured button text plus px_52, so the sizing loop only has to fit the price texts.
        float maxWidth = DisplayUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px_280);
        ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(entity.supplyHeadImg, SizeUtil.px(R.dimen.px_120), SizeUtil.px(R.dimen.px_120)), (ImageView) helper.getView(2131300783), 2131232156, 2131232156);
        helper.setText(2131300784, entity.title);
        TextView tvProductInfo = helper.getView(R.id.tv_product_info);
        tvProductInfo.setText(!TextUtils.isEmpty(entity.buttonText) ? entity.buttonText : "商品详情");

        // For example, if the screen were 1080 px, px_280 were 280 px, the button text measured
        // 100 px and px_52 were 52 px, the prices would get 1080 - 280 - 100 - 52 = 648 px.
        maxWidth = maxWidth - tvProductInfo.getPaint().measureText(tvProductInfo.getText().toString()) - context.getResources().getDimensionPixelSize(R.dimen.px_52);

        // If either price is missing, the header and button are already set, and the price titles
        // and price views are cleared.
        if (entity.currentPrice == null || entity.originalPrice == null) {
            helper.setText(R.id.tv_current_price_title, "");
            helper.setText(R.id.tv_original_price_title, "");
            helper.setText(R.id.tv_current_price, "");
            helper.setText(R.id.tv_current_price_unit, "");
            helper.setText(R.id.tv_original_price, "");
            helper.setText(R.id.tv_original_price_unit, "");
            // Returning here skips the sizing loop, so font sizes from an earlier bind remain, and
            // the symbol and buy-count views are not cleared.
            return;
        }
        ((TextView) helper.getView(R.id.tv_current_price_title)).setText(!TextUtils.isEmpty(entity.currentPrice.title) ? entity.currentPrice.title : "");
        ((TextView) helper.getView(R.id.tv_original_price_title)).setText(!TextUtils.isEmpty(entity.originalPrice.title) ? entity.originalPrice.title : "");

        TextView tvCurrentPriceSymbol = helper.getView(R.id.tv_current_price_symbol);
        TextView tvCurrentPrice = helper.getView(R.id.tv_current_price);
        TextView tvCurrentPriceUnit = helper.getView(R.id.tv_current_price_unit);
        TextView tvBuyNum = helper.getView(R.id.tv_buy_num);
        TextView tvOriginalPrice = helper.getView(R.id.tv_original_price);
        TextView tvOriginalPriceUnit = helper.getView(R.id.tv_original_price_unit);

        //逐步缩小价格字号，直到整行宽度不超过可用宽度
        for (int i = 32; i >= 10; i--) {
            //tvCurrentPriceSymbol 文字字号 为卖家价格数字-8px
            int j = i - 8;
            // i runs from 32 down to 10 inclusive. The current and original prices use px_i, while
            // the symbol, both units and the buy count use px_j. For example, i=32 gives px_32 and
            // px_24, and the last step, i=10, gives px_10 and px_2. If even that step is too wide,
            // those sizes stay.
            tvCurrentPriceSymbol.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + j)));
            // The sum restarts at zero on each step, because the fixed parts were already
            // subtracted from maxWidth.
            float currentWidth = tvCurrentPriceSymbol.getPaint().measureText(tvCurrentPriceSymbol.getText().toString());

            tvCurrentPrice.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + i)));
            tvCurrentPrice.setText(entity.currentPrice.price);
            currentWidth += tvCurrentPrice.getPaint().measureText(tvCurrentPrice.getText().toString());

            tvCurrentPriceUnit.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + j)));
            tvCurrentPriceUnit.setText("/" + entity.currentPrice.unit);
            currentWidth += tvCurrentPriceUnit.getPaint().measureText(tvCurrentPriceUnit.getText().toString());

            tvBuyNum.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + j)));
            // Neither tv_buy_num nor tv_current_price_symbol has its text set here, so their
            // widths count whatever text the views already hold.
            currentWidth += tvBuyNum.getPaint().measureText(tvBuyNum.getText().toString());

            tvOriginalPrice.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + i)));
            tvOriginalPrice.setText(entity.originalPrice.price);
            currentWidth += tvOriginalPrice.getPaint().measureText(tvOriginalPrice.getText().toString());

            tvOriginalPriceUnit.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + j)));
            tvOriginalPriceUnit.setText("/" + entity.originalPrice.unit);
            currentWidth += tvOriginalPriceUnit.getPaint().measureText(tvOriginalPriceUnit.getText().toString());

            // The first step whose six measured widths fit ends the loop with those sizes applied.
            if (currentWidth <= maxWidth) {
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301593;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{2067, 1067};
    }

    /**
     * Reads the public static int field of R.dimen with this name by reflection, for use with
     * DisplayUtil.resourceDimenToSp. A missing or inaccessible name is logged and yields 1.
     */
    public int getDimenValue(String resourceName) {
        int value = 1;
        try {
            Field field = R.dimen.class.getField(resourceName);
            value = field.getInt(field);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SellerPriceDynamicProvider");
            value = 1;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SellerPriceDynamicProvider");
            value = 1;
        }
        return value;
    }

}
