package com.cyrotec.app.mass.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * The comment box of the live room: a text field and a send button at the bottom of the screen.
 * Sending a non-empty text hands it to the listener, clears the field and closes the box.
 */
public class TextMsgInputDialog extends Dialog {
    private static final int MAX_LENGTH = 100;

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    private OnTextSendListener listener;
    private EditText input;

    public TextMsgInputDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(getContext());
        input.setSingleLine();
        input.setHint("说点什么吧");
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
        Button sendButton = new Button(getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> send());
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton);
        setContentView(bar);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void send() {
        String msg = input.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (msg.length() > MAX_LENGTH) {
            Toast.makeText(getContext(), "输入内容不能超过" + MAX_LENGTH + "个字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (listener != null) {
            listener.onTextSend(msg, false);
        }
        input.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        dismiss();
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }
}
