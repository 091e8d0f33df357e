/*
 * Modal text-entry dialog that caps input length and shows a live "typed/max" counter. A caller
 * builds it through create, sets the title, hint, initial content, maximum length and confirm
 * listener with chained setters, and then shows it; onCreate reads those fields once to build the
 * views. As the text changes, afterTextChanged updates the counter, turns it red at the limit, and
 * enables confirm only for non-empty text. Confirm hands the text and the dialog to the listener
 * without closing it, while cancel and dismiss hide the keyboard and reset the input and counter.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.view.BaseDialog;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Locale;

/**
 * Acts as its own text watcher and click listener, so the same instance is registered on the input
 * field and on both buttons.
 */
public class CommonLimitNumberDialog extends BaseDialog implements TextWatcher, View.OnClickListener {

    /**
     * Consulted by the PatchProxy.proxy calls below; when the returned result isSupported, the
     * method returns that result or returns early instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnCommonLimitNumberListener listener;

    private EditText inputEditText;
    private TextView countView;
    private TextView confirmButton;

    private String title;
    private String hint;
    private String content;
    /**
     * Read by onCreate for the LengthFilter and by every counter update; it stays 0 unless
     * setMaxLength runs before the first show, and a LengthFilter of 0 accepts no characters.
     */
    private int maxLength;

    /**
     * This is the only way to build the dialog because the constructor is private; it returns the
     * PatchProxy result instead when that call is supported.
     */
    public static CommonLimitNumberDialog create(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24974, new Class[]{Context.class}, CommonLimitNumberDialog.class);
        if (result.isSupported) {
            return (CommonLimitNumberDialog) result.result;
        }
        return new CommonLimitNumberDialog(context);
    }

    private CommonLimitNumberDialog(Context context) {
        super(context, R.style.input_dialog_style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24975, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Touches outside the dialog no longer close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_common_limit_number);
        TextView titleView = (TextView) findViewById(R.id.tv_dialog_title);
        ((TextView) findViewById(R.id.tv_dialog_cancel)).setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.tv_dialog_confirm);
        // Confirm starts enabled only when preset content exists; afterwards afterTextChanged
        // keeps it in step with the field.
        confirmButton.setEnabled(!TextUtils.isEmpty(content));
        confirmButton.setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.et_dialog_content);
        // The watcher is registered before setText below, so loading the preset content already
        // runs afterTextChanged.
        inputEditText.addTextChangedListener(this);
        // The filter is installed before setText, so it also trims preset content: with maxLength
        // 10, a 15-character content keeps its first 10 characters.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        countView = (TextView) findViewById(R.id.tv_dialog_count);
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (inputEditText != null && !TextUtils.isEmpty(content)) {
            inputEditText.setText(content);
        }
        if (inputEditText != null && !TextUtils.isEmpty(hint)) {
            inputEditText.setHint(hint);
            // Focus is requested only when a hint is set.
            inputEditText.requestFocus();
        }
        // With content "apple" and maxLength 20, the counter reads "5/20"; without content it
        // reads "0/20".
        if (countView != null) {
            if (!TextUtils.isEmpty(content)) {
                countView.setText(String.format(Locale.CHINA, "%d/%d", content.length(), maxLength));
            } else {
                countView.setText(String.format(Locale.CHINA, "%d/%d", 0, maxLength));
            }
        }
    }

    /**
     * The setters only store values and return this for chaining; title, hint and content take
     * effect only if they are set before onCreate runs on the first show.
     */
    public CommonLimitNumberDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonLimitNumberDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public CommonLimitNumberDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonLimitNumberDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public CommonLimitNumberDialog setConfirmListener(OnCommonLimitNumberListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Tracking calls wrap the handling, with enter before the id checks and exit after them.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24976, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/ymt360/app/sdk/chat/user/ymtinternal/view/CommonLimitNumberDialog");
        // Cancel dismisses the dialog. Confirm passes the current text and this dialog to the
        // listener but leaves closing to it, and it does nothing when no listener is set.
        if (view.getId() == R.id.tv_dialog_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_dialog_confirm && listener != null) {
            if (inputEditText != null) {
                String content = inputEditText.getText().toString();
                listener.onConfirm(content, this);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 24977, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is the room left: with maxLength 20 and 20 characters, count is 0 and the counter
        // turns red; at 19 characters it is 1 and the counter stays grey.
        int count = maxLength - editable.length();
        if (countView != null) {
            // The colour is reset to grey on every change first, so deleting below the limit
            // clears the red.
            countView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            countView.setText(String.format(Locale.CHINA, "%d/%d", editable.length(), maxLength));
        }
        if (count <= 0) {
            if (countView != null) {
                countView.setTextColor(Color.RED);
            }
        }
        if (confirmButton != null) {
            // Empty text disables confirm.
            confirmButton.setEnabled(!TextUtils.isEmpty(editable));
        }

    }

    /**
     * Hides the soft keyboard using the input field's window token; it is skipped if the views
     * were never created.
     */
    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputEditText != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Closing comes first, then the keyboard is hidden and the field cleared, so a dialog
        // shown again starts empty with a grey "0/max" counter; onCreate does not run again to
        // restore the preset content.
        super.dismiss();
        hideKeyboard();
        if (inputEditText != null) {
            // If the watcher is still registered, this setText also runs afterTextChanged, which
            // disables confirm.
            inputEditText.setText("");
        }
        if (countView != null) {
            countView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            countView.setText(String.format(Locale.CHINA, "%d/%d", 0, maxLength));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24980, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        if (inputEditText != null) {
            // Unregistering on detach pairs with the re-registration in onAttachedToWindow.
            inputEditText.removeTextChangedListener(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Unlike the other overrides, this one has no PatchProxy check.
        super.onAttachedToWindow();
        if (inputEditText != null) {
            // Removing the watcher before adding it keeps it registered only once, because
            // TextView calls each added watcher separately even when it is the same object.
            inputEditText.removeTextChangedListener(this);
            inputEditText.addTextChangedListener(this);
            // Runs the watcher directly so that the counter, its colour and the confirm state
            // match the current text.
            afterTextChanged(inputEditText.getText());
        }
    }

    /**
     * The implementation receives the typed text and the dialog, which stays open until the
     * implementation dismisses it.
     */
    public interface OnCommonLimitNumberListener {
        void onConfirm(String content, CommonLimitNumberDialog dialog);
    }

}
