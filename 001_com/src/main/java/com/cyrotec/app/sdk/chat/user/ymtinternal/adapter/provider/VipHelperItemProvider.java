/*
 * Renders a service helper message with a help button. convert always shows the message content.
 * It then reads the JSON meta to choose the button label, the sender nick and what a tap does. A
 * tap either jumps to target_url or sends a help request text through the chat detail activity.
 * Missing meta falls back to a default label, nick and request.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.activity.NativeChatDetailActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.VipHelpMsgMeta;
import com.cyrotec.app.util.JsonHelper;

@NBSInstrumented
public class VipHelperItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        // The body is set before the meta is parsed, so it shows even when the meta is missing.
        helper.setText(R.id.text_message_body, item.getContent());

        VipHelpMsgMeta meta = JsonHelper.fromJson2(item.getMeta(), VipHelpMsgMeta.class);
        // Without parseable meta, the button gets the default label and a handler that sends the
        // fixed request, and the nick falls back to the default service name.
        if (meta == null) {
            TextView textHelpBtn = (TextView) helper.getView(R.id.text_help_btn);
            LinearLayout layoutHelpBtn = (LinearLayout) helper.getView(R.id.layout_help_btn);
            layoutHelpBtn.setOnClickListener(v -> onDefaultHelpClick(v));
            textHelpBtn.setText("我需要帮助");
            helper.setText(R.id.text_sender_nick, "青禾专属客服");
            return;
        }
        TextView textHelpBtn = (TextView) helper.getView(R.id.text_help_btn);
        LinearLayout layoutHelpBtn = (LinearLayout) helper.getView(R.id.layout_help_btn);

        if (!TextUtils.isEmpty(meta.desc)) {
            textHelpBtn.setText(meta.desc);
        } else {
            textHelpBtn.setText("我需要帮助");
        }

        // A target URL takes precedence: the button then navigates there; otherwise it sends the
        // meta's help text back into the chat.
        if (!TextUtils.isEmpty(meta.target_url)) {
            layoutHelpBtn.setOnClickListener(v -> openTargetUrl(meta, v));
        } else {
            layoutHelpBtn.setOnClickListener(v -> onHelpClick(meta, v));
        }

        String title = "青禾专属客服";
        if (!TextUtils.isEmpty(meta.title)) {
            title = meta.title;
        }
        helper.setText(R.id.text_sender_nick, title);
    }

    /**
     * Sends help_text, or the fixed request when it is empty, through the chat activity; if the
     * context is not NativeChatDetailActivity the tap does nothing beyond instrumentation.
     */
    private void onHelpClick(VipHelpMsgMeta meta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (context instanceof NativeChatDetailActivity) {
            NativeChatDetailActivity chatActivity = (NativeChatDetailActivity) context;
            if (TextUtils.isEmpty(meta.help_text)) {
                chatActivity.sendTextWithOptionalMeta("请尽快联系我，解答上面这个问题", false);
            } else {
                chatActivity.sendTextWithOptionalMeta(meta.help_text, false);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Used only when the meta could not be parsed, so it always sends the fixed request text.
     */
    private void onDefaultHelpClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (context instanceof NativeChatDetailActivity) {
            NativeChatDetailActivity chatActivity = (NativeChatDetailActivity) context;
            chatActivity.sendTextWithOptionalMeta("请尽快联系我，解答上面这个问题", false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The URL is checked again at click time before PluginWorkHelper jumps to it.
     */
    private static void openTargetUrl(VipHelpMsgMeta meta, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (!TextUtils.isEmpty(meta.target_url)) {
            PluginWorkHelper.jump(meta.target_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getLayoutId() {
        return 2131301627;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1012, 2012};
    }
}
