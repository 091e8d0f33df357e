/*
 * Click handler for PasswordView: it gives focus to the view's hidden zero-size input view, then
 * tells the keyboard-show listener so the host can bring up its keypad.
 */
package com.cyrotec.app.mass.pay.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 点击密码框时聚焦输入并通知键盘弹出
 */
public class PasswordView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PasswordView passwordView;

    PasswordView$1(PasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When PatchProxy reports a replacement, the method returns before the instrumentation
        // enter call, so no exit call is owed.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3749, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/view/PasswordView$1");
        // Both focusable flags are set first, because requestFocus has no effect on a view that
        // cannot take focus.
        passwordView.inputView.setFocusable(true);
        passwordView.inputView.setFocusableInTouchMode(true);
        passwordView.inputView.requestFocus();
        if (passwordView.keyBoardShowListener != null) {
            passwordView.keyBoardShowListener.onKeyBoardShow();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
