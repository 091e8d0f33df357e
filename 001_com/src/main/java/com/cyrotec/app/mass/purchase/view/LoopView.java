package com.cyrotec.app.mass.purchase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the items of its list (their toString) in rows with the selected one in the
 * middle. Dragging turns the wheel; on release it settles on the row nearest the middle and
 * reports that row's index to its LoopListener.
 */
public class LoopView extends View {

    public interface LoopListener {
        void onItemSelect(int index);
    }

    private static final int VISIBLE_ROWS = 5;
    private static final String TAG = "LoopView";

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float rowHeight;

    private List<?> dataList = new ArrayList<>();
    private int selectedIndex;
    /** How far the wheel is dragged past the selected row, in px (positive: towards later rows). */
    private float dragOffset;
    private float lastTouchY;
    private boolean debug;
    private LoopListener loopListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
        rowHeight = textSize * 2.2f;
    }

    /**
     * Shows the items of list; the first row is selected until setInitPosition chooses another.
     */
    public void setDataList(List<?> list) {
        dataList = list != null ? list : new ArrayList<>();
        selectedIndex = 0;
        dragOffset = 0;
        invalidate();
    }

    /**
     * Selects the row at position; a position outside the list is ignored.
     */
    public void setInitPosition(int position) {
        if (position >= 0 && position < dataList.size()) {
            selectedIndex = position;
            dragOffset = 0;
            invalidate();
        }
    }

    /**
     * With debug on, each settled selection is logged.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLoopListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight * VISIBLE_ROWS);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedIndex + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float rowCenter = centerY + i * rowHeight - dragOffset;
            Paint paint = Math.abs(rowCenter - centerY) < rowHeight / 2 ? selectedPaint : textPaint;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(dataList.get(index)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastTouchY - event.getY();
                lastTouchY = event.getY();
                while (dragOffset > rowHeight / 2 && selectedIndex < dataList.size() - 1) {
                    selectedIndex++;
                    dragOffset -= rowHeight;
                }
                while (dragOffset < -rowHeight / 2 && selectedIndex > 0) {
                    selectedIndex--;
                    dragOffset += rowHeight;
                }
                // The first and last rows can be pulled at most half a row past the middle.
                dragOffset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, dragOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (debug) {
                    Log.d(TAG, "selected " + selectedIndex);
                }
                if (loopListener != null) {
                    loopListener.onItemSelect(selectedIndex);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
