/*
 * Binds a chat message whose meta JSON describes a purchaser negotiation card: an optional header,
 * the peer's name and avatar, a list of title/detail rows and a WeChat button. convert parses the
 * meta again on every bind and rebuilds the rows. The button's listener captures that parsed meta
 * and the message. On a locked card, a tap asks the server for profile data. When rights allow, it
 * fetches the buyer's WeChat id, unlocks the captured meta and writes it back into the message
 * through updateDetail, so the next convert shows the unlocked state. Without rights, a
 * bottom-popup URL is opened if the response carries one.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PurchaserNegotiationCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.WeChatUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

import java.util.List;

@NBSInstrumented
public class PurchaserNegotiationCardItemProvider extends BaseItemProvider {

    @Override
    public int getLayoutId() {
        return 2131301602;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1076, 2076};
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, YmtMessage item, int position) {
        try {
            // Meta is parsed fresh on each bind. A null result returns early and leaves whatever a
            // recycled view last showed.
            PurchaserNegotiationCardMeta meta = JsonHelper.fromJson2(item.getMeta(), PurchaserNegotiationCardMeta.class);
            if (meta == null) return;

            // Both send-state icons are null-checked so the bind still works with a layout that
            // lacks them. This card hides both.
            if (viewHolder.getView(R.id.iv_send_state) != null) {
                viewHolder.getView(R.id.iv_send_state).setVisibility(View.INVISIBLE);
            }
            if (viewHolder.getView(R.id.iv_duanxin_send_state) != null) {
                viewHolder.getView(R.id.iv_duanxin_send_state).setVisibility(View.INVISIBLE);
            }

            LinearLayout headerContentView = viewHolder.getView(R.id.ll_header_content);
            ImageView headerIconView = viewHolder.getView(R.id.iv_header_icon);
            TextView headerTitleView = viewHolder.getView(R.id.tv_header_title);
            TextView supplyNameView = viewHolder.getView(R.id.tv_supply_name);
            TextView weChatButtonView = viewHolder.getView(R.id.tv_copy);
            CommonRoundImageView avatarView = viewHolder.getView(R.id.iv_peer_avatar);
            LinearLayout infoContainerView = viewHolder.getView(R.id.ll_info_container);

            bindHeader(meta, headerContentView, headerIconView, headerTitleView);

            supplyNameView.setText(TextUtils.isEmpty(meta.peer_name) ? "" : meta.peer_name);

            String buttonText = "";
            // A locked card always shows the fixed unlock prompt. An unlocked card shows the
            // server's button text, or nothing when that text is empty.
            if (meta.isLock){
                buttonText = "立即解锁微信号";
            }else {
                if (!TextUtils.isEmpty(meta.button)) {
                    buttonText = meta.button;
                }
            }
            weChatButtonView.setText(buttonText);
            // The listener is set again on every bind so that the captured meta and item
            // belong to the message now bound to this recycled view.
            weChatButtonView.setOnClickListener((view) -> onWechatClick(meta, item, view));

            // 头像圆角
            int radius = context.getResources().getDimensionPixelSize(R.dimen.px_90) / 2;
            // The radius is half the px_90 dimension on all corners. If that dimension resolves to
            // 90 px, each corner gets 45 px.
            avatarView.setRoundCircle(radius, radius, CommonRoundImageView.Type.TYPE_ALL);
            // An empty avatar URL clears the drawable so a recycled view does not keep the
            // previous peer's picture.
            if (!TextUtils.isEmpty(meta.avatar)) {
                ImageLoadManager.loadImage(context, meta.avatar, avatarView);
            } else {
                avatarView.setImageDrawable(null);
            }

            // addInfoItems only appends rows, so the container is emptied first. Without this, a
            // recycled card would stack its old rows above the new ones.
            infoContainerView.removeAllViews();
            addInfoItems(meta.list, infoContainerView, meta.isLock);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/PurchaserNegotiationCardItemProvider");
            e.printStackTrace();
        }
    }

    /**
     * Shows the header row when there is a title, a usable icon, or both, and toggles each part on
     * its own. Only the first icon is used, and only when its url is non-empty. The title is
     * rendered as HTML. Absent parts are cleared so a recycled view keeps no stale header.
     */
    private void bindHeader(PurchaserNegotiationCardMeta meta, LinearLayout headerContentView, ImageView headerIconView, TextView headerTitleView) {
        boolean hasText = !TextUtils.isEmpty(meta.header_title);
        PurchaserNegotiationCardMeta.HeaderIconItem iconItem = getFirstHeaderIcon(meta.header_icon);
        boolean hasIcon = iconItem != null && !TextUtils.isEmpty(iconItem.url);

        headerContentView.setVisibility(hasText || hasIcon ? View.VISIBLE : View.GONE);
        headerIconView.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        headerTitleView.setVisibility(hasText ? View.VISIBLE : View.GONE);

        if (hasIcon) {
            ImageLoadManager.loadImage(context, iconItem.url, headerIconView);
        } else {
            headerIconView.setImageDrawable(null);
        }
        if (hasText) {
            headerTitleView.setText(Html.fromHtml(meta.header_title));
        } else {
            headerTitleView.setText("");
        }
    }

    /**
     * Returns element 0, or null for a null or empty list. Callers must still check the item's
     * url.
     */
    private PurchaserNegotiationCardMeta.HeaderIconItem getFirstHeaderIcon(List<PurchaserNegotiationCardMeta.HeaderIconItem> iconList) {
        if (iconList != null && !iconList.isEmpty()) {
            return iconList.get(0);
        }
        return null;
    }

    /**
     * Inflates one row per info item and attaches it with addView rather than during inflation.
     * Details are parsed as HTML, and null or empty values become empty text. A null or empty list
     * adds nothing.
     */
    private void addInfoItems(List<PurchaserNegotiationCardMeta.InfoItem> list, LinearLayout container, boolean lock) {
        if (list == null || list.isEmpty()) return;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < list.size(); i++) {
            PurchaserNegotiationCardMeta.InfoItem info = list.get(i);
            View row = inflater.inflate(2131493382, container, false);

            TextView titleView = row.findViewById(R.id.tv_info_title);
            TextView detailView = row.findViewById(R.id.tv_info_detail);
            View dividerView = row.findViewById(R.id.v_divider);

            titleView.setText(TextUtils.isEmpty(info.title) ? "" : info.title);
            detailView.setText(TextUtils.isEmpty(info.detail) ? "" : Html.fromHtml(info.detail));
            // A WeChat row on an unlocked card gets the second color and bold type. Every other
            // row, and every row on a locked card, gets the first color and default type.
            if (!isWechatItem(info) || lock) {
                detailView.setTextColor(context.getResources().getColor(2131099765));
                detailView.setTypeface(Typeface.DEFAULT);
            } else {
                detailView.setTextColor(context.getResources().getColor(2131099734));
                detailView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // The divider is hidden only on the last row. With three items, rows 0 and 1 show it
            // and row 2 does not.
            dividerView.setVisibility(i == list.size() - 1 ? View.GONE : View.VISIBLE);
            container.addView(row);
        }
    }

    /**
     * A row counts as the WeChat row when its title contains the WeChat word, and a null title
     * never matches. Styling and updateDetail both use this test, so every matching row is treated
     * alike.
     */
    private static boolean isWechatItem(PurchaserNegotiationCardMeta.InfoItem item) {
        return item.title != null && item.title.contains("微信");
    }

    /**
     * Writes the fetched WeChat id into every matching row, then refreshes the list, because the
     * row may have moved while the request was in flight.
     */
    final void updateDetail(YmtMessage ymtMessage, PurchaserNegotiationCardMeta meta, String wechat) {
        // A null list skips the write, but the meta is still serialized. That keeps other changes
        // the caller made, such as clearing isLock.
        if (meta.list != null) {
            for (PurchaserNegotiationCardMeta.InfoItem item : meta.list) {
                if (isWechatItem(item)) {
                    item.detail = wechat;
                }
            }
        }
        // Writing the JSON back into the message is what makes the change last. convert reparses
        // meta on every bind, so edits made only to the object would be lost on the next bind.
        ymtMessage.setMeta(JsonHelper.toJson3(meta));
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on a tap with the meta and message captured at bind time, and branches on isLock as it
     * is at tap time. Neither branch sends a request when the dialog id is empty. Both first
     * request profile WeChat data and end silently on a null or error response, a missing result,
     * or has_buyer_wechat being false.
     */
    private void onWechatClick(PurchaserNegotiationCardMeta payloadMeta, YmtMessage item, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (payloadMeta.isLock) {
            if (!TextUtils.isEmpty(item.getDialog_id())) {
                API.fetchWithCallback(new NativeChatUserApi.getDialogProfileWechatRequest(item.getDialog_id()), new APICallback<NativeChatUserApi.getDialogProfileWechatResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest apiRequest, NativeChatUserApi.getDialogProfileWechatResponse response) {
                        if (response == null || response.isStatusError()) {
                            return;
                        }
                        if (response.result == null || !response.result.has_buyer_wechat) {
                            return;
                        }
                        // With rights on a locked card, a second request fetches the id itself.
                        // That request is tied to the app's current page.
                        if (response.result.rights) {
                            API.fetchInPage(new NativeChatUserApi.copyDialogProfileWechatRequest(item.getDialog_id()), new APICallback<NativeChatUserApi.copyDialogProfileWechatResponse>() {
                                @Override
                                public void completedResponse(IAPIRequest apiRequest, NativeChatUserApi.copyDialogProfileWechatResponse response) {
                                    if (response == null || response.isStatusError()) {
                                        ToastUtil.show("获取微信号失败");
                                        return;
                                    }
                                    // A null result shows an error toast, while a result with an
                                    // empty id ends silently.
                                    if (response.result != null) {
                                        if (!TextUtils.isEmpty(response.result.buyer_wechat)) {
                                            // isLock is cleared before updateDetail so the
                                            // serialized JSON carries the unlocked state. Swapping
                                            // the two steps would rebind the card as still locked.
                                            payloadMeta.isLock = false;
                                            updateDetail(item, payloadMeta, response.result.buyer_wechat);
                                            WeChatUtils.copyWechat(response.result.buyer_wechat);
                                        }
                                    } else {
                                        ToastUtil.show("获取微信号失败");
                                    }
                                }

                                @Override
                                public void failedResponse(int statusCode, String response, Header[] headers) {
                                    // The base class's failure handling runs first, then a
                                    // network-error toast is shown.
                                    super.failedResponse(statusCode, response, headers);
                                    ToastUtil.show("网络异常，获取微信号失败");
                                }
                            }, BaseYMTApp.getInstance().getCurrentPage());
                        } else {
                            // Without rights, the popup's target URL is opened when present.
                            // Otherwise the tap has no visible effect.
                            if (response.result.bottom_popup != null && !TextUtils.isEmpty(response.result.bottom_popup.targetUrl)) {
                                PluginWorkHelper.jump(response.result.bottom_popup.targetUrl);
                            }
                        }
                    }
                }, "");
            }
        } else {
            // On an unlocked card the same checks run. With rights, the copy is handed to
            // WeChatUtils by dialog id, and the card itself is not changed.
            if (!TextUtils.isEmpty(item.getDialog_id())) {
                API.fetchWithCallback(new NativeChatUserApi.getDialogProfileWechatRequest(item.getDialog_id()), new APICallback<NativeChatUserApi.getDialogProfileWechatResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest apiRequest, NativeChatUserApi.getDialogProfileWechatResponse response) {
                        if (response == null || response.isStatusError()) {
                            return;
                        }
                        if (response.result == null || !response.result.has_buyer_wechat) {
                            return;
                        }
                        if (response.result.rights) {
                            WeChatUtils.copyDialogWechat(item.getDialog_id());
                        } else {
                            if (response.result.bottom_popup != null && !TextUtils.isEmpty(response.result.bottom_popup.targetUrl)) {
                                PluginWorkHelper.jump(response.result.bottom_popup.targetUrl);
                            }
                        }
                    }
                }, "");
            }
        }
        // The enter and exit instrumentation calls bracket only the code run during the tap. The
        // callbacks are separate objects invoked by the API layer.
        NBSActionInstrumentation.onClickEventExit();
    }
}
