package com.cyrotec.app.mass.user_auth.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom input dialog for a video comment: the typed text is mirrored to the listener as it
 * changes, and handed over by the send button or the keyboard's send action. The listener is told
 * when the dialog goes away.
 */
public class TreasureSendCommentDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String text);

        void onTextChanged(String text);

        /**
         * The dialog has gone away (sent or cancelled): the host shows again what it hid when it
         * opened the dialog.
         */
        default void onDialogDismiss() {
        }

        /**
         * Closes the host's whole comment panel; the dialog itself does not call it.
         */
        default void onCloseComment() {
        }
    }

    private final EditText input;
    private OnTextSendListener listener;

    public TreasureSendCommentDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        input.setSingleLine(true);
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(context);
        send.setText("发送");
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        send.setPadding(pad, pad, pad, pad);
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onDialogDismiss();
            }
        });
    }

    /**
     * Empty or blank text is not sent; after a send the dialog closes.
     */
    private void send() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (listener != null) {
            listener.onTextSend(text);
        }
        dismiss();
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        input.setText(text);
        input.setSelection(input.getText().length());
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }
}
