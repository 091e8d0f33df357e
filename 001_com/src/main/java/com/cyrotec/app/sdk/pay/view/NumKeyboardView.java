/*
 * A custom keyboard built from an XML key layout that writes into a PasswordView.YMTEditable.
 * Three negative key codes hide the view, delete the last character, or confirm. Any other code is
 * appended as the character with that code. Shuffling keeps keys 0 and 10–12 in place and
 * randomizes which of keys 1–9 sits in each slot. It saves the slot coordinates, shuffles the key
 * objects, reassigns the saved coordinates in order, and writes the new list into the Keyboard's
 * private mKeys field by reflection. Shuffling runs at setup or on confirm only when the matching
 * flag is true.
 */
package com.cyrotec.app.sdk.pay.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 安全键盘
 */

public class NumKeyboardView extends KeyboardView {
    /**
     * These negative codes are matched against primaryCode in onKey; anything else is treated as a
     * character.
     */
    private int deleteKeyCode = -100;
    private int hideKeyCode = -101;
    private int confirmKeyCode = -102;

    private Keyboard keyboard;
    /**
     * Receives key input; setEditable ignores null, so once set it can be replaced but not
     * cleared.
     */
    @Nullable
    private PasswordView.YMTEditable editable;

    private boolean shuffleOnCreate = false;
    private boolean shuffleOnConfirm = false;

    public NumKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupKeyboard(context);
    }

    /**
     * 设置键盘
     */
    private void setupKeyboard(Context context) {
        // Any shuffle happens before setKeyboard so the first draw already uses the shuffled
        // layout.
        keyboard = new Keyboard(context, R.xml.keyboard_view_pwd_pay);

        if (shuffleOnCreate) {
            shuffleKeys();
        }
        setPreviewEnabled(false);
        setKeyboard(keyboard);

        setOnKeyboardActionListener(new OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (primaryCode == hideKeyCode) {
                    //hide
                    hideKeyboard();
                } else if (primaryCode == deleteKeyCode) {
                    // Calls delete(length-1, length). PasswordView's delete treats the second
                    // argument as a count, so start+count runs past the end and the text is cut to
                    // its first length-1 characters, e.g. "123" becomes "12". An empty text is
                    // left alone.
                    if (editable != null && editable.length() > 0) {
                        editable.delete(editable.length() - 1, editable.length());
                    }
                } else if (primaryCode == confirmKeyCode) {
                    if (shuffleOnConfirm) {
                        shuffleKeys();
                    }
                } else {
                    // The key code is cast straight to a char, e.g. code 49 appends "1".
                    int nn = primaryCode;
                    char c = (char) nn;
                    String text = Character.toString(c);
                    if (editable != null) {
                        editable.append(Character.toString(c));
                    }
                }
            }

            @Override
            public void onPress(int i) {

            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onText(CharSequence charSequence) {
            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    public void setEditable(PasswordView.YMTEditable editable) {
        if (editable == null) {
            return;
        }
        this.editable = editable;
    }

    /**
     * INVISIBLE keeps the view's space in the layout; a GONE view stays GONE here, while
     * showKeyboard brings back both GONE and INVISIBLE.
     */
    public void hideKeyboard() {
        int visibility = getVisibility();
        if (visibility == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }


    public void showKeyboard() {
        int visibility = getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 随机键盘
     */
    private void shuffleKeys() {
        //开始随机
        List<Keyboard.Key> keys_random = keyboard.getKeys();

        // Requires at least 13 keys: index 0 and indices 10–12 stay fixed and indices 1–9 are
        // shuffled; a shorter list throws IndexOutOfBoundsException.
        List<Keyboard.Key> keys_10 = new ArrayList<Keyboard.Key>();
        List<KeyPoint> keys_10_point = new ArrayList<KeyPoint>();
        for (int i = 1; i < 10; i++) {
            keys_10.add(keys_random.get(i));
            // Coordinates are captured before shuffling, so each slot keeps its position while the
            // key placed in it changes.
            keys_10_point.add(i - 1, new KeyPoint(keys_random.get(i).x, keys_random.get(i).y));
        }
        Collections.shuffle(keys_10);//第一次随机
        Collections.shuffle(keys_10);//第2次随机

        // Slot i-1 gets the coordinates saved for key i, e.g. whichever key lands first moves to
        // where key 1 was.
        for (int i = 1; i < 10; i++) {
            keys_10.get(i - 1).x = keys_10_point.get(i - 1).keyX;
            keys_10.get(i - 1).y = keys_10_point.get(i - 1).keyY;
        }

        //将顺序打乱了的数字键放回预定义键盘的位置上
        keys_10.add(0, keys_random.get(0));

        // Keys 10–12 are appended unshuffled, so together with key 0 at the front the list keeps
        // its original order outside indices 1–9.
        keys_10.add(keys_random.get(10));
        keys_10.add(keys_random.get(11));
        keys_10.add(keys_random.get(12));

        try {
            // Replaces the Keyboard's private key list by reflection. On failure the exception is
            // logged and the old list stays, but the same Key objects have already had their x and
            // y changed above.
            Field field_mkeys = keyboard.getClass().getDeclaredField("mKeys");//根据反射得到mkeys实例
            field_mkeys.setAccessible(true);
            field_mkeys.set(keyboard, null);
            field_mkeys.set(keyboard, keys_10);

            /**
             * 以上两步将之前预定义键盘中的key值清空，换成乱序过的Key值。
             */

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/view/NumKeyboardView");
            e.printStackTrace();
        }

        //官方解释：Call this to redraw the next time the keyboard is displayed.
        //否则，不会刷新
        invalidateAllKeys();
        // Setting the keyboard again after invalidating makes the view pick up the replaced key
        // list.
        setKeyboard(keyboard);
    }

    /**
     * 键点坐标类
     */
    private class KeyPoint {
        /**
         * A saved x, y position of one key slot.
         */
        int keyX;
        int keyY;

        public KeyPoint(int x, int y) {
            this.keyX = x;
            this.keyY = y;
        }
    }
}
