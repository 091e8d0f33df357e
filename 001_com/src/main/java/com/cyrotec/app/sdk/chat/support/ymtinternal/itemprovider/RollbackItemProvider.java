/*
 * Binds recalled-message notices. For the user's own message that is still within the config
 * provider's re-edit time limit, a re-edit link is shown and both texts take the re-edit colors;
 * otherwise the link is hidden and the text takes the rollback color. Tapping the link asks the
 * chat core for the recalled message's text and, when it is non-empty, posts it as an edit_message
 * event.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.support.ymtinternal.constants.MsgType;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class RollbackItemProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage ymtMessage, int position) {
        View view = helper.getView(2131301521);
        if (view != null) {
            view.getLayoutParams().width = chatSupportHolder.getSupportToolsProvider().getMaxUploadSize();
        }

        helper.setVisible(R.id.iv_msg_not_send, false).setText(R.id.txv_message, ymtMessage.getContent());
        // Action time and limit are compared in milliseconds against the current time. Example:
        // with a 120000 ms limit, a message whose action time is 90000 ms in the past stays
        // re-editable, while one 130000 ms in the past does not.
        if (ymtMessage.isIs_mine() && System.currentTimeMillis() - ymtMessage.getAction_time() < chatSupportHolder.getConfigProvider().getReEditTimeLimit()) {
            helper.setVisible(R.id.txv_reedit, true).setTextColor(context, R.id.txv_message, chatSupportHolder.getConfigProvider().getReEditableMessageColor()).setTextColor(context, R.id.txv_reedit, chatSupportHolder.getConfigProvider().getReEditColor());
        } else {
            helper.setVisible(R.id.txv_reedit, false).setTextColor(context, R.id.txv_message, chatSupportHolder.getConfigProvider().getRollbackMessageColor());
        }

        TextView reEditView = helper.getView(R.id.txv_reedit);
        if (reEditView != null) {
            // The listener is attached on every bind, but it can only be tapped while the link is
            // visible.
            reEditView.setOnClickListener(v -> reEditMessage(ymtMessage, v));
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301621;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{MsgType.ROLLBACK_SEND, MsgType.ROLLBACK_RECEIVE};
    }

    private static void reEditMessage(YmtMessage ymtMessage, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);

        try {
            // The message id is passed as a string; an exception from the lookup or the post is
            // logged, and the click then has no further effect.
            String newDeleteMessage = YmtChatCoreManager.getInstance().getMessageHandle().getNewDeleteMessage(String.valueOf(ymtMessage.getMsgId()));
            if (!TextUtils.isEmpty(newDeleteMessage)) {
                RxEvents.getInstance().post("edit_message", newDeleteMessage);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/support/ymtinternal/itemprovider/RollbackItemProvider");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
