/*
 * Shows a contact card message built from WeChatUserCardMeta and handles the actions on it.
 * convert picks a single-label or multi-label layout by whether meta.tag is empty and fills the
 * name and number text. Depending on data.isIs_mine(), it then wires reveal, SMS, call, copy and
 * make-own-card actions for received cards, or an edit popup for the user's own card. Revealing
 * calls fetchWeChatNumber, which asks the server for the plain number and updates the views
 * through TextViews stored as tags on the card layout. It also re-encrypts the number into meta,
 * saves the meta to the message database on an io thread and posts the updated message on
 * RxEvents.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.apiEntity.WeChatTagEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.apiEntity.WeChatCardInfoEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.EditWeChatUserCardPopUp;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WeChatUserCardItemProvider extends BaseItemProvider {

    @Override
    public int getLayoutId() {
        return 2131301634;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1049, 2049};
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, YmtMessage data, int position) {
        try {
            // A null parse result returns before any view is changed, so a reused holder keeps its
            // previous content.
            final WeChatUserCardMeta meta = JsonHelper.fromJson2(data.getMeta(), WeChatUserCardMeta.class);
            if (null == meta) {
                return;
            }

            RelativeLayout cardLayout = (RelativeLayout) holder.getView(R.id.rl_wechat_user_card);
            // The cast requires the card's parent to be a LinearLayout; otherwise it throws into
            // the catch below. The width chosen in either branch only takes effect when
            // setLayoutParams is called after both branches.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
            View singleLabelView = holder.getView(R.id.rl_has_single_label_layout);
            View multiLabelView = holder.getView(R.id.rl_has_more_label_layout);

            // Both layouts contain views with these ids, so these locals are looked up inside
            // whichever layout is made visible. Everything below, including the tags, then
            // addresses the shown copy.
            TextView tvName;
            TextView tvWeChat;
            // An empty tag list selects the narrower single-label card. Any tags select the wider
            // multi-label card with its row of tag views.
            if (ListUtil.isEmpty(meta.tag)) {
                // 无标签
                layoutParams.width = SizeUtil.px(R.dimen.px_480);
                singleLabelView.setVisibility(View.VISIBLE);
                multiLabelView.setVisibility(View.GONE);
                tvName = singleLabelView.findViewById(R.id.tv_wechat_user_name);
                tvWeChat = singleLabelView.findViewById(R.id.tv_wechat_user_weChat_num);

                // Title and position are joined with no separator. Title "A" with position "B"
                // gives "AB". If either is missing, only the other is shown; if both are missing,
                // the text is empty.
                String company = "";
                if (!TextUtils.isEmpty(meta.title)) {
                    company = meta.title;
                }
                if (!TextUtils.isEmpty(meta.position)) {
                    // 公司名字+职位
                    company = company + meta.position;
                }
                tvName.setText(company);

                // The avatar is loaded only when present. An empty avatar clears the ImageView so
                // a recycled row shows no previous image.
                if (!TextUtils.isEmpty(meta.avatar)) {
                    ImageLoadManager.loadCircleImage(context, meta.avatar, (ImageView) holder.getView(R.id.iv_wechat_user_icon));
                } else {
                    ((ImageView) holder.getView(R.id.iv_wechat_user_icon)).setImageDrawable(null);
                }
            } else {
                // 有标签
                layoutParams.width = SizeUtil.px(R.dimen.px_540);
                // The multi-label branch mirrors the one above with the visibilities swapped, so a
                // reused holder never shows both layouts.
                singleLabelView.setVisibility(View.GONE);
                multiLabelView.setVisibility(View.VISIBLE);
                tvName = multiLabelView.findViewById(R.id.tv_wechat_user_name);
                tvWeChat = multiLabelView.findViewById(R.id.tv_wechat_user_weChat_num);

                // The shop text is set only when present, and its view is hidden otherwise, so a
                // reused row does not show an earlier card's shop.
                if (!TextUtils.isEmpty(meta.shop)) {
                    holder.setText(R.id.tv_more_label_wechat_user_shop, meta.shop);
                    holder.setVisible(R.id.tv_more_label_wechat_user_shop, true);
                } else {
                    holder.setVisible(R.id.tv_more_label_wechat_user_shop, false);
                }

                // The name is cleared explicitly when empty, so a reused holder does not keep a
                // previous card's name.
                if (!TextUtils.isEmpty(meta.name)) {
                    tvName.setText(meta.name);
                } else {
                    tvName.setText("");
                }

                // 标签
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_more_label_layout);
                // Tag views from the last bind are removed first; otherwise each rebind would
                // append another copy of every tag.
                linearLayout.removeAllViews();
                for (WeChatTagEntity tagIcon : meta.tag) {
                    // A fresh view is inflated per tag, so skipping an empty field below leaves
                    // the layout default rather than stale text.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_tag_icon, null);

                    ImageView icon = itemView.findViewById(R.id.iv_icon);
                    // Icon, title and subtitle are each applied only when non-empty; a tag with no
                    // fields still adds an empty item view.
                    if (!TextUtils.isEmpty(tagIcon.icon)) {
                        ImageLoadManager.loadImage(context, tagIcon.icon, icon);
                    }
                    TextView title = itemView.findViewById(2131300862);
                    if (!TextUtils.isEmpty(tagIcon.title)) {
                        title.setText(tagIcon.title);
                    }

                    TextView subtitle = itemView.findViewById(R.id.tv_sub_title);
                    if (!TextUtils.isEmpty(tagIcon.subTitle)) {
                        subtitle.setText(tagIcon.subTitle);
                    }
                    linearLayout.addView(itemView);
                }
            }

            // 存储这些View， 用于自适应字体大小的处理
            cardLayout.setTag(R.id.tv_wechat_user_weChat_num, tvWeChat);
            // fetchWeChatNumber reads these two tags back after its network call. The holder alone
            // cannot tell which layout's copy of the ids is visible, so these tags point it at the
            // shown views.
            cardLayout.setTag(R.id.tv_wechat_user_name, tvName);

            //按照规格更新卡片宽度
            cardLayout.setLayoutParams(layoutParams);

            holder.setVisible(R.id.iv_icon, true);
            // Per-bind defaults: the icon shows, the view that may carry senderRemindContent
            // starts hidden, and the number text is reset to px_28. Only the branches below that
            // have remind content show it, and adjustTextSize may later lower the size to px_24.
            holder.setVisible(2131301147, false);
            tvWeChat.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            // Received cards get reveal, SMS, call, copy and make-own-card actions. The user's own
            // card gets only the edit action and always shows the full number.
            if (!data.isIs_mine()) {

                //已有查看权限：显示完整微信号和复制按钮，隐藏查看完整
                if (meta.isRight) {
                    // wechat_num is kept encrypted in meta and decrypted only for display. When
                    // isRight is false, the ready-made wechat_display text is shown instead and no
                    // decryption happens.
                    tvWeChat.setText("微信号：" + AESToolsUtil.decryptWithDefaultKey(meta.wechat_num));
                    holder.setVisible(R.id.tv_query_details, false);
                    holder.setVisible(R.id.tv_copy, true);
                    if (!TextUtils.isEmpty(meta.senderRemindContent)) {
                        holder.setVisible(2131301147, true);
                        holder.setText(2131301147, Html.fromHtml(meta.senderRemindContent));
                    }
                } else {
                    tvWeChat.setText("微信号：" + meta.wechat_display);
                    holder.setVisible(R.id.tv_query_details, true);
                    holder.setVisible(R.id.tv_copy, false);
                }

                //查看完整点击事件
                holder.getView(R.id.tv_query_details).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each listener keys the double-click check by its own hashCode, so fast
                        // taps on different buttons do not block each other.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserCardItemProvider$1");

                        StatServiceUtil.trackEventWithValidation("微信名片", "function", "查看完整微信点击");
                        // The holder and data are passed along so the response can update this
                        // row's views and its message in place.
                        fetchWeChatNumber(meta.cid, holder, meta, data);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //发短信事件
                holder.getView(R.id.ll_send_msg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserCardItemProvider$2");

                        // The smsto URI carries the decrypted number and the body extra is empty.
                        // The intent is started from the app's current activity rather than from
                        // this row's context.
                        Uri smsToUri = Uri.parse("smsto:" + AESToolsUtil.decryptWithDefaultKey(meta.wechat_num));
                        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                        intent.putExtra("sms_body", "");
                        BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                        StatServiceUtil.trackEventWithValidation("微信名片", "function", "发短信点击");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //拨电话事件
                holder.getView(R.id.ll_query_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserCardItemProvider$3");

                        StatServiceUtil.trackEventWithValidation("微信名片", "function", "拨号点击");
                        // The message's customer id is passed both as a string and as the raw
                        // value, together with the fixed key "wechat_call".
                        CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(), "wechat_call", String.valueOf(data.getCustomer_id()), data.getCustomer_id());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //复制事件
                holder.getView(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserCardItemProvider$4");

                        // Copy does nothing when no encrypted number is stored; otherwise the
                        // clipboard gets the decrypted plain text.
                        if (!TextUtils.isEmpty(meta.wechat_num)) {
                            ClipboardManager clipboard = (ClipboardManager) BaseYMTApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(AESToolsUtil.decryptWithDefaultKey(meta.wechat_num));
                            ToastUtil.show("微信号已复制");
                            StatServiceUtil.trackEventWithValidation("微信名片", "function", "复制点击");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //左侧制作自己微信名片的入口
                if (meta.receiverHasWeChatCardRights || TextUtils.isEmpty(meta.receiverMakeSelfWeChatCardName)) {
                    holder.setVisible(R.id.ll_left_make_self_card, false);
                } else {
                    holder.setVisible(R.id.ll_left_make_self_card, true);
                    holder.setText(R.id.tv_left_make_self_card, meta.receiverMakeSelfWeChatCardName);
                    holder.getView(R.id.ll_left_make_self_card).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), view))
                                return;
                            NBSActionInstrumentation.onClickEventEnter(view);
                            LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserCardItemProvider$5");

                            StatServiceUtil.trackEventWithValidation("微信名片", "function", "制作我的微信名片");
                            //跳转到制作微信名片页面
                            PluginWorkHelper.jump(meta.receiverMakeSelfWeChatCardUrl);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            } else {
                // Own cards skip the isRight check and always decrypt the stored number.
                tvWeChat.setText("微信号：" + AESToolsUtil.decryptWithDefaultKey(meta.wechat_num));

                //编辑事件
                holder.getView(R.id.ll_right_bottom_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), view))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserCardItemProvider$6");

                        EditWeChatUserCardPopUp popUp = new EditWeChatUserCardPopUp(context);
                        popUp.showForCard(meta, false);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                //更新提醒
                if (!TextUtils.isEmpty(meta.senderRemindContent)) {
                    // Own cards show the remind content whenever it is present. Received cards
                    // show it only in the isRight branch above.
                    holder.setVisible(2131301147, true);
                    holder.setText(2131301147, Html.fromHtml(meta.senderRemindContent));
                }
            }

            // Only the multi-label layout resizes the number. The single-label card keeps the
            // px_28 size set earlier in this bind.
            if (!ListUtil.isEmpty(meta.tag)) {
                adjustTextSize(tvWeChat, tvName);
            }

        } catch (Exception e) {
            // Any exception, including a failed layout-params cast or a decrypt error, is logged
            // and dropped, and the row stays as far as it got.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/WeChatUserCardItemProvider");
            e.printStackTrace();
        }
    }

    /**
     * Requests the plain number for cid and meta.busType, tied to the current page. On a full
     * success it reveals the number in the bound row, stores the updated meta and notifies
     * listeners. The toast from the result is shown whatever the outcome, even when the reveal
     * conditions fail.
     */
    public void fetchWeChatNumber(long cid, final BaseViewHolder holder, final WeChatUserCardMeta meta, final YmtMessage message) {
        API.fetchInPage(new NativeChatUserApi.getWeChatNumberRequest(cid, meta.busType), new APICallback<NativeChatUserApi.getWeChatNumberResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.getWeChatNumberResponse response) {
                // All five checks must pass: no status error, a result, surplus true, a holder and
                // a non-empty number. If any fails, the row and meta stay unchanged and only the
                // toast below can appear.
                if (!response.isStatusError() && response.result != null && response.result.surplus && holder != null && !TextUtils.isEmpty(response.result.weChat)) {
                    // 微信号显示明文
                    holder.setVisible(R.id.tv_query_details, false);
                    holder.setVisible(R.id.tv_copy, true);
                    Object weChatObj = holder.getView(R.id.rl_wechat_user_card).getTag(R.id.tv_wechat_user_weChat_num);
                    Object tvNameObj = holder.getView(R.id.rl_wechat_user_card).getTag(R.id.tv_wechat_user_name);
                    // If the tags are absent, for example because convert threw before setting
                    // them, only the text update is skipped; meta and the message are still
                    // updated below.
                    if (weChatObj != null && weChatObj instanceof TextView && tvNameObj != null && tvNameObj instanceof TextView) {
                        TextView tvWeChat = (TextView) weChatObj;
                        tvWeChat.setText("微信号：" + response.result.weChat);
                        //更新微信号文字大小
                        if (!ListUtil.isEmpty(meta.tag)) {
                            adjustTextSize(tvWeChat, (TextView) tvNameObj);
                        }
                    }

                    // 更新消息并且保存
                    meta.senderRemindContent = response.result.remindContent;
                    // The number is encrypted again so meta keeps the same encrypted form that
                    // convert and the copy and SMS actions decrypt.
                    meta.wechat_num = AESToolsUtil.encryptWithDefaultKey(response.result.weChat);
                    meta.isRight = true;
                    // fromCallable defers updateMessageMeta until subscription, and subscribeOn
                    // runs it on the io scheduler so the callback does not wait on the database.
                    Observable.fromCallable(() -> updateMessageMeta(meta, message)).subscribeOn(Schedulers.io()).subscribe();

                    // The in-memory message gets the same JSON as the database row, so rebinds
                    // from the posted message match what was saved.
                    message.setMeta(JsonHelper.toJson3(meta));
                    //页面上动态更新
                    RxEvents.getInstance().post("notify_ui_data", message);

                    if (!TextUtils.isEmpty(response.result.remindContent)) {
                        holder.setVisible(2131301147, true);
                        holder.setText(2131301147, Html.fromHtml(response.result.remindContent));
                    }
                }
                // This check is outside the success block, so a server message such as a quota
                // notice is shown even when the reveal did not happen.
                if (response.result != null && !TextUtils.isEmpty(response.result.toast)) {
                    ToastUtil.showInCenter(Html.fromHtml(response.result.toast));
                }
            }

            // Serializes the current meta and writes it by message id. It returns null only
            // because fromCallable needs a value, and nothing reads it.
            private Object updateMessageMeta(WeChatUserCardMeta meta, YmtMessage message) throws Exception {
                String metaInfo = JsonHelper.toJson3(meta);
                YmtChatDbManager.getInstance().getMessageDao().updateMsgMetaByMsgId(metaInfo, message.getMsgId());
                return null;
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Measures both texts with each view's paint at its current size and compares the sum with
     * px_452. For example, 250 + 220 = 470 px, which is at least 452, switches the number to
     * px_24, while 200 + 200 = 400 sets px_28. The name's size is never changed.
     */
    public void adjustTextSize(TextView weChat, TextView name) {
        int px452 = context.getResources().getDimensionPixelSize(R.dimen.px_452);
        float nameWidth = name.getPaint().measureText(name.getText().toString());
        float weChatWidth = weChat.getPaint().measureText(weChat.getText().toString());
        if (nameWidth + weChatWidth >= px452) {
            weChat.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
        } else {
            weChat.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        }
    }
}
