/*
 * Watches the chat input field to handle emoji deletion and to swap the more and send buttons.
 * beforeTextChanged saves the old text in lastInputText. afterTextChanged compares it with the new
 * text and lets EmojiUtils rework an emoji deletion. It then toggles the buttons and the read
 * acknowledgement depending on whether the result is empty.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.chat.emoji.EmojiUtils;

import java.lang.ref.WeakReference;

public class NativeChatDetailActivity$3 implements TextWatcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatDetailActivity activity;


    NativeChatDetailActivity$3(NativeChatDetailActivity nativeChatDetailActivity) {

        this.activity = nativeChatDetailActivity;

    }


    @Override

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        if (PatchProxy.proxy(new Object[]{charSequence, new Integer(i), new Integer(i2), new Integer(i3)}, this, changeQuickRedirect, false, 24398, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {

            return;

        }

        this.activity.lastInputText = charSequence.toString();

    }


    @Override

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }


    @Override

    public void afterTextChanged(Editable editable) {

        if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 24399, new Class[]{Editable.class}, Void.TYPE).isSupported) {

            return;

        }

        String obj = editable.toString();

        // isHandlingEmojiDelete is set before calling into EmojiUtils. If that call edits the
        // field and a nested afterTextChanged fires, the nested call skips this branch instead of
        // recursing. The flag is cleared below on every path.
        if (!this.activity.isHandlingEmojiDelete && EmojiUtils.isDeleting(this.activity.lastInputText, obj)) {

            this.activity.isHandlingEmojiDelete = true;

            WeakReference weakReference = new WeakReference(editable);

            this.activity.inputEditTextRef = new WeakReference(this.activity.inputEditText);

            String handleEmojiDelete = EmojiUtils.handleEmojiDelete(this.activity.inputEditTextRef, weakReference, this.activity.lastInputText, obj);

            // A null result keeps the text as typed.
            obj = handleEmojiDelete == null ? obj : handleEmojiDelete;

        }

        this.activity.isHandlingEmojiDelete = false;

        // Visibility 0 is VISIBLE and 8 is GONE. Typing 'a' into an empty field hides more, shows
        // send and sends a read ack, while deleting back to '' reverses this and clears the ack.
        if (TextUtils.isEmpty(obj)) {

            this.activity.moreButton.setVisibility(0);

            this.activity.sendButton.setVisibility(8);

            this.activity.clearReadAck();

            return;

        }

        this.activity.moreButton.setVisibility(8);

        this.activity.sendButton.setVisibility(0);

        this.activity.sendReadAck();

    }

}
