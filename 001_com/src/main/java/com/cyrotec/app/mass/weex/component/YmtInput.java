/*
 * Extends the Weex text input so that the JavaScript focus and blur methods also show and hide the
 * soft keyboard. Both methods first change the host edit text's focus and then post a delayed
 * keyboard request through the InputMethodManager fetched in the constructor.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

public class YmtInput extends WXInput {
    /**
     * Fetched once from the component's context in the constructor.
     */
    InputMethodManager mInputMethodManager;

    public YmtInput(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void hideSoftKeyboard() {
        if (getHostView() != null) {
            // Hiding is posted 16 ms later, wrapped by WXThread.secure; the host view is read
            // again when the task runs.
            getHostView().postDelayed(WXThread.secure(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    mInputMethodManager.hideSoftInputFromWindow(getHostView().getWindowToken(), 0);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }), 16);
        }
    }

    private boolean showSoftKeyboard() {

        // Returns false only when there is no host view; true means the request was scheduled, not
        // that the keyboard appeared.
        if (getHostView() == null) {
            return false;
        }
        // delay so the view has become focusable
        getHostView().postDelayed(WXThread.secure(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                mInputMethodManager.showSoftInput(getHostView(), InputMethodManager.SHOW_IMPLICIT);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }), 100);
        return true;
    }

    @Override
    @JSMethod
    public void focus() {
        WXEditText mEditText = (WXEditText) getHostView();
        // Does nothing when the view already has focus, so repeated focus calls do not request the
        // keyboard again.
        if (mEditText != null && !mEditText.hasFocus()) {
            mEditText.requestFocus();
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            showSoftKeyboard();
        }
    }

    @Override
    @JSMethod
    public void blur() {
        WXEditText mEditText = (WXEditText) getHostView();
        if (mEditText != null && mEditText.hasFocus()) {
            // Focusability is turned off around clearFocus so the edit text cannot take focus
            // straight back when the system reassigns it. It is then restored so later taps and
            // focus calls still work.
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            mEditText.clearFocus();
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            hideSoftKeyboard();
        }

    }
}
