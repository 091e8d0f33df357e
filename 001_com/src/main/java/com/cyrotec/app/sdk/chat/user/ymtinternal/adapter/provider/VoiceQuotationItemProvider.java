/*
 * Renders a voice quotation card that lists supply entries. Only cards from the other party are
 * shown. For those, convert parses the meta into a VoiceQuotationCardEntity, shows the message
 * content as HTML and rebuilds one child row per card_list item. Each row shows a name, an
 * optional description and a portrait or name placeholder. A tap on the card root logs a stat
 * event and jumps to the entity's target_url when it is set.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.apiEntity.VoiceQuotationCardEntity;
import com.cyrotec.app.plugin.common.apiEntity.VoiceQuotationCardItemEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class VoiceQuotationItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder helper, YmtMessage item, int position) {
        try {
            // Nothing else is bound for one's own cards, including the click listener.
            if (item.isIs_mine()) {
                //自己发出的卡片 隐藏
                helper.setVisible(R.id.ll_contact_card, false);//隐藏
            } else {
                helper.setVisible(R.id.ll_contact_card, true);
                // The help layout is always hidden on received cards.
                helper.setVisible(R.id.layout_voice_quotation_help, false);//隐藏

                final VoiceQuotationCardEntity voiceQuotationCardEntity = JsonHelper.fromJson2(item.getMeta(), VoiceQuotationCardEntity.class);
                // A null meta ends binding after the visibility changes, so text, rows and click
                // handler left by a recycled holder remain.
                if (voiceQuotationCardEntity == null) return;

                if (!TextUtils.isEmpty(item.getContent())) {
                    helper.setText(R.id.tv_text, Html.fromHtml(item.getContent()));
                }
                LinearLayout llContactCard = (LinearLayout) helper.getView(R.id.ll_voice_quotation);
                // Existing rows are removed first because the holder may be recycled; without this
                // each rebind would append duplicate rows.
                llContactCard.removeAllViews();

                if (!ListUtil.isEmpty(voiceQuotationCardEntity.card_list)) {
                    for (VoiceQuotationCardItemEntity cardItem : voiceQuotationCardEntity.card_list) {
                        View cardView = View.inflate(context, R.layout.item_chat_voice_quotation, null);
                        TextView nameTV = (TextView) cardView.findViewById(R.id.supply_name_tv);

                        // Location and name are joined without a separator, and either may be
                        // missing: "Hebei" plus "pears" gives "Hebeipears".
                        StringBuffer name = new StringBuffer();
                        if (!TextUtils.isEmpty(cardItem.location_name)) {
                            name.append(cardItem.location_name);
                        }
                        if (!TextUtils.isEmpty(cardItem.name)) {
                            name.append(cardItem.name);
                        }

                        nameTV.setText(name.toString());

                        TextView descTV = (TextView) cardView.findViewById(2131300440);

                        if (!TextUtils.isEmpty(cardItem.card_content)) {
                            descTV.setText(cardItem.card_content);
                            descTV.setVisibility(View.VISIBLE);
                        } else {
                            descTV.setVisibility(View.GONE);
                        }

                        FirstNameImageView supplyLogoIV = (FirstNameImageView) cardView.findViewById(R.id.user_icon_iv);
                        // A portrait URL is requested at 80 by 80 pixels; without one, the
                        // placeholder is drawn from the name, and with neither the icon keeps what
                        // it had.
                        if (!TextUtils.isEmpty(cardItem.portrait)) {
                            ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(cardItem.portrait, 80, 80), supplyLogoIV);
                        } else {
                            if (!TextUtils.isEmpty(cardItem.name)) {
                                supplyLogoIV.setFirstName(cardItem.name);
                            }
                        }

                        // Each row spans the full width with height px_192 and a px_16 bottom
                        // margin separating it from the next.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.px_192));
                        params.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_16));

                        cardView.setLayoutParams(params);

                        llContactCard.addView(cardView);
                    }
                }

                // The root is clickable even when card_list is empty; the listener captures this
                // bind's parsed entity.
                helper.getView(R.id.layout_supply_msg_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // XClickUtil, keyed on this listener's hash code, drops rapid repeat taps
                        // before any stat event or jump happens.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/VoiceQuotationItemProvider$1");
                        StatServiceUtil.trackEventWithValidation("聊天_语音报价卡片", "function", "点击卡片");
                        // With an empty target_url the tap is still logged but no jump happens.
                        if (!TextUtils.isEmpty(voiceQuotationCardEntity.target_url)) {
                            PluginWorkHelper.jump(voiceQuotationCardEntity.target_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions while binding, such as from inflating or casting rows, are logged and
            // printed, leaving the card partly built.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/VoiceQuotationItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301629;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1070, 2070};
    }
}
