/*
 * Shows a numeric keypad for entering a price and turns key presses into text held in a
 * StringBuffer. initKeyboard loads the key layout and installs a listener whose onKey applies the
 * input rules: no second 0 after a lone 0, at most one decimal point, and at most two digits after
 * it. onKey reports each change through TextChangeListener. onDraw paints its own backgrounds,
 * labels and a scaled delete icon on top of the stock key drawing. shuffleKeys can swap the
 * positions of the nine keys at indexes 1 to 9, and setEditable lets a caller hand in the buffer
 * that gets edited.
 */
package com.cyrotec.app.sdk.pay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YmtPriceKeyboardView extends KeyboardView {
    private Keyboard keyboard;//键盘
    /**
     * Text typed so far. It is replaced outright by setEditable and by the leading-point case in
     * onKey, so a holder of the old buffer stops seeing edits after either one.
     */
    private StringBuffer inputText = new StringBuffer();    //输入的数字
    /**
     * Negative codes that onKey and onDraw compare with each key's primary code to pick delete,
     * confirm and shuffle handling; any other code is treated as a character to append.
     */
    private int deleteCode = -100; //删除键code
    private int confirmCode = -101; //确定键code
    private int shuffleCode = -102;  //乱序按钮code
    /**
     * Read by initKeyboard during construction; field initializers run before the constructor
     * body, so the value written here is the one seen.
     */
    private boolean shuffleOnInit = false; //初始化时是否乱序
    /**
     * Gates the shuffle key in onKey; while false, pressing it only triggers onKeyPressed.
     */
    private boolean shuffleAllowed = false; //是否允许乱序
    @Nullable Drawable deleteIcon;  //删除键drawable
    /**
     * Computed from the delete key's size and position on the first draw that needs it and reused
     * afterwards; a null or empty rect forces a recompute.
     */
    @Nullable private Rect iconBounds = null;  //删除键的bounds
    @Nullable
    private TextChangeListener textChangeListener;

    public YmtPriceKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initKeyboard(context);
    }

    private void initKeyboard(Context context) {
        // shuffleKeys indexes keys 0 to 12 of this layout, so it needs at least 13 keys.
        keyboard = new Keyboard(context, R.xml.number_keyboard_no_point);

        // Shuffling before setKeyboard means the first draw already shows the shuffled order.
        if (shuffleOnInit) {
            shuffleKeys();
        }

        //Cancel preview
        setPreviewEnabled(false);

        //Set keyboard
        setKeyboard(keyboard);

        // Only onKey does any work; the other callbacks are left empty.
        OnKeyboardActionListener mOnKeyboardActionListener=new OnKeyboardActionListener() {

            @Override
            public void swipeUp() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Without a listener every key press is dropped, including edits to inputText, so
                // setTextChangeListener must be called before any input is taken.
                if (textChangeListener == null) {
                    return;
                }
                // Fires for every key before any rule can reject it, so it also fires for presses
                // that change nothing.
                textChangeListener.onKeyPressed();

                if (primaryCode == confirmCode) {       //confirm
                    // Hands over the text as it stands, even when it is empty or ends in a point
                    // such as "0.".
                    textChangeListener.onConfirm(inputText.toString());
                } else if (primaryCode == deleteCode) {  //delete
                    // Removes the last character; on empty text nothing happens and no
                    // onTextChanged is sent.
                    if (inputText != null && inputText.length() > 0) {
                        inputText.delete(inputText.length() - 1, inputText.length());
                        textChangeListener.onTextChanged(inputText.toString());
                    }
                } else if (primaryCode == shuffleCode) {  //shuffle
                    if (shuffleAllowed) {
                        shuffleKeys();
                    }
                } else {              //Handle other keys
                    String key = Character.toString((char) primaryCode);
                    if (inputText != null) {
                        // A 0 is dropped only when the whole text is exactly "0". So "10" can take
                        // another 0, while "0" followed by 5 still gives "05".
                        if (primaryCode == '0' && !TextUtils.isEmpty(inputText) && inputText.toString().equals("0")) {
                            return;
                        }
                        if (primaryCode == '.') {
                            // A leading point becomes "0." in a new buffer rather than being
                            // written into the current one.
                            if (TextUtils.isEmpty(inputText)) {
                                inputText = new StringBuffer("0.");
                                textChangeListener.onTextChanged(inputText.toString());
                                return;
                            }

                            // A second point is ignored.
                            if (inputText.toString().contains(".")) {
                                return;
                            }
                        }
                        // Limits input to two decimals. The substring starts at the point, so
                        // "12.3" gives ".3" (length 2) and accepts another digit, while "12.34"
                        // gives ".34" (length 3) and rejects it.
                        if (inputText.toString().contains(".")) {
                            int dindex = inputText.toString().indexOf(".");
                            if (inputText.toString().substring(dindex).length() >= 3) {
                                return;
                            }
                        }
                        // The key code is cast to a char, so each character key appends the
                        // character its code stands for.
                        inputText.append(Character.toString((char) primaryCode));
                        textChangeListener.onTextChanged(inputText.toString());
                    }
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }
        };
        setOnKeyboardActionListener(mOnKeyboardActionListener);
    }

    /**
     * 乱序按键
     */
    private void shuffleKeys() {
        // The keys in newKeyList are the same objects as in the keyboard's list, so writing x and
        // y below moves them even before the list is reordered. Keys 0, 10, 11 and 12 keep their
        // places.
        List<Keyboard.Key> keyList = keyboard.getKeys();
        List<Keyboard.Key> newKeyList = new ArrayList<>();

        List<Xy> tmp = new ArrayList<>();

        //Get new key position
        for (int i = 1; i < 10; i++) {
            newKeyList.add(keyList.get(i));
            // Saves the slot coordinates of keys 1 to 9 before shuffling, so each slot can be
            // handed to whichever key lands there.
            tmp.add(new Xy(keyList.get(i).x, keyList.get(i).y));
        }

        //Shuffle
        Collections.shuffle(newKeyList);
        Collections.shuffle(newKeyList);

        //Rebuild data
        for (int i = 1; i < 10; i++) {
            // The key at shuffled position i-1 takes the coordinates of original slot i; for
            // example, if key 5 is shuffled to position 0 it moves to where key 1 was.
            newKeyList.get(i - 1).x = tmp.get(i - 1).x;
            newKeyList.get(i - 1).y = tmp.get(i - 1).y;
        }
        // Rebuilds the list in order: key 0, the shuffled nine, then keys 10, 11 and 12.
        newKeyList.add(0, keyList.get(0));
        newKeyList.add(keyList.get(10));
        newKeyList.add(keyList.get(11));
        newKeyList.add(keyList.get(12));
        try {
            // Keyboard offers getKeys but no setter, so its private mKeys list is swapped by
            // reflection to make getKeys return the new order. If that throws, the exception is
            // logged and only the moved coordinates take effect.
            Field field = keyboard.getClass().getDeclaredField("mKeys");
            field.setAccessible(true);
            field.set(keyboard, null);
            field.set(keyboard, newKeyList);
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/sdk/pay/view/YmtPriceKeyboardView");
            ex.printStackTrace();
        }
        // Marks every key dirty and re-sets the keyboard so the new positions are redrawn.
        invalidateAllKeys();
        setKeyboard(keyboard);
    }

    /**
     * A saved key slot position.
     */
    private class Xy {
        int x, y;

        public Xy(int a, int b) {
            x = a;
            y = b;
        }
    }

    /**
     * Runs after the stock KeyboardView drawing and paints each key's background, label or icon on
     * top of it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Keyboard keyboard = this.getKeyboard();
        if (keyboard == null) {
            return;
        }

        List<Keyboard.Key> keys = keyboard.getKeys();

        if (keys != null && keys.size() > 0) {
            // One Paint serves all keys; its size and color are set per key before drawing.
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            paint.setAntiAlias(true);

            for (Keyboard.Key key : keys) {
                Drawable drawable;
                // The confirm key gets its own background; every other key, delete included, gets
                // the common one.
                if (key.codes[0] == confirmCode) {
                    drawable = getContext().getResources().getDrawable(R.drawable.ymt_pay_keyboard_btn_confirm);
                    drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable.draw(canvas);
                } else {
                    drawable = getContext().getResources().getDrawable(R.drawable.ymt_pay_keyboard_btn_bg);
                    drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    drawable.draw(canvas);
                }

                // Keys without a label get only a background, with no text or icon.
                if (key.label != null) {
                    if (key.codes[0] == confirmCode || key.codes[0] == deleteCode) {
                        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_42));
                    } else {
                        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_50));
                    }
                    if (key.codes[0] == deleteCode) {    //delete icon
                        // The icon is loaded on first use and kept for later draws.
                        if (deleteIcon == null) {
                            deleteIcon = getResources().getDrawable(R.mipmap.ic_number_keyboard_delete);
                        }
                        // Bounds come from the delete key's position on the draw that computes
                        // them and are not recomputed while they stay non-empty.
                        if (iconBounds == null || iconBounds.isEmpty()) {
                            //fix icon
                            int newWidth = deleteIcon.getIntrinsicWidth();
                            int newHeight = deleteIcon.getIntrinsicHeight();
                            // Scales the icon down to fit while keeping its aspect ratio, width
                            // first: a 100x60 icon on an 80-wide key becomes 80x48. The height
                            // check runs only when the width already fits.
                            if (newWidth > key.width) {
                                newHeight = (int) ((key.width + 0.0f) / newWidth * newHeight);
                                newWidth = key.width;
                            } else if (newHeight > key.height) {
                                newWidth = (int) ((key.height + 0.0f) / newHeight * newWidth);
                                newHeight = key.height;
                            }

                            // Centers the icon in the key: an 80-wide icon on a key at x=0 with
                            // width 120 starts at 0 + 60 - 40 = 20.
                            int drawableStartX = key.x + key.width / 2 - newWidth / 2;
                            int drawableStartY = key.y + key.height / 2 - newHeight / 2;

                            iconBounds = new Rect(drawableStartX, drawableStartY, drawableStartX + newWidth, drawableStartY + newHeight);
                        }
                        if (iconBounds != null && !iconBounds.isEmpty()) {
                            deleteIcon.setBounds(iconBounds);
                            deleteIcon.draw(canvas);
                        }
                        // The delete key shows only the icon; its label text is never drawn.
                        continue;
                    } else if (key.codes[0] == confirmCode) {
                        paint.setColor(getContext().getResources().getColor(R.color.white));
                    } else {
                        paint.setColor(Color.parseColor("#ff2a2b2c"));
                    }
                    Rect bounds = new Rect(key.x, key.y, key.x + key.width, key.y + key.height);
                    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                    // Centers the text vertically as (top + bottom - fm.bottom - fm.top) / 2. For
                    // example, a key from 0 to 100 with fm.top -40 and fm.bottom 10 gives (100 -
                    // 10 + 40) / 2 = 65.
                    int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(key.label.toString(), bounds.centerX(), baseline, paint);
                }
            }
        }

    }

    /**
     * Only a VISIBLE view becomes INVISIBLE, keeping its space; a GONE view stays GONE.
     */
    public void hideKeyboard() {
        int visibility = this.getVisibility();
        if (visibility == View.VISIBLE) {
            this.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Brings both GONE and INVISIBLE back to VISIBLE.
     */
    public void showKeyboard() {
        int visibility = getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps a reference to the caller's buffer, so later key presses edit it directly until a
     * leading point replaces it. A null buffer is ignored, and the listener, if one is set, is
     * told the current text at once.
     */
    public void setEditable(StringBuffer editable) {
        if (editable == null) {
            return;
        }
        inputText = editable;
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(editable.toString());
        }
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    @Nullable
    public TextChangeListener getTextChangeListener() {
        return textChangeListener;
    }

    /**
     * On each key press, onKeyPressed comes first, then at most one of onConfirm or onTextChanged;
     * setEditable also sends onTextChanged.
     */
    public interface TextChangeListener {
        void onConfirm(String text);    //点击确定

        void onKeyPressed();  //按下任意键

        void onTextChanged(String text); //文案变化
    }

}
