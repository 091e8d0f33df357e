/*
 * Shows a short-lived popup across the top of the current activity with a peer's avatar, name and
 * a preview of their last message, plus a field for sending a quick reply. The constructor binds
 * the views and fills them through refreshContent, which also starts a five-second auto-dismiss
 * timer. showWithAnimation and updateContent restart that timer, so each refresh gives the user a
 * fresh five seconds. The timer closes the popup only while the input is unfocused. Sending passes
 * the typed text to a ymtaction URL opened through PluginWorkHelper and then dismisses the popup,
 * and every dismissal clears the input.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import com.cyrotec.app.sdk.chat.user.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.StringUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class YmtMessagePopup extends PopupWindow {
    /**
     * Put in front of every preview line; for empty content it is the whole text.
     */
    private static final String replyPrefix = "【本店回复】";
    private final Context context;
    private long customerId;
    private String peerAvatar;
    private String peerName;
    /**
     * Replaced as a whole by updateContent; only its last element is shown.
     */
    private volatile List<YmtMessage> messages;
    private EditText inputEdit;
    private TextView nameText;
    private CircleImageView avatarView;
    private TextView replyText;
    /**
     * Holds the pending five-second timer so scheduleAutoDismiss can cancel it before starting a
     * new one.
     */
    private Subscription autoDismissSubscription;
    /**
     * Set by the timeout just before dismiss() is called, and reset to false inside dismiss().
     */
    private boolean dismissOnFocusLost;

    public YmtMessagePopup(Context context, long customerId, String peerName, String peerAvatar, List<YmtMessage> messages) {
        // Full width and content height. Focus is passed as false here and enabled below, so the
        // input can take text.
        super(View.inflate(context, R.layout.layout_ymt_message_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.customerId = customerId;
        this.peerName = peerName;
        this.peerAvatar = peerAvatar;
        this.messages = messages;

        this.context = context;

        setClippingEnabled(true);
        // Let the popup lay out over the whole screen
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/YmtMessagePopup");
            e.printStackTrace();
        }

        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        bindViews(getContentView());
        // refreshContent also schedules the auto-dismiss timer, so the five seconds start at
        // construction, before the popup is shown.
        refreshContent();
    }

    private void bindViews(View view) {
        LinearLayout outsideTouchedLayout = (LinearLayout) view.findViewById(R.id.ll_outside_touched);
        outsideTouchedLayout.setOnClickListener(this::onOutsideClick);

        ImageView closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this::onCloseClick);
        // The close button stays hidden until the input gains focus; the focus listener below
        // toggles it.
        closeView.setVisibility(View.GONE);

        avatarView = (CircleImageView) view.findViewById(R.id.iv_business_avatar);
        nameText = (TextView) view.findViewById(R.id.tv_business_name);
        replyText = (TextView) view.findViewById(R.id.tv_reply);

        inputEdit = (EditText) view.findViewById(R.id.et_input);
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus closes the popup only when the timeout has set the flag;
                    // ordinary focus loss just hides the close button.
                    if (dismissOnFocusLost) {
                        dismiss();
                    }
                    closeView.setVisibility(View.GONE);
                } else {
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        });
        inputEdit.setOnEditorActionListener(this::onSendAction);
    }

    private void onOutsideClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCloseClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    private boolean onSendAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is handled and consumed. Any other editor action returns false so
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            final String input = inputEdit.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                try {
                    // Content, peer name and avatar are URL-encoded as UTF-8, with a null name or
                    // avatar sent as an empty string. The customer id is appended as a plain
                    // number. The popup closes only after the jump call returns.
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/sendMessage?customer_id=" + customerId
                            + "&message_content=" + URLEncoder.encode(input, "utf-8") + "&message_type=1&peer_name=" + URLEncoder.encode(peerName != null ? peerName : "", "utf-8")
                            + "&peer_avatar=" + URLEncoder.encode(peerAvatar != null ? peerAvatar : "", "utf-8")
                            + "&service_source=supply_quick_reply"
                            + "&object_id=0");
                    dismiss();
                } catch (UnsupportedEncodingException e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/YmtMessagePopup");
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show("发送消息不能为空");
            }
            return true;
        }
        return false;
    }

    private void onAutoDismissTimeout(Long timeout) {
        // While the user is typing, the timeout does nothing and no new timer starts, so the popup
        // stays until another dismissal path runs.
        if (inputEdit != null && !inputEdit.isFocused()) {
            dismissOnFocusLost = true;
            dismiss();
        }
    }

    private void scheduleAutoDismiss() {
        // Unsubscribing the earlier timer first keeps at most one timeout pending, so each call
        // restarts the five-second window.
        if (autoDismissSubscription != null && !autoDismissSubscription.isUnsubscribed()) {
            autoDismissSubscription.unsubscribe();
        }
        // Observable.timer emits once after the delay, and observeOn moves the callback to the
        // main thread so dismiss() touches views on the UI thread.
        autoDismissSubscription = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAutoDismissTimeout);
    }


    private void refreshContent() {
        if (nameText != null) {
            nameText.setText(peerName);
        }

        if (avatarView != null) {
            if (!TextUtils.isEmpty(peerAvatar)) {
                ImageLoadManager.loadAvatar(context, peerAvatar, avatarView);
            } else {
                avatarView.setImageResource(R.drawable.bg_default_avatar);
            }
        }

        // Only the last message is previewed. A null or empty list leaves the previous text in
        // place, though the timer is still rescheduled below.
        if (replyText != null && messages != null && !messages.isEmpty()) {
            YmtMessage lastMessage = messages.get(messages.size() - 1);
            if(TextUtils.isEmpty(lastMessage.getContent())) {
                replyText.setText(replyPrefix);
            } else if (lastMessage.getContent().endsWith(".ogg")) {
                replyText.setText(replyPrefix+"[语音消息]");
            } else if (lastMessage.getContent().endsWith(".jpg")) {
                replyText.setText(replyPrefix+"[图片]");
            } else {
                String lastContent = lastMessage.getContent();
                // Only content containing 'yp' is passed to StringUtil.parsePageJumpUrl. The first
                // element of the parsed list is replaced in the content by the third, wrapped in
                // brackets.
                if(lastContent != null && lastContent.contains("yp")){
                    ArrayList list = StringUtil.parsePageJumpUrl(lastContent);
                    if(list != null && list.size()>0){
                        try{
                            String url = (String) list.get(0);
                            String txt = (String) list.get(2);
                            // quote and quoteReplacement make the link and label literal, so regex
                            // characters in either are not interpreted. For example, 'see U now'
                            // with link U and label T becomes 'see [T] now' after the prefix. A
                            // list shorter than three, or a non-String element, throws and falls
                            // back to the unmodified content.
                            lastContent = lastContent.replaceFirst(Pattern.quote(url),Matcher.quoteReplacement("["+txt+"]"));
                            replyText.setText(replyPrefix + lastContent);
                        }catch (Exception e){
                            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/YmtMessagePopup");
                            replyText.setText(replyPrefix + lastContent);
                        }
                    } else {
                        replyText.setText(replyPrefix + lastContent);
                    }

                }else{
                    replyText.setText(replyPrefix + lastContent);
                }
            }
        }
        // Called on every refresh, so new content restarts the five-second countdown.
        scheduleAutoDismiss();
    }


    @Override
    public void dismiss() {
        // After the window closes, the input is emptied and unfocused so a reused popup starts
        // blank, and the timeout flag is reset.
        super.dismiss();

        if (inputEdit != null) {
            inputEdit.setText("");
            inputEdit.clearFocus();
            dismissOnFocusLost = false;
        }
    }

    public void showWithAnimation() {
        // Expects BaseYMTApp to have a current activity; the popup is anchored at the top of its
        // decor view.
        this.showAtLocation(BaseYMTApp.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
        update();

        // Slides the ll_popup layout from 500 pixels above its place down to its final position
        // over 400 ms, slowing as it lands.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -500f, Animation.ABSOLUTE, 0f);
        animation.setDuration(400);
        animation.setInterpolator(new DecelerateInterpolator());

        View layout = getContentView().findViewById(R.id.ll_popup);
        layout.startAnimation(animation);

        // Restarts the timer so the full five seconds count from when the popup appears.
        scheduleAutoDismiss();
    }

    /**
     * All four fields are replaced before refreshContent, so the preview, name and avatar match
     * the new peer and the countdown restarts.
     */
    public void updateContent(long customerId, String peerName, String peerAvatar, List<YmtMessage> ymtMessages) {
        this.customerId = customerId;
        this.peerName = peerName;
        this.peerAvatar = peerAvatar;
        this.messages = ymtMessages;

        refreshContent();
    }
}
