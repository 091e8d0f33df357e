/*
 * Shows a request-for-card chat message in one of two view sets, chosen by data.isIs_mine(). For
 * messages from the other side it shows avatar, name, label, address and message text, and a tip
 * area that jumps to meta.target_url. For the user's own messages it shows title and content plus
 * an optional HTML guide line that jumps to meta.call_target_url. Meta JSON is parsed again on
 * every bind. Any exception is logged and swallowed, leaving the row partly bound.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.Html;
import android.text.TextUtils;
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
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatNeedUserCardMeta;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class WeChatNeedUserCardItemProvider extends BaseItemProvider {

    @Override
    public int getLayoutId() {
        return 2131301632;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1060, 2060};
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage data, int position) {
        try {
            // A null parse result returns before any view is touched, so a reused holder keeps the
            // previous message's content.
            final WeChatNeedUserCardMeta meta = JsonHelper.fromJson2(data.getMeta(), WeChatNeedUserCardMeta.class);
            if (null == meta) {
                return;
            }
            // The branch decides which set of views is filled. Neither branch resets the views the
            // other one fills.
            if (!data.isIs_mine()) {
                helper.setVisible(2131299149, true);
                // The avatar URL goes straight to the image loader; name, label and address are
                // set even when empty, which clears text left by a reused holder.
                ImageLoadManager.loadImage(context, meta.avatar, (ImageView) helper.getView(R.id.riv_avatar));
                helper.setText(R.id.tv_left_name, meta.name);
                helper.setText(R.id.tv_left_title, meta.label);
                helper.setText(R.id.tv_address, meta.address);
                helper.setText(2131300416, meta.message_txt);
                helper.getView(R.id.ll_left_tip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Keyed by this listener instance and the view; a fast repeat tap returns
                        // before the jump and stat event run.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatNeedUserCardItemProvider$1");
                        // With an empty target_url the tap only logs; the jump and the stat event
                        // happen together or not at all.
                        if (!TextUtils.isEmpty(meta.target_url)) {
                            PluginWorkHelper.jump(meta.target_url);
                            StatServiceUtil.trackEventWithValidation("要微信名片", "function", "发微信名片按钮点击");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {

                helper.setVisible(2131299149, false);
                helper.setText(2131301167, meta.title);
                helper.setText(2131300058, meta.content);
                // The second argument to setGone follows whether call_guide_txt has text. The text
                // is passed through Html.fromHtml so its markup renders instead of showing as
                // tags.
                if (!TextUtils.isEmpty(meta.call_guide_txt)) {
                    helper.setGone(R.id.tv_call_guide_txt, true);
                    helper.setText(R.id.tv_call_guide_txt, Html.fromHtml(meta.call_guide_txt));
                } else {
                    helper.setGone(R.id.tv_call_guide_txt, false);

                }

                // The listener is attached even when the guide line has no text; a tap then does
                // nothing unless call_target_url is set.
                helper.getView(R.id.tv_call_guide_txt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatNeedUserCardItemProvider$2");
                        // Same pattern as the left tip: no URL means no jump and no stat event.
                        if (!TextUtils.isEmpty(meta.call_target_url)) {
                            PluginWorkHelper.jump(meta.call_target_url);
                            StatServiceUtil.trackEventWithValidation("要微信名片", "function", "打电话按钮点击");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions from parsing or view casts are logged and printed, then dropped, so one
            // bad message does not stop the list from binding others.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatNeedUserCardItemProvider");
            e.printStackTrace();
        }
    }
}
