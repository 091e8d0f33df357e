package com.cyrotec.app.plugin.common.ui.time.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the selected item sits in the middle between divider lines, with
 * visibleItems rows shown in all. Dragging moves the selection by whole rows; the listeners hear
 * the scroll, each row change and the final selection. Integer items can be shown through a
 * format ("%02d").
 */
public class WheelView<T> extends View {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int DIVIDER_TYPE_FILL = 0;
    public static final int DIVIDER_TYPE_WRAP = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    private int visibleItems = 5;
    private float textSize;
    private float lineSpacing;
    private int normalItemTextColor = Color.parseColor("#999999");
    private int selectedItemTextColor = Color.parseColor("#333333");
    private boolean showDivider = true;
    private int dividerType = DIVIDER_TYPE_FILL;
    private int dividerColor = Color.parseColor("#E5E5E5");
    private float dividerHeight = 1f;
    private float dividerPaddingForWrap;
    private boolean cyclic;
    private boolean drawSelectedRect;
    private int selectedRectColor = Color.TRANSPARENT;
    private String integerFormat;
    private float textBoundaryMargin;
    private boolean resetSelectedPosition;
    private boolean autoFitTextSize;
    private boolean curved;
    private int curvedArcDirection;
    private float curvedArcDirectionFactor;
    private float curvedRefractRatio;
    private boolean soundEffect;
    private int soundEffectResource;
    private float playVolume;
    private OnItemSelectedListener<T> onItemSelectedListener;
    private OnWheelChangedListener onWheelChangedListener;
    private float downY;
    private int downPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (resetSelectedPosition || selectedPosition >= this.data.size()) {
            selectedPosition = 0;
        }
        requestLayout();
        invalidate();
    }

    public List<T> getData() {
        return data;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public T getSelectedItemData() {
        return selectedPosition >= 0 && selectedPosition < data.size() ? data.get(selectedPosition) : null;
    }

    /**
     * Moves to position; with smooth the listeners are told as after a drag.
     */
    public void setSelectedItemPosition(int position, boolean smooth, int delay) {
        if (data.isEmpty()) {
            return;
        }
        int target = Math.max(0, Math.min(position, data.size() - 1));
        int old = selectedPosition;
        selectedPosition = target;
        invalidate();
        if (old != target && onWheelChangedListener != null) {
            onWheelChangedListener.onWheelItemChanged(old, target);
        }
        if (smooth) {
            notifySelected();
        }
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, false, 0);
    }

    protected void notifySelected() {
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelSelected(selectedPosition);
        }
        if (onItemSelectedListener != null && !data.isEmpty()) {
            onItemSelectedListener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
        }
    }

    public void forceFinishScroll() {
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.onWheelChangedListener = listener;
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = Math.max(1, visibleItems % 2 == 0 ? visibleItems + 1 : visibleItems);
        requestLayout();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize, boolean isSp) {
        this.textSize = isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()) : textSize;
        requestLayout();
        invalidate();
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing, boolean isDp) {
        this.lineSpacing = isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineSpacing, getResources().getDisplayMetrics()) : lineSpacing;
        requestLayout();
        invalidate();
    }

    public void setIntegerNeedFormat(String format) {
        this.integerFormat = format;
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        this.normalItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setAutoFitTextSize(boolean autoFitTextSize) {
        this.autoFitTextSize = autoFitTextSize;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public void setDividerType(int dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerHeight(float height, boolean isDp) {
        this.dividerHeight = isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics()) : height;
        invalidate();
    }

    public void setDividerPaddingForWrap(float padding, boolean isDp) {
        this.dividerPaddingForWrap = isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics()) : padding;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public void setCurvedArcDirection(int direction) {
        this.curvedArcDirection = direction;
    }

    public void setCurvedArcDirectionFactor(float factor) {
        this.curvedArcDirectionFactor = factor;
    }

    public void setCurvedRefractRatio(float ratio) {
        this.curvedRefractRatio = ratio;
    }

    public void setSelectedRectColor(int color) {
        this.selectedRectColor = color;
        invalidate();
    }

    public void setDrawSelectedRect(boolean drawSelectedRect) {
        this.drawSelectedRect = drawSelectedRect;
        invalidate();
    }

    public void setSoundEffect(boolean soundEffect) {
        this.soundEffect = soundEffect;
    }

    public void setSoundEffectResource(int resId) {
        this.soundEffectResource = resId;
    }

    public void setPlayVolume(float volume) {
        this.playVolume = volume;
    }

    public void setResetSelectedPosition(boolean reset) {
        this.resetSelectedPosition = reset;
    }

    public void setTextBoundaryMargin(float margin, boolean isDp) {
        this.textBoundaryMargin = isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics()) : margin;
        invalidate();
    }

    protected String textOf(T item) {
        if (item instanceof Integer && integerFormat != null) {
            return String.format(integerFormat, item);
        }
        return String.valueOf(item);
    }

    private float itemHeight() {
        return textSize + lineSpacing * 2 + textSize / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        int width = (int) (textSize * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (drawSelectedRect) {
            paint.setColor(selectedRectColor);
            canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            paint.setStrokeWidth(dividerHeight);
            float left = dividerType == DIVIDER_TYPE_WRAP ? textBoundaryMargin + dividerPaddingForWrap : 0;
            float right = dividerType == DIVIDER_TYPE_WRAP ? getWidth() - left : getWidth();
            canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, paint);
            canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, paint);
        }
        if (data.isEmpty()) {
            return;
        }
        paint.setTextSize(textSize);
        int half = visibleItems / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = selectedPosition + offset;
            if (cyclic) {
                index = ((index % data.size()) + data.size()) % data.size();
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(offset == 0 ? selectedItemTextColor : normalItemTextColor);
            float y = centerY + offset * itemHeight - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(textOf(data.get(index)), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = selectedPosition;
                if (onWheelChangedListener != null) {
                    onWheelChangedListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int rows = Math.round((downY - event.getY()) / itemHeight());
                int target = cyclic ? ((downPosition + rows) % data.size() + data.size()) % data.size()
                        : Math.max(0, Math.min(downPosition + rows, data.size() - 1));
                if (onWheelChangedListener != null) {
                    onWheelChangedListener.onWheelScroll((int) (downY - event.getY()));
                }
                setSelectedItemPosition(target, false, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                forceFinishScroll();
                notifySelected();
                return true;
            default:
                return true;
        }
    }
}
