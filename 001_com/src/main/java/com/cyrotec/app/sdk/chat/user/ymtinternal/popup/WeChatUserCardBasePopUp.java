/*
 * Shows a full-screen, focusable popup where the user enters a WeChat ID or phone number and saves
 * it through the chat user API. Construction inflates the layout, binds the cancel and confirm
 * buttons, and starts a fetch of the stored value for the current customer. Callers then open the
 * popup with showForCard or showForMessage. These set the source metadata and hasWeChat, and
 * show() then prefills the input from the decrypted value. One static currentPopUp slot tracks the
 * open instance across all subclasses, so a second show() closes that popup instead of stacking
 * another. Subclasses receive the saved value and the server result through onSaved.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import com.cyrotec.app.sdk.chat.user.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.NewWechatMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public abstract class WeChatUserCardBasePopUp extends PopupWindow {
    protected View contentView;

    /**
     * Shared by every instance and subclass. It is set in show() only after the activity checks
     * pass and cleared in dismiss(), so a non-null, showing value means a popup is on screen.
     */
    protected static WeChatUserCardBasePopUp currentPopUp;

    protected TextView cancelButton, confirmButton;
    protected EditText wechatInput;
    protected Context context;

    /**
     * Set by showForCard, or set to an empty meta by showForMessage when no message meta is given.
     * show() checks it before newWechatMsgMeta, so a card meta left over from an earlier call
     * takes precedence.
     */
    protected WeChatUserCardMeta wechatCardMeta;
    /**
     * Set by showForCard and showForMessage just before show(), which prefills the input only when
     * this is true.
     */
    protected boolean hasWeChat;

    protected NewWechatMsgMeta newWechatMsgMeta;

    public WeChatUserCardBasePopUp(Context context) {
        // Width and height are the full screen size, and the final true makes the window focusable
        // so the EditText can take text. Disabling clipping lets the window extend past the screen
        // bounds.
        super(View.inflate(context, R.layout.layout_wechat_user_card_pop_up, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), true);
        this.context = context;
        setClippingEnabled(false);
        // Let the popup lay out over the whole screen
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            // A failed reflection lookup is only logged, and the popup keeps its default layout
            // behaviour.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/WeChatUserCardBasePopUp");
            e.printStackTrace();
        }
        // findViews must run before bindListeners, which dereferences the three views it assigns.
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that XClickUtil reports as fast repeats return before the enter hook, so
                // the enter and exit instrumentation calls stay paired.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/WeChatUserCardBasePopUp$1");
                StatServiceUtil.trackEventWithValidation("微信名片", "function", "编辑微信号取消按钮");

                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/popup/WeChatUserCardBasePopUp$2");
                StatServiceUtil.trackEventWithValidation("微信名片", "function", "编辑微信号确认按钮");

                // Trimmed so that surrounding spaces neither make a value invalid nor reach the
                // server.
                final String wechat = wechatInput.getText().toString().trim();

                // Input passes if it matches either format: an 11-digit mobile number such as
                // 13912345678, or a WeChat ID of 6 to 20 characters starting with a letter. Only
                // text failing both gets the error toast. A valid value goes to saveWeChat without
                // the popup closing here.
                if (TextUtils.isEmpty(wechat))
                    ToastUtil.show("请输入您的微信号");
                else if (isInvalidPhone(wechat)
                        && isInvalidWeChat(wechat)
                ) {
                    ToastUtil.show("请输入正确的微信号");
                }
                else {
                    saveWeChat(wechat);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // This runs during construction, before either showFor method has set hasWeChat.
        if (!hasWeChat) {//只有在没有微信信息的时候，才执行加载
            loadWeChat();
        }
    }

    private View findViews() {
        contentView = getContentView();
        wechatInput = contentView.findViewById(R.id.et_wechat);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        return contentView;
    }

    private boolean isInvalidPhone(String phoneNumber) {
        // Matches a leading 1, then a digit from 3 to 9, then nine more digits, eleven digits in
        // all. The method returns true when the text does not match.
        return !Pattern.compile("^1[3-9]\\d{9}$").matcher(phoneNumber).matches();
    }

    private void fillInput(String wechat) {
        if (wechatInput != null) {
            // Text and cursor both use the trimmed value, so the cursor lands at the end; for
            // example, ' wx_abc ' becomes 'wx_abc' with the cursor at index 6.
            wechatInput.setText(wechat.trim());
            wechatInput.setSelection(wechat.trim().length());
        }
    }

    private boolean isInvalidWeChat(String wechat) {
        // Matches a letter followed by 5 to 19 letters, digits, underscores or hyphens, so 6 to 20
        // characters in all; 'a1234' (5 characters) fails and 'a12345' passes.
        return !Pattern.compile("^[a-zA-Z][a-zA-Z\\d_-]{5,19}$").matcher(wechat).matches();
    }

    public void loadWeChat() {
        // Looks up the stored value for the logged-in customer against the current page. The input
        // is filled only when the response has no status error and a non-empty result.
        API.fetchInPage(new NativeChatUserApi.getWeChatByCidRequest(UserInfoManager.getInstance().getCustomerId()),
                new APICallback<NativeChatUserApi.getWeChatByCidResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, NativeChatUserApi.getWeChatByCidResponse response) {
                        if (!response.isStatusError() && !TextUtils.isEmpty(response.result)) {
                            fillInput(response.result);
                        }
                    }
                },
                YMTSupportApp.getInstance2().getCurrentPage()
        );
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the shared slot lets the next show() open a popup instead of closing one.
        currentPopUp = null;
    }

    public WeChatUserCardBasePopUp show() {
        // A call while a popup is already showing closes the open one instead of opening this one.
        if (currentPopUp != null && currentPopUp.isShowing()) {
            currentPopUp.dismiss();
        } else {
            final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
            // The popup is recorded and shown only when a current activity exists, its window is
            // active and it is not destroyed. Otherwise show() does nothing and still returns
            // this.
            if (null != activity && activity.getWindow().isActive() && !activity.isDestroyed()) {
                currentPopUp = this;

                if (wechatCardMeta != null && hasWeChat) {
                    // Both metas hold encrypted values, which are decrypted with the default key
                    // before prefilling; the card meta is checked first.
                    fillInput(AESToolsUtil.decryptWithDefaultKey(wechatCardMeta.phone_num));
                } else if (newWechatMsgMeta != null && newWechatMsgMeta.wechatNum != null && hasWeChat) {
                    // 从聊天里面来的
                    fillInput(AESToolsUtil.decryptWithDefaultKey(newWechatMsgMeta.wechatNum));
                }

                try {
                    // Anchored at the bottom of the activity's decor view. A failure is logged and
                    // swallowed, and currentPopUp stays set while isShowing() is false, so the
                    // next show() tries again.
                    showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    update();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/popup/WeChatUserCardBasePopUp");
                }

            }

        }
        return this;
    }

    public void showForMessage(NewWechatMsgMeta newWechatMsgMeta, boolean hasWeChat) {
        // A null message meta is replaced by an empty card meta, so show() takes the card branch
        // when hasWeChat is true.
        if(newWechatMsgMeta != null){
            this.newWechatMsgMeta = newWechatMsgMeta;
        }else{
            wechatCardMeta = new WeChatUserCardMeta();
        }

        this.hasWeChat = hasWeChat;
        show();

        // The display event is tracked after show() even when show() closed an existing popup or
        // found no usable activity.
        ShowServiceUtil.trackEventWithFunction("微信名片", "微信名片编辑弹窗");
    }

    public void showForCard(WeChatUserCardMeta wechatCardMeta, boolean hasWeChat) {
        if (wechatCardMeta != null) {
            this.wechatCardMeta = wechatCardMeta;
        } else {
            this.wechatCardMeta = new WeChatUserCardMeta();
        }
        this.hasWeChat = hasWeChat;
        show();

        ShowServiceUtil.trackEventWithFunction("微信名片", "微信名片编辑弹窗");
    }

    /**
     * Package-private, so implementations must live in this package. It is called with the
     * submitted value and the non-empty server result.
     */
    abstract void onSaved(String wechat, String meta);

    public void saveWeChat(final String wechat) {
        API.fetchInPage(new NativeChatUserApi.upsertWeChatCardRequest(wechat), new APICallback<NativeChatUserApi.upsertWeChatCardResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.upsertWeChatCardResponse response) {
                if (!response.isStatusError() && !TextUtils.isEmpty(response.result)) {

                    // The popup stays open here; closing it after a save is left to onSaved.
                    onSaved(wechat, response.result);
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
