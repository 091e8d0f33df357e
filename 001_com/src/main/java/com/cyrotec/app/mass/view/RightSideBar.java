package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.cyrotec.app.mass.adapter.ProductAdapter;
import com.cyrotec.app.mass.adapter.ProductFilterAdapter;
import com.cyrotec.app.mass.adapter.SearchFilterProductAdapter;

/**
 * The index letters beside an alphabetic product list. The adapter that built the list sets the
 * letters (one per row, in row order); touching a letter scrolls the list to its row, and the
 * letter of the first visible row is highlighted while the list scrolls.
 */
public class RightSideBar extends View {
    private static String[] rightIndex = new String[0];
    private BaseAdapter adapter;
    private int highlighted = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RightSideBar(Context context) {
        super(context);
    }

    public RightSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setRightIndex(String[] index) {
        rightIndex = index == null ? new String[0] : index;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /**
     * Highlights the letter of the given row.
     */
    public void setColorWhenListViewScrolling(int firstVisibleItem) {
        highlighted = firstVisibleItem;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] index = rightIndex;
        if (index.length == 0) {
            return;
        }
        float cell = getHeight() / (float) index.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < index.length; i++) {
            paint.setColor(i == highlighted ? Color.parseColor("#00ac8b") : Color.parseColor("#666666"));
            canvas.drawText(index[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String[] index = rightIndex;
        if (index.length == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int i = (int) (event.getY() / getHeight() * index.length);
        if (i < 0 || i >= index.length) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            highlighted = i;
            invalidate();
            select(index[i]);
        }
        return true;
    }

    private void select(String letter) {
        if (adapter instanceof ProductAdapter) {
            ((ProductAdapter) adapter).setSelectedLv(letter);
        } else if (adapter instanceof ProductFilterAdapter) {
            ((ProductFilterAdapter) adapter).setSelectedLv(letter);
        } else if (adapter instanceof SearchFilterProductAdapter) {
            ((SearchFilterProductAdapter) adapter).setSelectedLv(letter);
        }
    }
}
