/*
 * Shows a one-off popup that presents a recognised quote message, highlights the part that matches
 * the question text, and offers either sending that message or opening an edit page for it. show()
 * stores the peer, listener and quote, builds the highlighted text and calls showAt(), which
 * records the popup in the static sInstance slot, places it over the anchor and animates it in.
 * Clicks go to the listener: the send area passes the quote's message on and closes the popup,
 * while the modify button closes it, calls onModify and jumps to an edit page built from the quote
 * content. Every dismissal path clears sInstance.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.apiEntity.PriceEntityEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.StringMatchUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.apiEntity.ChatPopupQuotesEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;

@NBSInstrumented
public class ChatCategoryPromptPopup extends PopupWindow implements View.OnClickListener {
    private RelativeLayout sendLayout;
    private final Context context;

    /**
     * Static slot for the popup currently shown by any instance, so at most one is tracked at a
     * time. It is reset by dismiss(), the dismiss listener and dismissPopup(), so it does not keep
     * a closed popup and its Context alive.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static ChatCategoryPromptPopup sInstance;

    private TextView modifyButton;
    private TextView tipText;
    /**
     * Quote last accepted by show(). It is replaced only when the new quote has a non-empty
     * sendMessage, and both click branches read it, so clicks only work after a successful show().
     */
    private ChatPopupQuotesEntity.ChatPopupIdentifyQuoteEntity quoteEntity;
    private OnSendMessageListener listener;
    /**
     * peerUid and peerName are copied into the edit-page link when modify is clicked.
     */
    private long peerUid;
    private String peerName;

    /**
     *  通过反射设置 mLayoutInScreen
     * */
    public ChatCategoryPromptPopup(Context context) {
        // The content view is inflated without a parent and sized to wrap its content, and the
        // popup is created non-focusable.
        super(View.inflate(context, R.layout.popup_chat_category_prompt, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setClippingEnabled(true);
        this.context = context;
        // If the private field cannot be found or written, the error is logged and construction
        // continues with the default layout behaviour.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException  | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/ChatCategoryPromptPopup");
            e.printStackTrace();
        }
        // Must run after super() so that getContentView() returns the inflated layout.
        initViews();
        setOnDismissListener(ChatCategoryPromptPopup::clearInstance);
    }

    private void initViews() {
        View contentView = getContentView();
        sendLayout = contentView.findViewById(R.id.rl_send);
        tipText = contentView.findViewById(R.id.tv_tip_text);
        modifyButton = contentView.findViewById(R.id.tv_modify);
        // The modify button and the send area share onClick, which tells them apart by view id.
        modifyButton.setOnClickListener(this);
        sendLayout.setOnClickListener(this);
    }

    private static void clearInstance() {
        sInstance = null;
    }

    public void dismissPopup(){
        // When the owning Activity is finishing or destroyed, only the static reference is dropped
        // and the window is left alone. Otherwise the send area is hidden and the tracked popup,
        // which may be another instance, is dismissed.
        if(context != null && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            if(sInstance != null){
                sInstance = null;
            }
            return;
        }
        if (sendLayout != null)
            sendLayout.setVisibility(View.GONE);
        if (sInstance != null && sInstance.isShowing()) {
            sInstance.dismiss();
        }
    }

    public int getDimenValue(String key) {
        try {
            // Returns the int held by the named R.dimen field, which is the resource id rather
            // than a pixel size; getInt ignores its argument for a static field. For example,
            // "px_30" yields R.dimen.px_30, while an unknown name is logged and yields 1.
            Field field = R.dimen.class.getField(key);
            return field.getInt(key);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/ChatCategoryPromptPopup");
            return 1;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sInstance = null;
    }


    public void setTipVisible(boolean isShowTip) {
        if (sendLayout != null) {
            // INVISIBLE keeps the space reserved. tipText is assumed non-null whenever sendLayout
            // is, because initViews sets both.
            sendLayout.setVisibility(isShowTip ? View.VISIBLE : View.INVISIBLE);
            tipText.setVisibility(isShowTip ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * 显示匹配的报价单
     */
    public ChatCategoryPromptPopup show(View anchor, String questionText, ChatPopupQuotesEntity.ChatPopupIdentifyQuoteEntity quoteEntity,
                                         String peerName, long peerUid, OnSendMessageListener listener) {
        // A popup that is already showing is closed first, so a new quote replaces it instead of
        // stacking. This also hides this instance's send area, which showAt makes visible again.
        if (sInstance != null && sInstance.isShowing()) {
            dismissPopup();
        }
        // Requires the context to be an Activity whose window is active and which is not
        // destroyed. Otherwise nothing is shown and a dev-only log records the failed checks.
        if (context != null && ((Activity)context).getWindow().isActive() && !((Activity) context).isDestroyed()) {
            this.listener = listener;
            this.peerUid = peerUid;
            this.peerName = peerName;
            if (quoteEntity != null && !TextUtils.isEmpty(quoteEntity.sendMessage)) {
                this.quoteEntity = quoteEntity;
                String sendMessage = quoteEntity.sendMessage;
                StringBuffer sb = new StringBuffer();
                sb.append(sendMessage);
                // contain gives the match start in [0] and the match length in [1]. When the start
                // is negative, the message is shown without a highlight.
                int[] contain = StringMatchUtil.contain(sendMessage, questionText);
                int s = contain[0];
                if (s >= 0) {
                    int e = contain[1];
                    // The closing tag goes in first so that inserting the opening tag does not
                    // shift its index. For example, with contain returning {6, 5}, the closing tag
                    // is inserted at 11 and then the opening tag at 6.
                    sb.insert(s + e, "</font>");
                    sb.insert(contain[0], "<font color='#FF4D00'>");
                }
                tipText.setText(Html.fromHtml(sb.toString()));
            }

            // Checks the field, not the parameter, so a call with a null or empty quote still
            // shows the popup with the earlier quote and text if one was set.
            if (this.quoteEntity != null) {
                showAt((Activity) context, anchor);
            }
        }else{
            LogUtil.logDevOnly("devuser---" + (((Activity) context) == null) + "---" + !((Activity) context).getWindow().isActive()
                    + "---" + ((Activity) context).isDestroyed());
        }

        return this;
    }

    /**
     * 弹出
     */
    public void showAt(Activity activity, View anchor) {
        // Set before the try, so dismissPopup can reach this popup even when the anchor is null or
        // showing throws.
        sInstance = this;
        try {
            if (anchor != null) {
                int measuredHeight = activity.getResources().getDimensionPixelOffset(R.dimen.px_220);
                int mPopWidth = activity.getResources().getDimensionPixelOffset(R.dimen.px_30);
                // dismissPopup may have hidden the send area, so it is made visible before showing
                // and then animated in.
                if(sendLayout != null) sendLayout.setVisibility(View.VISIBLE);
                // The x offset is px_30 in pixels, and the negative px_220 offset lifts the popup
                // above the drop-down position.
                showAsDropDown(anchor, mPopWidth, -measuredHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                update();
                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.popup_show);
                sendLayout.startAnimation(animation1);
                StatServiceUtil.trackEventWithValidation("聊天报价弹窗", "function", "识别-弹窗");
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/ChatCategoryPromptPopup");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // There are two debounce checks: a per-instance one before instrumentation and a 1000 ms
        // one after it. The early return calls exit as many times as enter was called, so the
        // instrumentation stays balanced.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/ChatCategoryPromptPopup");
        int id = view.getId();
        if(OnSingleClickListenerUtil.isQuickDoubleClick(1000)){
            NBSActionInstrumentation.onClickEventExit();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (id == R.id.tv_modify) { //修改
            // The popup closes first. The link then takes the quote content plus peer id and name,
            // specList is appended as JSON only when non-empty, and onModify runs before the jump.
            dismissPopup();
            PriceEntityEntity quoteEntity = this.quoteEntity.content;
            String chatUrl = "ymtpage://com.cyrotec.app.mass/chat_detail_popup?start_anim=-1&supplyId=" + quoteEntity.supplyId + "&breedId=" + quoteEntity.breedId +
                    "&breedName=" + quoteEntity.breedName + "&productId=" + quoteEntity.productId + "&productName=" + quoteEntity.productName +
                    "&locationId=" + quoteEntity.locationId + "&planting=" + quoteEntity.planting + "&inventory=" + quoteEntity.inventory + "&messageTime=" + quoteEntity.messageTime +
                    "&dialogId=" + quoteEntity.dialogId + "&peerUid=" + peerUid + "&peerName=" + peerName;
            if(quoteEntity.specList != null && quoteEntity.specList.size() > 0){
                chatUrl = chatUrl + "&specList=" + JsonHelper.toJson3(quoteEntity.specList);
            }
            listener.onModify();
            PluginWorkHelper.jump(chatUrl);
            StatServiceUtil.trackEventWithValidation("聊天报价弹窗", "function", "识别-修改按钮点击");
        } else if (id == R.id.rl_send) {    //直接发送
            // The listener receives the stored quote's sendMessage before the popup closes.
            listener.onSendMessage(quoteEntity.sendMessage);
            dismissPopup();
            StatServiceUtil.trackEventWithValidation("聊天报价弹窗", "function", "识别-点击发送");
        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Callback given to show(): onSendMessage receives the quote text when the send area is
     * tapped, and onModify runs just before the edit page opens.
     */
    public interface OnSendMessageListener {
        void onSendMessage(String message);
        void onModify();
    }
}
