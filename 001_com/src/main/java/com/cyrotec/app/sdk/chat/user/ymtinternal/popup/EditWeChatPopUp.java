/*
 * Edit popup whose save step hides the keyboard, posts a "setWechatSucceed" bus event only if the
 * flag was set beforehand, and closes. The context, the input and the onSaved call come from the
 * base class.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.popup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.cyrotec.app.rxbus.RxEvents;

public class EditWeChatPopUp extends WeChatUserCardBasePopUp {
    private boolean wechatSucceed = false;

    public EditWeChatPopUp(Context context) {
        super(context);
    }

    @Override
    void onSaved(String wechatNum, String display) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(wechatInput.getWindowToken(),0);
        postWechatSucceed();
        dismiss();
    }

    public boolean isWechatSucceed() {
        return wechatSucceed;
    }

    /**
     * Posts nothing unless setWechatSucceed(true) was called earlier. The event carries a new
     * empty Object.
     */
    public void postWechatSucceed() {
        if (wechatSucceed) {
            RxEvents.getInstance().post("setWechatSucceed", new Object());
        }
    }

    public void setWechatSucceed(boolean wechatSucceed) {
        this.wechatSucceed = wechatSucceed;
    }
}
