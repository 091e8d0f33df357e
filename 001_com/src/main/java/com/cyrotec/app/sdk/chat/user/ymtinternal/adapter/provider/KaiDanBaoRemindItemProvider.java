/*
 * Binds a chat message whose meta JSON describes a guide card. Messages sent by the current user
 * get their content and echo areas hidden and nothing else. For other messages the meta is parsed
 * into a KaiDanBaoRemindCardEntity and its HTML content is shown. When the card has a positive
 * supplyId and a title, a product block with image, title, price and optional delivery type is
 * also shown. Tapping that block either jumps to targetUrl or posts a "show_kaidanbao_pop" event
 * carrying the supplyId, and the forward button posts the same event. Any exception is logged and
 * swallowed, which can leave the row only partly bound.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.apiEntity.KaiDanBaoRemindCardEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.text.NumberFormat;

/**
 * 开单宝引导卡消息
 */
public class KaiDanBaoRemindItemProvider extends BaseItemProvider {

    /**
     * Rebuilt at the start of every convert call with zero to two fraction digits, and read only
     * within that same call.
     */
    private NumberFormat numberFormat;

    @Override
    public void convert(@NonNull final BaseViewHolder holder, YmtMessage item, int position) {
        try {
            // Own messages return right after hiding both areas, so none of the card views below
            // are touched for them.
            boolean is_mine = item.isIs_mine();
            if (is_mine) {
                holder.setVisible(R.id.llt_item_content, false);
                holder.setVisible(R.id.llt_item_echo, false);
                return;
            }
            // Shown again explicitly because a reused holder may still have this area hidden from
            // an earlier own or unparsable message.
            holder.setVisible(R.id.llt_item_content, true);
            final KaiDanBaoRemindCardEntity cardDetailEntity = JsonHelper.fromJson2(item.getMeta(), KaiDanBaoRemindCardEntity.class);
            numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);// 最大小数位数：2
            numberFormat.setMinimumFractionDigits(0);// 最小小数位数：0
            // When the meta fails to parse, the method returns before any text is set. The content
            // area is hidden so nothing the holder last showed stays on screen.
            if (cardDetailEntity == null) {
                holder.setVisible(R.id.llt_item_content, false);
                return;
            }
            ((TextView) holder.getView(R.id.tv_content)).setText(Html.fromHtml(cardDetailEntity.content));
            //展示卡片
            if (cardDetailEntity.supplyId > 0 && !TextUtils.isEmpty(cardDetailEntity.title)) {
                holder.setVisible(R.id.llt_topmenu, true);
                // 处理图片
                ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(cardDetailEntity.productPic, SizeUtil
                        .px(R.dimen.px_72), SizeUtil.px(R.dimen.px_72)), (ImageView) holder.getView(R.id.quote_detail_img), R.drawable.app_default, R.drawable.app_default);
                holder.setText(R.id.quote_detail_title, cardDetailEntity.title);
                TextView quotes_detail_deliver_type = (TextView) holder.getView(R.id.quotes_detail_deliver_type);
                TextView quotes_detail_address = (TextView) holder.getView(R.id.quotes_detail_address);
                TextView quotes_repeat_sell_price = (TextView) holder.getView(R.id.quotes_repeat_sell_price);
                // Price is divided by 100 and formatted with at most two decimals, dropping
                // trailing zeros. For example, price 1250 with unitName "kg" gives "¥12.5/kg", and
                // 1200 gives "¥12/kg". The default-locale number instance may also insert
                // grouping, so 123456 can become "1,234.56".
                quotes_repeat_sell_price.setText("¥" + numberFormat.format(((double) cardDetailEntity.price) / 100) + "/" + cardDetailEntity.unitName);
                float maxNameWidth = context.getResources().getDimensionPixelSize(R.dimen.px_358);
                float padding = context.getResources().getDimensionPixelSize(R.dimen.px_16);
                // Width budget for the row: maximum width minus the measured price text minus one
                // padding. With widths of 358, 120 and 16 pixels, 222 pixels remain before the
                // delivery type is considered.
                float availableNameWidth = maxNameWidth - quotes_repeat_sell_price.getPaint().measureText(quotes_repeat_sell_price.getText().toString()) - padding;

                if (!TextUtils.isEmpty(cardDetailEntity.typeName)) {
                    quotes_detail_deliver_type.setText(cardDetailEntity.typeName);
                    // The type text width and a second padding come off the budget. Continuing the
                    // example, a 60-pixel type leaves 222 - 60 - 16 = 146, which is at least zero,
                    // so the type stays visible; a 230-pixel type would go negative and hide it.
                    availableNameWidth -= quotes_detail_deliver_type.getPaint().measureText(quotes_detail_deliver_type.getText().toString());
                    availableNameWidth -= padding;
                    if (availableNameWidth >= 0) {
                        quotes_detail_deliver_type.getPaint().measureText(quotes_detail_deliver_type.getText().toString());
                        quotes_detail_deliver_type.setVisibility(View.VISIBLE);
                    } else {
                        quotes_detail_deliver_type.setVisibility(View.GONE);
                    }
                } else {
                    quotes_detail_deliver_type.setVisibility(View.GONE);
                }
                // The address view is hidden on every bind of the product block.
                quotes_detail_address.setVisibility(View.GONE);
                if (item.isIs_mine()) {
                    holder.getView(R.id.layout_topmenu).setBackgroundResource(R.drawable.chat_talk_bg_mine);
                } else {
                    holder.getView(R.id.layout_topmenu).setBackgroundResource(R.drawable.chat_talk_bg_neighbor);
                }
                // The listener captures this bind's parsed entity and replaces any listener left
                // from an earlier bind of the holder.
                holder.getView(R.id.layout_topmenu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fast-double-click check is keyed on this listener's hash and the
                        // view. Its early return comes before the enter call, so the enter/exit
                        // pair stays balanced.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/KaiDanBaoRemindItemProvider$1");
                        // Jumps straight to the page only when the card is flagged kaidanbao and
                        // carries a URL; in every other case the popup event is posted instead.
                        if (cardDetailEntity.kaidanbao && !TextUtils.isEmpty(cardDetailEntity.targetUrl)) {
                            StatServiceUtil.trackEventWithValidation("kaidanbao_guide_cell", "function", "跳转到供应详情");
                            PluginWorkHelper.jump(cardDetailEntity.targetUrl);
                        } else {
                            StatServiceUtil.trackEventWithValidation("kaidanbao_guide_cell", "function", "弹出开单宝弹窗");
                            RxEvents.getInstance().post("show_kaidanbao_pop", new Long(cardDetailEntity.supplyId));
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                holder.setVisible(R.id.llt_topmenu, false);
            }

            if (!item.isIs_mine()) {
                final TextView tv_forward = (TextView) holder.getView(R.id.tv_forward);
                if (tv_forward != null) {
                    // The forward button shows only for cards not flagged kaidanbao. When
                    // buttonName is empty it falls back to the built-in label.
                    tv_forward.setVisibility(cardDetailEntity.kaidanbao ? View.GONE : View.VISIBLE);
                    tv_forward.setText(!TextUtils.isEmpty(cardDetailEntity.buttonName) ? cardDetailEntity.buttonName : "打开交易权限，让他下单");
                    tv_forward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/KaiDanBaoRemindItemProvider$2");
                            StatServiceUtil.trackEventWithValidation("kaidanbao_guide_cell", "function", "弹出开单宝弹窗");
                            // Posts the same event and boxed supplyId payload as the product
                            // block's fallback branch.
                            RxEvents.getInstance().post("show_kaidanbao_pop", new Long(cardDetailEntity.supplyId));
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Catches everything thrown while binding, including parse and view lookup failures,
            // so a bad message cannot crash the list.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/KaiDanBaoRemindItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.kaidanbao_remind_item;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{2058, 1058};
    }

}
