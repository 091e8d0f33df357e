/*
 * Renders a reminder card for a chat message, and shows it only for messages the current user did
 * not send. For incoming messages, convert parses the message meta JSON into a card entity and
 * renders its HTML content. It can also fill a supply section with picture, title, price and an
 * optional type label, and it labels and wires a bottom button. Taps on the supply section go to
 * targetUrl, while the button prefers buttonTargetUrl and falls back to targetUrl. Any exception
 * during binding is logged and swallowed, so the row stays as far as it was bound.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.apiEntity.KaiDanBaoRemindCardEntity;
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
import com.cyrotec.app.util.JsonHelper;

import java.text.NumberFormat;

/**
 * 交易提醒
 */
@NBSInstrumented
public class CommonRemindItemProvider extends BaseItemProvider {
  /**
   * Recreated on every bind of an incoming message and used only to format the supply price within
   * that bind.
   */
  private NumberFormat numberFormat;

    /**
     * Prefers buttonTargetUrl over targetUrl and tracks which one was used under a different event
     * label. If both are empty, only the enter/exit click hooks run.
     */
    private static void jumpOnRemindClick(KaiDanBaoRemindCardEntity kaiDanBaoRemindCardEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!TextUtils.isEmpty(kaiDanBaoRemindCardEntity.buttonTargetUrl)) {
            StatServiceUtil.trackEvent("card_63", "function", "按钮跳转");
            PluginWorkHelper.jump(kaiDanBaoRemindCardEntity.buttonTargetUrl);
        } else if (!TextUtils.isEmpty(kaiDanBaoRemindCardEntity.targetUrl)) {
            StatServiceUtil.trackEvent("card_63", "function", "卡片跳转");
            PluginWorkHelper.jump(kaiDanBaoRemindCardEntity.targetUrl);
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        try {
            // Own messages hide both the card and its bottom area, and nothing else is bound for
            // them.
            if (item.isIs_mine()) {  //我发出的不显示
                helper.setGone(R.id.common_remind, false);
                helper.setGone(R.id.layout_remind_bottom, false);
            } else {
                helper.setGone(R.id.common_remind, true);

                // Parsing happens before the null check, so the card container is already visible
                // when a null result ends the bind.
                final KaiDanBaoRemindCardEntity kaiDanBaoRemindCardEntity = JsonHelper.fromJson2(item.getMeta(), KaiDanBaoRemindCardEntity.class);
                // With at most 2 and at least 0 fraction digits, 123.45 prints as "123.45" and
                // 120.0 prints as "120". The default-locale instance may also add grouping
                // separators.
                numberFormat = NumberFormat.getNumberInstance();
                // 可以设置精确到小数点后2位
                numberFormat.setMaximumFractionDigits(2);
                numberFormat.setMinimumFractionDigits(0);

                if (kaiDanBaoRemindCardEntity==null){
                    return;
                }

                TextView mNativeChatCommonRemindTv = (TextView)helper.getView(R.id.native_chat_common_remind_tv);
                mNativeChatCommonRemindTv.setText(Html.fromHtml(kaiDanBaoRemindCardEntity.content));
                //供应卡片
                if (kaiDanBaoRemindCardEntity.supplyId > 0
                        && !TextUtils.isEmpty(kaiDanBaoRemindCardEntity.title)) {
                    helper.setGone(R.id.layout_supply, true);

                    // The picture URL is scaled to a px_72 square, and the same drawable is passed
                    // as both placeholder and error image.
                    ImageLoadManager.loadImage(context,
                            PicUtil.PicUrlParse(kaiDanBaoRemindCardEntity.productPic, SizeUtil.px(R.dimen.px_72),
                                    SizeUtil.px(R.dimen.px_72)), (ImageView) helper.getView(R.id.supply_pic), 2131232156, 2131232156);
                    helper.setText(R.id.supply_product, kaiDanBaoRemindCardEntity.title);

                    TextView typeName = (TextView) helper.getView(R.id.common_remind_typename);
                    TextView richIntroduction = (TextView) helper.getView(R.id.common_remind_richintroduction);
                    TextView price = (TextView) helper.getView(R.id.common_remind_price);

                    // The price is in hundredths and is divided by 100.0 before formatting, so
                    // price 12345 with unitName "box" shows "¥123.45/box".
                    price.setText("¥" + numberFormat.format(kaiDanBaoRemindCardEntity.price / 100.0) +  "/" + kaiDanBaoRemindCardEntity.unitName);

                    // px_358 is the width budget for the price row. Each shown piece costs its
                    // measured text width plus a px_16 gap, and the price is always counted first.
                    float screenWidth = context.getResources().getDimensionPixelSize(R.dimen.px_358);
                    float px_16 = context.getResources().getDimensionPixelSize(R.dimen.px_16);
                    float leftWith = 0;
                    leftWith += price.getPaint().measureText(price.getText().toString()) + px_16;

                    if (!TextUtils.isEmpty(kaiDanBaoRemindCardEntity.typeName)) {
                        typeName.setText(kaiDanBaoRemindCardEntity.typeName);
                        leftWith += typeName.getPaint().measureText(typeName.getText().toString()) + px_16;
                        // The type label is shown only while price and label fit the budget. For
                        // example, with a price width of 120 and a label width of 80, 120+16+80+16
                        // = 232 ≤ 358, so the label stays visible.
                        if (leftWith <= screenWidth) {
                            leftWith += typeName.getPaint().measureText(typeName.getText().toString()) + px_16;
                            typeName.setVisibility(View.VISIBLE);
                        } else {
                            typeName.setVisibility(View.GONE);
                        }
                    } else {
                        typeName.setVisibility(View.GONE);
                    }
                    // The rich introduction is never shown on this card.
                    richIntroduction.setVisibility(View.GONE);


                    if (item.isIs_mine()) {
                        helper.getView(R.id.common_remind_info).setBackgroundResource(2131231817);
                    } else {
                        helper.getView(R.id.common_remind_info).setBackgroundResource(2131231123);
                    }

                    // Tapping the supply section goes only to targetUrl, never buttonTargetUrl. A
                    // fast second tap, keyed on this listener's hash, is ignored.
                    helper.getView(R.id.common_remind_info).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v,"com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/CommonRemindItemProvider$1");
                            if (!TextUtils.isEmpty(kaiDanBaoRemindCardEntity.targetUrl)) {
                                StatServiceUtil.trackEvent("card_63", "function", "卡片跳转");
                                PluginWorkHelper.jump(kaiDanBaoRemindCardEntity.targetUrl);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    helper.setGone(R.id.layout_supply, false);
                }

                if (!item.isIs_mine()) {
                    // The view under this id serves as the confirm button and is null-checked
                    // because the holder may not contain it. An empty buttonName falls back to the
                    // label "确认".
                    final TextView positiveButton = helper.getView(R.id.native_chat_common_remind_tv_userful_negative);
                    if (positiveButton != null) {
                        positiveButton.setText(TextUtils.isEmpty(kaiDanBaoRemindCardEntity.buttonName) ? "确认" : kaiDanBaoRemindCardEntity.buttonName);
                        positiveButton.setOnClickListener(v -> jumpOnRemindClick(kaiDanBaoRemindCardEntity, v));
                    }
                }
            }

        } catch (Exception e) {
            // Any parse, layout or rendering exception lands here, so a broken meta never
            // propagates out of the adapter.
            LocalLog.log(e,"com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/CommonRemindItemProvider");
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId() {
        return 2131301580;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1063, 2063};
    }
}
