/*
 * A one-row code-entry box that draws digitCount bordered cells and puts one typed digit centered
 * in each cell. Digits come from the soft keyboard through onKeyDown, or from setCurrentNumber,
 * into inputBuffer; every change invalidates the view. Completion is checked in onDraw: once the
 * buffer is full and a listener is set, the buffer is cleared, the keyboard is hidden and the
 * digits are passed to complete. Showing and hiding the soft keyboard are posted to the view's
 * queue, and touches and lost window focus reopen or close it.
 */
package com.cyrotec.app.mass.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.R;

/**
 * 功能: 提供一个类似于验证码之类的输入控件
 */
public class NumberInputView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private InputMethodManager inputMethodManager;
    /**
     * Holds the typed digits, one char per cell, and is shared by key handling, drawing and the
     * setters.
     */
    private StringBuilder inputBuffer = new StringBuilder();

    /**
     * Sets the number of cells and caps how many digits are kept; it also divides the width when
     * the width is measured EXACTLY.
     */
    private int digitCount = 6;//最大密码长度

    /**
     * Sizes of one cell in pixels, read from resources in init and replaced by onMeasure under
     * EXACTLY specs.
     */
    private int cellWidth;
    private int cellHeight;
    private int textSize;
    private Paint borderPaint = new Paint();
    private TextPaint textPaint = new TextPaint();

    /**
     * Caches the text baseline; 0 means it has not been computed yet.
     */
    private float textBaseline = 0.0F;

    /**
     * These stay 0 with the one-argument constructor, since only the attribute constructors read
     * them.
     */
    private int textColor;
    private int borderColor;

    public NumberInputView(Context context) {
        super(context);
        init();
    }

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Attributes are read before init so that the paints it configures get these colors;
            // digitcount defaults to 6.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberInputView);
            digitCount = a.getInteger(R.styleable.NumberInputView_digitcount, 6);
            textColor = a.getColor(R.styleable.NumberInputView_textColor, this.getContext().getResources().getColor(R.color.fbfbfb));
            borderColor = a.getColor(R.styleable.NumberInputView_borderColor, this.getContext().getResources().getColor(R.color.ff3c39));
            a.recycle();
        }
        init();
    }

    public NumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberInputView);
            digitCount = a.getInteger(R.styleable.NumberInputView_digitcount, 6);
            textColor = a.getColor(R.styleable.NumberInputView_textColor, this.getContext().getResources().getColor(R.color.fbfbfb));
            borderColor = a.getColor(R.styleable.NumberInputView_borderColor, this.getContext().getResources().getColor(R.color.ff3c39));
            a.recycle();
        }
        init();
    }

    private void init() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3718, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cells start square from the same dimension; onMeasure may later change either side.
        cellWidth = getContext().getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_96);
        cellHeight = getContext().getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_96);
        textSize = getContext().getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_60);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputBuffer = new StringBuilder();

        // Lets the view take focus when tapped, then queues a request for the soft keyboard
        // straight from construction.
        setFocusableInTouchMode(true);
        showInputMethod();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3719, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int measureWidth = totalWidth();
        int measureHeight = totalHeight();
        // Under AT_MOST or UNSPECIFIED the reported width is digitCount times cellWidth; under
        // EXACTLY the given width is kept and split, so 600 px over 6 digits gives 100 px cells.
        switch (widthSpecMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                widthSpecSize = totalWidth();
                break;
            case MeasureSpec.EXACTLY:
                measureWidth = widthSpecSize;
                cellWidth = measureWidth / digitCount;
                break;
            default:
                widthSpecSize = measureWidth;
        }
        // Height follows the same pattern for the single row, and EXACTLY makes cellHeight the
        // full given height.
        switch (heightSpecMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                heightSpecSize = totalHeight();
                break;
            case MeasureSpec.EXACTLY:
                measureHeight = heightSpecSize;
                cellHeight = measureHeight;
                break;
            default:
                heightSpecSize = measureHeight;
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    private int totalWidth(){
        return  digitCount*cellWidth;
    }

    private int totalHeight(){
        return cellHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 3720, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        drawBorder(canvas);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textH = fm.bottom - fm.top;
        // Centers the text box vertically; with height 96, top -56 and bottom 14, textH is 70 and
        // the baseline is 96 - 13 - 14 = 69. It is computed on the first draw and kept afterwards.
        if(textBaseline == 0) textBaseline = getHeight() - (getHeight() - textH)/2.0f - fm.bottom;

        if (!TextUtils.isEmpty(inputBuffer)) {
            if (inputBuffer.length() > digitCount) {
                inputBuffer.delete(digitCount, inputBuffer.length() - 1);
            }
            int cellX = 0;
            for (int i = 0; i < inputBuffer.length(); i++) {
                String string = ""+inputBuffer.charAt(i);
                // With CENTER alignment, x is the middle of cell i; with 96 px cells, i = 2 draws
                // at 240.
                cellX = i*cellWidth + cellWidth/2;
                canvas.drawText(string, cellX, (int)textBaseline, textPaint);
            }
        }
        // Completion fires only on a draw that finds a full buffer with a listener set; without a
        // listener, the full buffer is left as it is.
        if(listener != null) {
            if (inputBuffer.length() >= digitCount) {
                String inputNumber = String.valueOf(inputBuffer);
                if (!TextUtils.isEmpty(inputBuffer)) {
                    // The buffer is cleared before complete is called, so getCurrentNumber inside
                    // the callback returns an empty string; the posted hide runs after complete
                    // returns.
                    inputBuffer.delete(0, inputBuffer.length());
                }
                hideInputMethod();
                listener.complete(inputNumber);
            }
        }
    }

    private NumberCompleteLisitener listener;
    /**
     * Callback that receives the full digit string once digitCount digits have been entered.
     */
    public interface NumberCompleteLisitener{
        void complete(String inputNumber);
    }

    /**
     * 输入完成监听器
     * @param listener
     */
    public void setLisitener(NumberCompleteLisitener listener){
        this.listener = listener;
    }

    private void drawBorder(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 3721, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Outer border with 10 px rounded corners around the whole view.
        RectF rect_main = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect_main, 10, 10, borderPaint);

        // Draws digitCount - 1 separators at multiples of cellWidth; six 96 px cells get lines at
        // 96, 192, 288, 384 and 480.
        for(int i = 1; i< digitCount; i++){
            canvas.drawLine(i*cellWidth, 0, i*cellWidth,cellHeight, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3722, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Every touch asks for the soft keyboard again before the default TextView handling.
        showInputMethod();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 3723, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // DEL on an empty buffer does nothing, and digit keys are ignored once digitCount digits
        // are held.
        if (keyCode == KeyEvent.KEYCODE_DEL
                && inputBuffer.length() > 0) {
            inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            invalidate();
        } else if (keyCode >= KeyEvent.KEYCODE_0
                && keyCode <= KeyEvent.KEYCODE_9 && inputBuffer.length() < digitCount) {
            // KEYCODE_0 to KEYCODE_9 map to the ints 0 to 9, which append as one decimal character
            // each.
            inputBuffer.append(keyCode - KeyEvent.KEYCODE_0);
            invalidate();
        }
        // The event is passed to TextView in every case, whether or not the buffer changed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{outAttrs}, this, changeQuickRedirect, false, 3724, new Class[]{EditorInfo.class}, InputConnection.class);
        if (result.isSupported) {
            return (InputConnection) result.result;
        }
        // Asks the input method for a number layout before TextView builds the connection.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        return super.onCreateInputConnection(outAttrs);
    }


    public String getCurrentNumber() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3725, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // May be shorter than digitCount while entry is still in progress.
        return inputBuffer.toString();
    }

    /**
     * 设置当前显示数字
     * @param currentNumber
     */
    public void setCurrentNumber(String currentNumber) {
        if (PatchProxy.proxy(new Object[]{currentNumber}, this, changeQuickRedirect, false, 3726, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(inputBuffer)) {
            inputBuffer.delete(0, inputBuffer.length());
        }

        // A null or empty value leaves the buffer empty, and longer input is cut to digitCount, so
        // "12345678" with 6 cells keeps "123456".
        if (!TextUtils.isEmpty(currentNumber)) {
            if(currentNumber.length() > digitCount){
                currentNumber = currentNumber.substring(0, digitCount);
            }
            inputBuffer.append(currentNumber);
        }
        // postInvalidate may be called off the UI thread; if the buffer is now full and a listener
        // is set, that redraw fires completion.
        postInvalidate();
    }

    public void showInputMethod() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3727, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Defers the request to the view's message queue instead of running it inside the caller,
        // as init does from the constructor.
        post(() -> showSoftInputNow());
    }

    private void showSoftInputNow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        inputMethodManager.viewClicked(this);
        // viewClicked is reported first, then the keyboard is requested with SHOW_FORCED.
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    public void showInputMethodFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3728, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posts a reset that empties the buffer, redraws empty cells and requests the keyboard
        // again.
        post(() -> resetAndShowInput());

    }

    private void resetAndShowInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3732, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(inputBuffer)) {
            inputBuffer.delete(0, inputBuffer.length());
        }
        invalidate();
        inputMethodManager.viewClicked(this);
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    private void hideInputMethod() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3729, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        post(() -> hideSoftInputNow());
    }

    private void hideSoftInputNow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the keyboard only while the input method manager reports itself active, using this
        // view's window token.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3730, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Closes the soft keyboard whenever the window loses focus, before TextView handles the
        // change.
        if (!hasFocus && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
