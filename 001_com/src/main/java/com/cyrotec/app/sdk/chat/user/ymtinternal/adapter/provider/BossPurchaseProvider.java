/*
 * Binds a purchase-request chat message. It parses the meta JSON into a BossPurchaseMsgMeta, fills
 * the content text, user name and identity, and loads the avatar with a default image. It then
 * makes the click layout open meta.target_url, and any parsing or binding error is logged and
 * swallowed.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.BossPurchaseMsgMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * 求购
 */

public class BossPurchaseProvider extends BaseItemProvider {

    @Override
    public void convert(@NonNull BaseViewHolder helper, final YmtMessage item, int position) {
        try {
            final BossPurchaseMsgMeta meta = JsonHelper.fromJson2(item.getMeta(), BossPurchaseMsgMeta.class);
            // A null meta leaves the row's views as they were.
            if (meta == null)
                return;
            helper.setText(R.id.content_text, meta.content);
            ImageView avatar = helper.getView(R.id.avatar);
            // The default avatar is passed for both fallback image arguments.
            ImageLoadManager.loadImage(context, meta.user_icon, avatar, R.drawable.ymt_default_avatar, R.drawable.ymt_default_avatar);
            helper.setText(R.id.user_name, meta.user_name);
            helper.setText(R.id.user_identity, meta.user_identity);
            helper.getView(R.id.click_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, hashCode() is the listener's own, so the
                    // double-click guard is keyed per listener. Each bind creates a new listener
                    // and therefore a new key.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/BossPurchaseProvider$1");
                    // The clicked view is logged first, then the app jumps to target_url as given
                    // in the meta.
                    PluginWorkHelper.jump(meta.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/BossPurchaseProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_boss_purchase;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1038, 2038};
    }
}
