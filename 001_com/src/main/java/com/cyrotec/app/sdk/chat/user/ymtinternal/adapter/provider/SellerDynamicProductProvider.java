/*
 * Binds a seller product card for messages not sent by the current user; for the user's own
 * messages it hides the card background and returns. Otherwise the meta JSON becomes a
 * SellerDynamicProductEntity. bindCard fills the avatar, title, subtitle, the optional icon and
 * description, and the button label. It then shrinks the price line's font sizes one step at a
 * time until the whole line fits the screen width, using getDimenValue to turn "px_N" names into
 * R.dimen values by reflection. Tapping the card body records a stat event and jumps to targetUrl
 * when one is set.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.apiEntity.SellerDynamicProductEntity;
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
 * 卖家动态商品卡
 */
public class SellerDynamicProductProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull final BaseViewHolder helper, YmtMessage item, final int position) {

        try {
            // Own messages are hidden and left unbound. Every other message makes the background
            // visible again, since an earlier bind may have hidden this holder.
            if (item.isIs_mine()) {
                helper.setVisible(R.id.rl_bg, false);
                return;
            }
            helper.setVisible(R.id.rl_bg, true);
            helper.setVisible(R.id.tv_time, false);

            // If the meta JSON parses to null, the whole card is hidden.
            SellerDynamicProductEntity entity = JsonHelper.fromJson2(item.getMeta(), SellerDynamicProductEntity.class);

            if (entity == null) {
                helper.setVisible(R.id.rl_bg, false);
                return;
            }
            // Content is bound before the click is wired, so a failure inside bindCard skips the
            // listener and is caught below.
            bindCard(helper, entity);
            LinearLayout layout = helper.getView(2131298392);
            if (layout != null) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/SellerDynamicProductProvider$1");
                        StatServiceUtil.trackEventWithValidation("新商品卡片", "function", "点击");
                        // An empty targetUrl still records the click event but navigates nowhere.
                        if (!TextUtils.isEmpty(entity.targetUrl)) {
                            PluginWorkHelper.jump(entity.targetUrl);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SellerDynamicProductProvider");
            e.printStackTrace();
        }

    }

    private void bindCard(BaseViewHolder helper, SellerDynamicProductEntity entity) {

        ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(entity.supplyHeadImg, SizeUtil.px(R.dimen.px_120), SizeUtil.px(R.dimen.px_120)), (ImageView) helper.getView(2131300658), 2131232156, 2131232156);
        helper.setText(2131300668, entity.title);
        helper.setText(R.id.tv_supply_type_tip, !TextUtils.isEmpty(entity.subTitle) ? entity.subTitle : "");

        // The space for the price line is the screen width less px_228. currentWidth then collects
        // the fixed parts sharing that line: the icon (px_32 when shown), the description text
        // width, and the button text width plus px_44.
        float maxWidth = DisplayUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px_228);
        float currentWidth = 0;
        ImageView descIcon = helper.getView(R.id.iv_ymt_shop);
        if (!TextUtils.isEmpty(entity.descIcon)) {
            descIcon.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, entity.descIcon, descIcon);
            currentWidth += context.getResources().getDimensionPixelSize(R.dimen.px_32);
        } else {
            descIcon.setVisibility(View.GONE);
        }

        TextView tvDesc = helper.getView(R.id.tv_desc);
        if (!TextUtils.isEmpty(entity.desc)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(entity.desc);
            currentWidth += tvDesc.getPaint().measureText(tvDesc.getText().toString());
        } else {
            tvDesc.setVisibility(View.GONE);
        }

        TextView tvProductInfo = helper.getView(R.id.tv_product_info);
        // Falls back to the literal label when buttonText is empty, and the width of whichever
        // text is shown is what gets counted.
        tvProductInfo.setText(!TextUtils.isEmpty(entity.buttonText) ? entity.buttonText : "商品详情");
        currentWidth += tvProductInfo.getPaint().measureText(tvProductInfo.getText().toString()) + context.getResources().getDimensionPixelSize(R.dimen.px_44);

        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvProductUnit = helper.getView(2131301251);
        TextView tvBuyCount = helper.getView(R.id.tv_buy_count);

        //逐步缩小价格字号，直到整行宽度不超过可用宽度
        for (int i = 32; i > 10; i--) {
            // i runs from 32 down to 11. The price uses px_i, and the unit and buy count use
            // px_(i-8); for example, i=32 gives px_32 and px_24, and i=31 gives px_31 and px_23.
            // The loop stops at the first i whose total fits. If none fits, the i=11 sizes (px_11
            // and px_3) remain.
            tvPrice.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + i)));
            tvPrice.setText(entity.price);
            float tempWidth = tvPrice.getPaint().measureText(tvPrice.getText().toString());
            tvProductUnit.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + (i - 8))));
            tvProductUnit.setText("/" + entity.unit);
            tempWidth += tvProductUnit.getPaint().measureText(tvProductUnit.getText().toString());
            tvBuyCount.setTextSize(DisplayUtil.resourceDimenToSp(getDimenValue("px_" + (i - 8))));
            // tv_buy_count's text is not set in this method, so its width counts whatever text the
            // view already holds.
            tempWidth += tvBuyCount.getPaint().measureText(tvBuyCount.getText().toString());
            if (tempWidth + currentWidth <= maxWidth) {
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301611;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{2066, 1066};
    }

    /**
     * Looks up a public static field of R.dimen by name and returns its int value, which callers
     * pass to DisplayUtil.resourceDimenToSp. For a static field, the object passed to getInt is
     * ignored. A missing or inaccessible name logs the exception and yields 1 instead.
     */
    public int getDimenValue(String resourceName) {
        int value = 1;
        try {
            Field field = R.dimen.class.getField(resourceName);
            value = field.getInt(field);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SellerDynamicProductProvider");
            value = 1;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SellerDynamicProductProvider");
            value = 1;
        }
        return value;
    }

}
