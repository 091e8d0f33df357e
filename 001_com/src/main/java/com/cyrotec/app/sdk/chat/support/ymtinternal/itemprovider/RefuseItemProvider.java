/*
 * Binds refused-message notices: it sets the notice width from the support tools provider, hides
 * the unsent marker and the progress bar, and fills in the refuse text only for the user's own
 * messages.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.itemprovider;

import android.view.View;

import androidx.annotation.NonNull;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.support.ymtinternal.constants.MsgType;

public class RefuseItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage ymtMessage, int position) {
        View view = helper.getView(2131301504);
        if (view != null) {
            // The value from getMaxUploadSize is written directly as the layout width in pixels.
            view.getLayoutParams().width = chatSupportHolder.getSupportToolsProvider().getMaxUploadSize();
        }

        helper.setVisible(R.id.iv_msg_not_send, false).setVisible(R.id.progress_bar, false);

        // For other users' messages the text is not set here, so the text view keeps whatever it
        // already shows.
        if (ymtMessage.isIs_mine()) {
            helper.setText(R.id.txv_refuse, ymtMessage.getContent());
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301605;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{MsgType.REFUSE};
    }
}
