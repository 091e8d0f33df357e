/*
 * Retry handler for a market video chat message. If the video's uploaded preview URL is missing or
 * does not start with http, it hides the retry icon, restarts the draft upload and saves the
 * message and its id into plugin preferences. Otherwise it resets the message status and resends
 * it through the provider's sender, whose callback decides the icon's visibility from the result.
 * The message, meta and icon are captured when the listener is made.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MarketVideoMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class MarketVideoProvider$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MarketVideoProvider provider;
    final MarketVideoMeta meta;
    final ImageView ivRetry;
    final YmtMessage item;

    MarketVideoProvider$1(MarketVideoProvider provider, MarketVideoMeta meta, ImageView ivRetry, YmtMessage item) {
        this.provider = provider;
        this.meta = meta;
        this.ivRetry = ivRetry;
        this.item = item;
    }

    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24634, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/MarketVideoProvider$1");
        // Without an uploaded preview the video is uploaded again from its draft, otherwise the message is resent
        if (TextUtils.isEmpty(this.meta.preview_url_uploaded) || !this.meta.preview_url_uploaded.startsWith("http")) {
            this.ivRetry.setVisibility(View.GONE);
            this.provider.uploadDraft(this.meta.draft);
            // The message as JSON and its id are stored under these two fixed keys, so a second
            // draft retry overwrites both.
            YmtPluginPrefrences.getInstance().save("market_video_chat", JsonHelper.toJson(this.item));
            YmtPluginPrefrences.getInstance().save("market_video_chat_position", this.item.getMsgId());
        } else {
            // The button stays hidden until the send callback decides.
            this.ivRetry.setVisibility(View.GONE);
            // The status is reset to 0 before the message goes to the sender, whose callback later
            // sets the retry icon.
            this.item.setStatus(0);
            this.provider.messageSender.sendMsg(this.item, new MarketVideoProvider$1$1(this), true);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
