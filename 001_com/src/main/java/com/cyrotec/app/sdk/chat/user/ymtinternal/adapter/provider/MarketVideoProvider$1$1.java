/*
 * Send callback used when a market video message is resent from its retry button. On either
 * outcome it runs the superclass handler first, stamps the message's action time with the current
 * clock, then hides or shows the retry icon held by the click listener that created it.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

public class MarketVideoProvider$1$1 extends SendMessageCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MarketVideoProvider$1 retryClickListener;

    MarketVideoProvider$1$1(MarketVideoProvider$1 retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public void onMessageSendSuccess(YmtMessage ymtMessage) {
        if (PatchProxy.proxy(new Object[]{ymtMessage}, this, changeQuickRedirect, false, 24635, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMessageSendSuccess(ymtMessage);
        ymtMessage.setAction_time(System.currentTimeMillis());
        // Success keeps the icon hidden, as the resend path already hid it before sending.
        this.retryClickListener.ivRetry.setVisibility(View.GONE);
    }

    public void onMessageSendError(YmtMessage ymtMessage) {
        if (PatchProxy.proxy(new Object[]{ymtMessage}, this, changeQuickRedirect, false, 24636, new Class[]{YmtMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMessageSendError(ymtMessage);
        ymtMessage.setAction_time(System.currentTimeMillis());
        // Failure shows the icon again so the user can retry.
        this.retryClickListener.ivRetry.setVisibility(View.VISIBLE);
    }
}
