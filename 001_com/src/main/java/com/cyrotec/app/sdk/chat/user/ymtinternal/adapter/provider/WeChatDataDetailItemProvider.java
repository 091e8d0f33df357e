/*
 * Shows a detail card for a chat message whose meta JSON parses into WeChatNeedUserCardMeta.
 * convert fills the title, content and message text, then rebuilds a row of name, number and unit
 * cells from meta.wechat_list. It also wires a tip area that jumps to meta.target_url. The adapter
 * calls convert on every bind of a possibly reused holder, so all content is set again each time.
 * Any exception while binding is logged and swallowed, which can leave the row partly bound.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatNeedUserCardMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class WeChatDataDetailItemProvider extends BaseItemProvider {

    @Override
    public int getLayoutId() {
        return 2131301631;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1064, 2064};
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        try {
            // When parsing yields null, the method returns before touching any view, so a reused
            // holder keeps whatever the previous message put there.
            final WeChatNeedUserCardMeta meta = JsonHelper.fromJson2(data.getMeta(), WeChatNeedUserCardMeta.class);
            if (null == meta) {
                return;
            }
            helper.setVisible(2131299149, false);
            helper.setText(2131301168, meta.title);
            helper.setText(2131300059, meta.content);
            helper.setText(2131300418, meta.message_txt);

            LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_user_detail_container);
            // Holders are reused, so the cells from the last bind are removed first; otherwise
            // each bind would append another set. A list of 3 items leaves exactly 3 children.
            linearLayout.removeAllViews();
            for (WeChatNeedUserCardMeta.WechatDetailItem detailItem : meta.wechat_list) {
                // Inflated with a null parent, so the item root gets no layout params from a
                // parent; the params built below supply them.
                View itemView = LayoutInflater.from(context).inflate(R.layout.chat_msg_item_card_wechat_user_detail_item, null);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvValue = (TextView) itemView.findViewById(R.id.tv_value);
                TextView tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
                tvTitle.setText(detailItem.name);
                // Concatenating with an empty string turns num into a String, so setText receives
                // a CharSequence rather than a value it could read as a resource id.
                tvValue.setText(detailItem.num + "");
                tvUnit.setText(detailItem.unit);
                // Zero width plus weight 1 lets the LinearLayout share its width equally among the
                // cells, for example a quarter each for 4 items, whatever their text length.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                itemView.setLayoutParams(layoutParams);
                linearLayout.addView(itemView);
            }

            helper.getView(R.id.ll_tip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check is keyed by this listener's hashCode and the view, and a fast
                    // repeat click returns before the jump or stat event can fire twice.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatDataDetailItemProvider$1");
                    // An empty target_url turns the click into logging only; the stat event is
                    // recorded only when a jump actually happens.
                    if (!TextUtils.isEmpty(meta.target_url)) {
                        PluginWorkHelper.jump(meta.target_url);
                        StatServiceUtil.trackEventWithValidation("微信名片使用反馈", "function", "查看详情按钮点击");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } catch (Exception e) {
            // Parse errors, a cast failure or a null list all end here; views that were set before
            // the failure keep their new values.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatDataDetailItemProvider");
            e.printStackTrace();
        }
    }
}
