/*
 * Shows a bottom popup for a supply entry and, when its chat button is tapped, sends a card
 * message to that supplier and opens a chat with them. Callers chain setTitle, setSubTitle and
 * setUserInfo, then call show with the entry; show fills the labels and binds the close and chat
 * handlers to that entry. The chat path runs onChatClick, which checks phone binding and
 * self-chat. It then calls sendMsgCard, which may fetch up to four of the supplier's items, and
 * finally sendMessageCard, which launches the send and chat actions and dismisses the popup. A
 * static instance field makes a second show do nothing while one popup is on screen.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.NewBossPurchaseMsgMeta;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySimpleMeta;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

@NBSInstrumented
public class BossPurchaseRIghtsDeductPopUp extends PopupWindow {
    /**
     * The popup on screen. show sets it and dismiss and the dismiss listener clear it; while it is
     * showing, show returns without displaying another.
     */
    @Nullable
    private static BossPurchaseRIghtsDeductPopUp instance;
    private String title;
    private TextView titleText;
    private TextView subTitleText;
    private View rootView;
    private String subTitle;
    private Context context;
    private RelativeLayout contentLayout;
    private TextView chatButton;

    /**
     * identityPrefix and identitySuffix are joined, prefix first, into the card's user identity. A
     * null part appears in that text as "null".
     */
    private String identitySuffix;
    private String identityPrefix;
    private String userName;
    private String userIcon;

    public BossPurchaseRIghtsDeductPopUp(Context context) {
        // Full-screen, non-focusable window. The reflection block below sets PopupWindow's private
        // layout-in-screen flag and only logs if that fails.
        super(View.inflate(context, R.layout.boss_purchase_rights_popwindow_deduct_content, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        this.setClippingEnabled(true);
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BossPurchaseRIghtsDeductPopUp");
            e.printStackTrace();
        }

        findViews();
        this.setOnDismissListener(() -> resetInstance());
    }

    /**
     * Returns true when a phone number is bound. Otherwise it starts SMS verification and returns
     * false, so the chat flow stops.
     */
    private boolean ensurePhoneBound() {
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) return true;
        PhoneNumberManagerHelp.getInstance().goes2SmsVerificationTheme();
        return false;
    }

    /**
     * URL-encodes a query value as UTF-8. A null value yields the text "null", the same as plain
     * string concatenation would give, and an encoding failure returns the value unchanged.
     */
    private static String encodeParam(String value) {
        if (value == null) return "null";
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private View findViews() {
        rootView = getContentView();
        titleText = rootView.findViewById(R.id.tv_subscribe);
        subTitleText = rootView.findViewById(R.id.tv_purchase_record);
        chatButton = rootView.findViewById(R.id.ll_action);
        contentLayout = rootView.findViewById(R.id.rl_content);
        return rootView;
    }

    private static void resetInstance() {
        instance = null;
    }

    /**
     * Bound to the root view in show, so tapping the popup's root closes it.
     */
    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Proceeds only with a bound phone. It then shows the progress dialog and disables chatButton
     * before sending.
     */
    private void onChatClick(final SupplyItemInSupplyListEntity entity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (ensurePhoneBound()) {
            DialogHelper.showProgressDialog(false);
            chatButton.setClickable(false);
            //如果是自己的直采则返回
            if (UserInfoManager.getInstance().getCustomerId() == entity.customer_id) {
                // Trying to chat with one's own entry undoes the progress dialog and the button
                // lock, then stops. The exit call comes before the return so the instrumentation
                // enter and exit stay paired.
                ToastUtil.showInCenter("不能和自己进行聊天压压~");
                DialogHelper.dismissProgressDialog();
                chatButton.setClickable(true);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // sendMsgCard dismisses the progress dialog when it finishes.
            sendMsgCard(entity);
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds the card meta from the entry, the sender fields given to setUserInfo and the optional
     * supply list. It then launches the send action, then the chat page, then closes the popup.
     */
    private void sendMessageCard(final SupplyItemInSupplyListEntity entity, @Nullable List<SupplySimpleMeta> category_supplys) {
        NewBossPurchaseMsgMeta meta = new NewBossPurchaseMsgMeta();
        if (category_supplys != null && !ListUtil.isEmpty(category_supplys)) {
            meta.category_supplys = category_supplys;
        }

        // The entry's moment_id serves as the card's video_id here, and as object_id and video_id
        // in the launched actions. The preview URL comes from the first video only.
        meta.video_id = entity.moment_id;
        if (entity.video != null && !ListUtil.isEmpty(entity.video)) {
            meta.video_pre_url = entity.video.get(0).pre_url;
        }
        // content holds HTML: the category name is wrapped in a bold, colored font tag, and a
        // missing name leaves the tag empty.
        meta.content = "老板您好，我可以为您供应" + "<font color='#00cc99'><b>" + (entity.category_name != null ? entity.category_name : "") + "</b></font>" + "，感兴趣可以和我聊生意";
        meta.source = "老板直采";
        if (entity.category_name != null) {
            meta.category = entity.category_name + "品类";
        }
        meta.user_icon = userIcon;
        meta.user_identity = identityPrefix + identitySuffix;
        meta.user_name = userName;
        // target_url points at the current user's own card page, built from their customer id, not
        // the peer's.
        meta.target_url = "ymtpage://com.cyrotec.app.mass/weex?page_name=user_card&default_tab=dynamic&customer_id="
                + UserInfoManager.getInstance().getCustomerId();


        // The meta JSON, peer name and avatar are URL-encoded. UTF-8 is a charset every JVM must support, so the
        // catch is not expected to run.
        try {
            //优先发送消息卡片
            PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMessage?" +
                    "customer_id=" + entity.customer_id +
                    "&message_content=[老板直采]" + "&message_type=39" +
                    "&meta=" + URLEncoder.encode(JsonHelper.toJson3(meta), "utf-8") +
                    "&peer_name=" + encodeParam(entity.nick_name) +
                    "&peer_avatar=" + encodeParam(entity.avatar_url) +
                    "&service_source=" + entity.consumeSource +
                    "&object_id=" + entity.moment_id);
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BossPurchaseRIghtsDeductPopUp");
            e.printStackTrace();
        }

        // Runs after the send action whether or not the catch above ran. service_source is
        // find_purchase_boss_purchase when the entry's consumeSource is non-empty, and
        // boss_purchase otherwise.
        PluginWorkHelper.jump("native_chat?" + "peer_uid="+entity.customer_id+
                "&peer_type="+"0" +  "&peer_name="+encodeParam(entity.nick_name)+"&"+
                "service_source="+(!TextUtils.isEmpty(entity.consumeSource)?"find_purchase_boss_purchase":"boss_purchase")+"&"+"video_id="+entity.moment_id);


        // Closes the popup once both actions are launched, which also clears instance.
        dismiss();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }

    /**
     * With a positive product_id, fetches that product's supply list and attaches at most four
     * items to the card; otherwise the card is sent without supplies. Both branches dismiss the
     * progress dialog, but the card is skipped when the response reports a status error.
     */
    public void sendMsgCard(final SupplyItemInSupplyListEntity entity) {
        if (entity != null && entity.product_id > 0) {

            API.fetchInPage(new SupplyApi.ListSupplyApi(entity.product_id), new APICallback<SupplyApi.ListSupplyApiResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, SupplyApi.ListSupplyApiResponse response) {
                    if (!response.isStatusError()) {
                        List<SupplySimpleMeta> category_supplys = null;
                        if (response.supplies != null) {
                            // Keeps only the first four items; for example, six supplies become
                            // the first four.
                            if (response.supplies.size() > 4) {
                                response.supplies = response.supplies.subList(0, 4);
                            }
                            category_supplys = response.supplies;
                        }


                        sendMessageCard(entity, category_supplys);
                    }
                    DialogHelper.dismissProgressDialog();
                }
            }, YMTSupportApp.getInstance2().getCurrentPage());
        } else {

            sendMessageCard(entity, null);
            DialogHelper.dismissProgressDialog();
        }


    }

    public BossPurchaseRIghtsDeductPopUp setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * The title may contain HTML: show renders it with Html.fromHtml, and an empty title hides the
     * label.
     */
    public BossPurchaseRIghtsDeductPopUp setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * identity becomes the suffix and identityPrefix the prefix of the card's user identity.
     */
    public BossPurchaseRIghtsDeductPopUp setUserInfo(String identity, String identityPrefix, String userName, String userIcon) {
        this.identitySuffix = identity;
        this.identityPrefix = identityPrefix;
        this.userName = userName;
        this.userIcon = userIcon;
        return this;
    }

    /**
     * Each call rebinds the root and chat handlers to the given entry and refreshes both labels.
     * An empty title or subtitle hides its label.
     */
    public BossPurchaseRIghtsDeductPopUp show(final SupplyItemInSupplyListEntity entity) {
        // An already showing popup is kept, and this call returns without doing anything.
        if (instance != null && instance.isShowing()) {
            return this;
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Nothing is shown when there is no current activity, or when it is inactive or destroyed.
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            if (!TextUtils.isEmpty(title)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(Html.fromHtml(title));
            } else {
                titleText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleText.setVisibility(View.VISIBLE);
                subTitleText.setText(subTitle);
            } else {
                subTitleText.setVisibility(View.GONE);
            }

            if (rootView != null) {
                rootView.setOnClickListener(v -> onCloseClick(v));
            }

            if (chatButton != null) {
                chatButton.setOnClickListener(v -> onChatClick(entity, v));

            }


            // Set before showing, so repeated show calls are ignored while this popup is up.
            instance = this;
            try {
                // Exceptions from showing or animating are logged and not rethrown.
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                update();
                contentLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BossPurchaseRIghtsDeductPopUp");
            }
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
