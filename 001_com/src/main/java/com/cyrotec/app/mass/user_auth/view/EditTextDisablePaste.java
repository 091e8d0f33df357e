/*
 * Blocks pasting into a text field in two ways: the context-menu paste item is refused, and a text
 * watcher removes any insert of ten or more characters that exactly matches the clipboard's first
 * item. The constructor runs the ROM check that decides whether the watcher's detection is on,
 * then attaches the watcher. onTextChanged only records the range of a matching insert.
 * afterTextChanged deletes that range and shows a toast, using a flag so its own delete is not
 * examined again.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

/**
 * @description 防止粘贴文本
 */
public class EditTextDisablePaste extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts true, so detection stays on when the ROM check throws, finds no OSUtil instance, or
     * returns early through the patch proxy.
     */
    boolean pasteBlocked = true;
    boolean pasteDetected;
    boolean removingPaste;
    /**
     * Set together with pasteDetected; they mark the inserted span, from start up to start plus
     * count, in the text passed to onTextChanged.
     */
    int pasteStart, pasteEnd;
    private final static int MIN_PASTE_LENGTH = 10;

    public EditTextDisablePaste(Context context) {
        this(context, null);
    }

    public EditTextDisablePaste(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Every constructor chains to this one, so the ROM check always runs before the watcher is
     * attached.
     */
    public EditTextDisablePaste(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        checkPasteSupport();
        addPasteWatcher();
    }

    private void checkPasteSupport() {
        // When the patch proxy reports the call as handled, the method returns without running its
        // own body; the other proxied methods follow the same pattern.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            OSUtil util = OSUtil.getInstance();
            if (util == null) return;
            // Detection stays on only for a custom ROM whose version string contains "V2."; for
            // example, "V2.1" keeps it on, and any other device turns it off.
            pasteBlocked = (util.isCustomRom() && util.getRomVersion() != null && util.getRomVersion().contains("V2."));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/EditTextDisablePaste");
            e.printStackTrace();
        }
    }

    private void addPasteWatcher() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addTextChangedListener(new TextWatcher() {
            final EditTextDisablePaste editText = EditTextDisablePaste.this;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 10897, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Inserts shorter than ten characters, such as typed keys or a nine-character
                // paste, are never checked; removingPaste skips the callback caused by the
                // watcher's own delete.
                if (editText.pasteBlocked && count >= MIN_PASTE_LENGTH && !editText.removingPaste) {
                    int endPos = start + count;
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) editText.getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    // With no clip, or no text in its first item, there is nothing to compare, so
                    // the change is kept.
                    if (clip == null || clip.getItemAt(0) == null || TextUtils.isEmpty(clip.getItemAt(0).getText()))
                        return;

                    CharSequence pasteContent = clip.getItemAt(0).getText();
                    CharSequence newChars = s.subSequence(start, endPos);
                    // Only an exact match of the whole insert counts; for example, pasting
                    // "0123456789" at position 3 records the range 3 to 13.
                    if (TextUtils.equals(pasteContent, newChars)) {
                        editText.pasteDetected = true;
                        editText.pasteStart = start;
                        editText.pasteEnd = endPos;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 10898, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (editText.pasteDetected) {
                    editText.pasteDetected = false;
                    editText.removingPaste = true;
                    // The delete happens here because the text must not be changed in
                    // onTextChanged; the delete triggers the watcher again, and removingPaste
                    // makes that pass skip detection.
                    s.delete(editText.pasteStart, editText.pasteEnd);
                    editText.removingPaste = false;
                    ToastUtil.showInCenter("您可能在使用粘贴功能");
                }
            }
        });
    }

    /**
     * Prevent paste from menu
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 10896, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returning false without calling super leaves the text unchanged; every other menu
        // action, such as copy or cut, gets the default handling.
        if (id == android.R.id.paste) {
            ToastUtil.showInCenter("不允许使用粘贴功能");
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

}
