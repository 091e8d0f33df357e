package com.cyrotec.app.plugin.common.view.litepager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Stack of cards: the card in front is shown whole and the next ones peek out behind it, smaller.
 * With auto scroll on, the front card moves to the back every interval, forward or backward as the
 * orientation says.
 */
public class LitePager extends ViewGroup {

    /** Builds and binds the cards. */
    public abstract static class Adapter<V extends View> {
        protected abstract int getItemCount();

        protected abstract V onCreateView(@NonNull ViewGroup parent);

        protected abstract void onBindView(@NonNull V view, int position);
    }

    public static final int ORIENTATION_FORWARD = 0;
    public static final int ORIENTATION_BACKWARD = 1;
    private static final int VISIBLE_CARDS = 3;
    private static final float SCALE_STEP = 0.1f;

    private Adapter adapter;
    private int current;
    private long autoScrollInterval = 4000;
    private boolean autoScrollEnable;
    private int orientation = ORIENTATION_FORWARD;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 1) {
                int count = adapter.getItemCount();
                current = orientation == ORIENTATION_FORWARD ? (current + 1) % count : (current - 1 + count) % count;
                bindAll();
            }
            if (autoScrollEnable) {
                handler.postDelayed(this, autoScrollInterval);
            }
        }
    };

    public LitePager(Context context) {
        this(context, null);
    }

    public LitePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ValueAnimatorUtil.resetDurationScale();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        this.current = 0;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int cards = Math.min(VISIBLE_CARDS, adapter.getItemCount());
        for (int i = 0; i < cards; i++) {
            addView(adapter.onCreateView(this));
        }
        bindAll();
    }

    @SuppressWarnings("unchecked")
    private void bindAll() {
        int count = adapter.getItemCount();
        int cards = getChildCount();
        for (int i = 0; i < cards; i++) {
            // Child 0 is drawn first, so the front card is the last child.
            View view = getChildAt(cards - 1 - i);
            adapter.onBindView(view, (current + i) % count);
            float scale = 1f - SCALE_STEP * i;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(-view.getHeight() * SCALE_STEP * i);
        }
    }

    public LitePager setAutoScrollInterval(long interval) {
        this.autoScrollInterval = Math.max(500, interval);
        return this;
    }

    public LitePager setAutoScrollEnable(boolean enable) {
        this.autoScrollEnable = enable;
        handler.removeCallbacks(autoScroll);
        if (enable) {
            handler.postDelayed(autoScroll, autoScrollInterval);
        }
        return this;
    }

    public LitePager setAutoScrollOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public int getCurrentItem() {
        return current;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoScroll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollEnable) {
            setAutoScrollEnable(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width = Math.max(width, getChildAt(i).getMeasuredWidth());
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (width - child.getMeasuredWidth()) / 2;
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        if (adapter != null) {
            bindAll();
        }
    }
}
