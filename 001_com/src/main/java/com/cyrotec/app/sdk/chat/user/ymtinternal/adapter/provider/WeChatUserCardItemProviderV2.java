/*
 * Binds a chat row showing a WeChat contact card from the JSON meta of a YmtMessage, and handles
 * the unlock or copy action on it. convert parses the meta on every bind and fills in the name,
 * avatar and number. For messages the user did not send, it also wires the action button to
 * onWeChatCardClick. That click posts the card's callback_body to its callback_url through
 * requestWeChatCallback, which hands any returned number to a listener and opens any returned
 * target_url. On unlock, the changed meta is written back into the message as JSON and the adapter
 * is refreshed, so the next convert reads the unlocked state.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.CallbackEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnCallbackListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.WeChatUtils;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

@NBSInstrumented
public class WeChatUserCardItemProviderV2 extends BaseItemProvider {
    /**
     * Listener body for the unlock path. An empty number changes nothing. Otherwise the meta is
     * marked unlocked with the number as weixin_display, persisted through saveMetaAndRefresh, and
     * the number is copied to the clipboard.
     */
    private void onWeChatNumberUnlocked(WeChatUserCardMeta weChatUserCardMeta, YmtMessage ymtMessage, String wechatNum) {
        if (!TextUtils.isEmpty(wechatNum)) {
            weChatUserCardMeta.isLock = false;
            weChatUserCardMeta.weixin_display = wechatNum;
            saveMetaAndRefresh(ymtMessage, weChatUserCardMeta);
            WeChatUtils.copyToClipboard(wechatNum);
        }
    }

    /**
     * Listener for an already unlocked card: it only copies the returned number and leaves the
     * meta and the list untouched.
     */
    private static void copyWeChatNumber(String wechatNum) {
        if (!TextUtils.isEmpty(wechatNum)) {
            WeChatUtils.copyToClipboard(wechatNum);
        }
    }

    /**
     * Both branches send the same callback request and differ only in the listener. With an empty
     * callback_url neither sends anything, and the click does nothing beyond the instrumentation
     * enter and exit calls.
     */
    private void onWeChatCardClick(WeChatUserCardMeta weChatUserCardMeta, YmtMessage ymtMessage, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (weChatUserCardMeta.isLock) {
            if (!TextUtils.isEmpty(weChatUserCardMeta.callback_url)) {
                requestWeChatCallback(weChatUserCardMeta.callback_body, weChatUserCardMeta.callback_url, wechatNum -> onWeChatNumberUnlocked(weChatUserCardMeta, ymtMessage, wechatNum));
            }
        } else {
            if (!TextUtils.isEmpty(weChatUserCardMeta.callback_url)) {
                requestWeChatCallback(weChatUserCardMeta.callback_body, weChatUserCardMeta.callback_url, WeChatUserCardItemProviderV2::copyWeChatNumber);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void saveMetaAndRefresh(YmtMessage ymtMessage, WeChatUserCardMeta weChatUserCardMeta) {
        // The meta must go back into the message as JSON because convert re-parses item.getMeta()
        // on each bind; a change made only to the parsed object would be gone after the refresh.
        ymtMessage.setMeta(JsonHelper.toJson3(weChatUserCardMeta));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {

        try {

            // A meta that parses to null returns before any view is touched. Any other failure
            // below is caught and logged by the outer catch.
            WeChatUserCardMeta meta = JsonHelper.fromJson2(item.getMeta(), WeChatUserCardMeta.class);
            if (meta == null) {
                return;
            }

            RelativeLayout relativeLayout = helper.getView(R.id.rl_item_chat_wechat_avatar_bg);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();

            View wechatContainer = helper.getView(R.id.rl_item_chat_wechat_container);
            View wechatCardEmptyView = helper.getView(R.id.rl_item_chat_wechat_card);

            // The container is set visible and the empty-card view gone on every bind, whatever
            // the message content.
            wechatContainer.setVisibility(View.VISIBLE);
            wechatCardEmptyView.setVisibility(View.GONE);

            TextView tvWeChatName = wechatContainer.findViewById(R.id.tv_item_chat_wechat_name);
            TextView tvWeChatNum = wechatContainer.findViewById(R.id.tv_item_chat_wechat_num);
            if (!TextUtils.isEmpty(meta.title)) {
                tvWeChatName.setText(meta.title);
            } else {
                tvWeChatName.setText("");
            }

            // The avatar background width is fixed to the px_480 dimension and applied through
            // setLayoutParams further down.
            layoutParams.width = SizeUtil.px(R.dimen.px_480);

            ImageView ivAvatar = helper.getView(R.id.iv_item_chat_wechat_avatar);
            if (!TextUtils.isEmpty(meta.avatar)) {
                ImageLoadManager.loadCircleImage(context, meta.avatar, ivAvatar);
            } else {
                ivAvatar.setImageDrawable(null);
            }

            relativeLayout.setTag(R.id.tv_item_chat_wechat_num, tvWeChatNum);
            relativeLayout.setTag(R.id.tv_item_chat_wechat_name, tvWeChatName);
            relativeLayout.setLayoutParams(layoutParams);

            // Baseline for both sides: the button container flag is set to true and the note flag
            // to false. The note is switched to true further down only when senderRemindContent is
            // non-empty.
            helper.setGone(R.id.ll_item_chat_wechat_btn_container, true);
            helper.setGone(R.id.tv_item_chat_wechat_note, false);

            // The number text starts at the px_28 size on every bind, which is also the size
            // adjustTextSizeForWidth measures at before it may shrink it.
            tvWeChatNum.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            String strWeChatNum;
            // The sender's own card shows wechat_num directly after the WeChat ID label and gets
            // no action button wiring.
            if (item.isIs_mine()) {
                strWeChatNum = "微信号：" + meta.wechat_num;
                tvWeChatNum.setText(strWeChatNum);
                if (!TextUtils.isEmpty(meta.senderRemindContent)) {
                    helper.setGone(R.id.tv_item_chat_wechat_note, true);
                    helper.setText(R.id.tv_item_chat_wechat_note, Html.fromHtml(meta.senderRemindContent));
                }
            } else {
                TextView actionTextView = helper.getView(R.id.tv_item_chat_wechat_btn);
                // The receiver side shows weixin_display instead, which onWeChatNumberUnlocked
                // overwrites with the unlocked number. An empty value leaves only the label.
                strWeChatNum = "微信号：" + (!TextUtils.isEmpty(meta.weixin_display) ? meta.weixin_display : "");
                tvWeChatNum.setText(strWeChatNum);
                // Locked numbers use the default typeface and one colour resource; unlocked
                // numbers are bold with another colour.
                if (meta.isLock) {
                    tvWeChatNum.setTypeface(Typeface.DEFAULT);
                    tvWeChatNum.setTextColor(context.getResources().getColor(2131099765));
                } else {
                    tvWeChatNum.setTypeface(Typeface.DEFAULT_BOLD);
                    tvWeChatNum.setTextColor(context.getResources().getColor(2131099845));
                }

                helper.setGone(R.id.v_item_chat_wechat_v_line, false);
                helper.setGone(R.id.ll_item_chat_wechat_card_btn_container, true);
                if (!TextUtils.isEmpty(meta.senderRemindContent)) {
                    helper.setGone(R.id.tv_item_chat_wechat_note, true);
                    helper.setText(R.id.tv_item_chat_wechat_note, Html.fromHtml(meta.senderRemindContent));
                }

                helper.setVisible(R.id.rl_item_chat_mine_portrait, false);
                helper.setVisible(R.id.tv_item_chat_time, false);

                if (actionTextView != null) {
                    // The label reads unlock WeChat while locked and copy WeChat otherwise. The
                    // listener captures this bind's parsed meta and message, so a click acts on
                    // the copy from the latest convert.
                    String actionButtonName = meta.isLock ? "解锁微信" : "复制微信";
                    actionTextView.setText(actionButtonName);
                    actionTextView.setOnClickListener(view -> onWeChatCardClick(meta, item, view));
                }

                // The entry for making one's own card is set only when the receiver lacks card
                // rights and an entry name is supplied. Otherwise its flag is set to false.
                if (!meta.receiverHasWeChatCardRights && !TextUtils.isEmpty(meta.receiverMakeSelfWeChatCardName)) {

                    helper.setGone(R.id.ll_item_chat_wechat_card_entry, true);
                    helper.setText(R.id.tv_item_chat_wechat_card_entry, meta.receiverMakeSelfWeChatCardName);
                    helper.getView(R.id.ll_item_chat_wechat_card_entry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // hashCode() here is the anonymous listener's own, so repeat-click
                            // filtering is keyed per listener instance.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserCardItemProviderV2$1");
                            StatServiceUtil.trackEventWithValidation("微信名片", "function", "制作我的微信名片");
                            PluginWorkHelper.jump(meta.receiverMakeSelfWeChatCardUrl);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    helper.setGone(R.id.ll_item_chat_wechat_card_entry, false);
                }
            }

            // Width-based resizing runs only when meta.tag is non-empty, for both sender and
            // receiver rows.
            if (!ListUtil.isEmpty(meta.tag)) {
                adjustTextSizeForWidth(tvWeChatNum, tvWeChatName);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserCardItemProviderV2");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301635;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1075, 2075};
    }


    //for wechat native  callback
    public void requestWeChatCallback(String callbackBody, String callbackUrl, OnCallbackListener callbackListener) {
        // The request carries callbackBody, is sent to callbackUrl and is tagged with the current
        // page.
        API.fetchInPageWithTag(new NativeChatUserApi.CallbackRequest(callbackBody), callbackUrl, new APICallback<NativeChatUserApi.CallbackResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.CallbackResponse response) {
                // A null, error-status or data-less response ends silently; only failed requests
                // reach the toast below.
                if (response == null || response.isStatusError()) {
                    return;
                }

                CallbackEntity entity = response.data;

                if (entity == null) {
                    return;
                }

                // A returned number and a returned target_url are handled independently, so one
                // response can both call the listener and open a page.
                if (!TextUtils.isEmpty(entity.wechat_num)) {
                    if (callbackListener != null) {
                        callbackListener.onResult(response.data.wechat_num);
                    }
                }

                if (!TextUtils.isEmpty(response.data.target_url)) {
                    PluginWorkHelper.jump(response.data.target_url);
                }
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                super.failedResponse(statusCode, error, headers);
                // Shows a network error toast after the base failure handling.
                ToastUtil.show("网络错误");
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * Shrinks the number text when the name plus the number is too wide for the card. Both widths
     * are measured with each view's current paint, so the number is measured at the px_28 size set
     * in convert. Example: if px_452 resolves to 452 px, a 200 px name and a 260 px number sum to
     * 460, which reaches the limit, so the number drops to px_24; a total of 440 keeps px_28.
     */
    public void adjustTextSizeForWidth(TextView weNumberTextView, TextView chatNameTextView) {

        float aWidth = chatNameTextView.getPaint().measureText(chatNameTextView.getText().toString());
        float bWidth = weNumberTextView.getPaint().measureText(weNumberTextView.getText().toString());

        if (aWidth + bWidth >= context.getResources().getDimensionPixelSize(R.dimen.px_452)) {
            weNumberTextView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
        } else {
            weNumberTextView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        }
    }
}
