/*
 * Shows a fixed cannot-parse string from resources in the message body, ignoring the message's own
 * content and meta, with the same layout id value the text provider returns.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import androidx.annotation.NonNull;

import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;

public class UnKnowItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        helper.setText(R.id.text_message_body, context.getString(R.string.chat_msg_cant_parse));
    }

    @Override
    public int getLayoutId() {
        return 2131301620;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1100, 2100};
    }
}
