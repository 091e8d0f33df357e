/*
 * TextView that reports each setSelected call to one optional observer, after the superclass has
 * applied the new state. The observer is told on every call, also when the value does not change.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class SelectObserverDrawableText extends TextView {

    public interface ISelectedObserver {
        void onSelectedChanged(boolean select);
    }

    /**
     * Only one observer is held; setting another replaces it and null removes it.
     */
    @Nullable
    private ISelectedObserver selectedObserver;

    public SelectObserverDrawableText(Context context) {
        super(context);
    }

    public SelectObserverDrawableText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectObserverDrawableText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectObserver(@Nullable ISelectedObserver selectedObserver){
        this.selectedObserver = selectedObserver;
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass runs first, so the observer sees the view's updated selected state.
        super.setSelected(selected);
        if (selectedObserver != null){
            selectedObserver.onSelectedChanged(selected);
        }
    }
}
