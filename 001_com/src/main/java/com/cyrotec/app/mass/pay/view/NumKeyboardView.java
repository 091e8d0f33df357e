/*
 * A numeric on-screen keyboard view that loads the keyboard_number layout, writes typed characters
 * into an attached PasswordView.YMTEditable, and can hide itself or rearrange its keys. The action
 * listener set up in initKeyboard routes each key code. Three negative codes mean hide, delete and
 * shuffle, and any other code is appended as a character. shuffleKeys moves nine keys of the
 * shared Keyboard to each other's positions, swaps the keyboard's key list through reflection, and
 * then sets the keyboard on the view again so the new order is drawn.
 */
package com.cyrotec.app.mass.pay.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NumKeyboardView extends KeyboardView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Keyboard keyboard;

    PasswordView.YMTEditable editable;

    /**
     * The listener tests these codes before it falls back to treating a key code as a character.
     */
    int deleteKeyCode = -100;
    int hideKeyCode = -101;
    int shuffleKeyCode = -102;
    private boolean shuffleOnInit = false;
    /**
     * The shuffle key only rearranges keys while this is true; shuffleKeys itself does not check
     * it.
     */
    boolean shuffleEnabled = false;

    public NumKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboard(context);
    }

    private void initKeyboard(Context mContext) {
        // When PatchProxy reports the call as supported, the method returns at once without
        // running the body below; the same guard opens the other methods.
        if(PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, 3713, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout is loaded once, and shuffleKeys later mutates this same Keyboard object.
        keyboard = new Keyboard(mContext, R.xml.keyboard_number);
        if(shuffleOnInit){
            shuffleKeys();
        }
        // Key previews are turned off, so pressing a key shows no popup.
        setPreviewEnabled(false);
        setKeyboard(keyboard);
        final NumKeyboardView view = this;
        setOnKeyboardActionListener(new OnKeyboardActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKey(final int primaryCode, int[] keyCodes) {
                if (PatchProxy.proxy(new Object[]{new Integer(primaryCode), keyCodes}, this, changeQuickRedirect, false, 3717, new Class[]{Integer.TYPE, int[].class}, Void.TYPE).isSupported) {
                    return;
                }
                if (primaryCode == view.hideKeyCode ) {
                    view.hideKeyboard();
                }else if(primaryCode == view.deleteKeyCode){
                    // With no editable attached, delete and character keys do nothing; delete also
                    // ignores an empty editable and removes only the last character.
                    if(view.editable != null) {
                        if(view.editable.length() > 0)
                        view.editable.delete(view.editable.length() - 1, view.editable.length());
                    }
                }else if (primaryCode == view.shuffleKeyCode ) {
                    if(view.shuffleEnabled) view.shuffleKeys();
                }  else {
                    // The key code is taken as a UTF-16 char, so a code of 49 appends "1".
                    char code = (char) primaryCode;
                    String s = Character.toString(code);

                    if(view.editable != null){
                        view.editable.append(Character.toString(code));
                    }
                }
            }

            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        });
    }

    public void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3714, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int visibility = getVisibility();
        // Shows the view from either hidden state; hideKeyboard uses INVISIBLE, so the view keeps
        // its layout space while hidden.
        if(visibility == View.GONE || visibility == View.INVISIBLE){
            setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3715, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(getVisibility() == View.VISIBLE){
            setVisibility(View.INVISIBLE);
        }
    }

    final void shuffleKeys() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3716, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // obtain the keys
        List<Keyboard.Key> keys = keyboard.getKeys();
        // obtain the number keys to shuffle
        List<Keyboard.Key> keysToShuffle = new ArrayList<>();
        // obtain the coordinates as they are in the layout
        List<KeyCoordinate> originalCoordinates = new ArrayList<>();

        // Indices 1 to 9 of the key list are shuffled, while index 0 and indices 10 to 12 keep
        // their places, so the layout needs at least 13 keys or get throws
        // IndexOutOfBoundsException.
        for (int n = 1; n < 10; n++) {
            keysToShuffle.add(keys.get(n));
            // Coordinates are copied out before the shuffle because the loop below overwrites x
            // and y on the Key objects themselves.
            originalCoordinates.add(new KeyCoordinate(keys.get(n).x, keys.get(n).y));
        }

        // shuffle the keys
        Collections.shuffle(keysToShuffle);
        Collections.shuffle(keysToShuffle);

        // Each shuffled key takes the position that slot n-1 held; if the key from index 5 lands
        // first in the list, it moves to where index 1 was.
        for (int n = 1; n < 10; n++) {
            // copy the shuffled numbers to the positions of the original
            keysToShuffle.get(n-1).x = originalCoordinates.get(n-1).x;
            keysToShuffle.get(n-1).y = originalCoordinates.get(n-1).y;
        }
        // Rebuilds the full list as key 0, then the nine shuffled keys, then keys 10 to 12, so it
        // holds exactly 13 entries.
        keysToShuffle.add(0, keys.get(0));
        keysToShuffle.add(keys.get(10));
        keysToShuffle.add(keys.get(11));
        keysToShuffle.add(keys.get(12));

        // List<Key> keysToShuffle is ready to be used now, simply assign it to the keyboard.
        // as the keys are private, reflection will be necessary to set them.
        try {
            // Keyboard offers no setter for its key list, so the private mKeys field is replaced;
            // if that throws, the exception is logged and the old list stays, though the nine keys
            // already carry their new coordinates.
            Field f = keyboard.getClass().getDeclaredField("mKeys");
            f.setAccessible(true);
            //把原始的mKeys置空
            f.set(keyboard, null);
            //用shuffle过的键的数据替代。
            f.set(keyboard, keysToShuffle);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/view/NumKeyboardView");
            e.printStackTrace();
        }

        // do not forget to tell the keyboard to refresh.
        invalidateAllKeys();

        // reset the keyboard completely
        setKeyboard(keyboard);
    }

    /**
     * Holds one key's original x and y during a shuffle.
     */
    private class KeyCoordinate {
        int x;
        int y;

        public KeyCoordinate(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * A null argument is ignored, so the editable attached earlier keeps receiving input.
     */
    public void setEditable(PasswordView.YMTEditable editable) {
        if(editable == null) return;
        this.editable = editable;
    }
}
