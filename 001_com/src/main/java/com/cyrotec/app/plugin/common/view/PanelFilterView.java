package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;

/**
 * Base of the filter panels (area, category, order...) that drop down from a filter bar. A
 * subclass lays out its choices inside a Panel and calls notifyFilter with the text to show and
 * the value picked; the filter listener gets both.
 */
public abstract class PanelFilterView<T> extends LinearLayout {

    public interface OnFilterListener<T> {
        void onFilter(String title, T value);
    }

    /** Told when the panel was closed by a tap outside its choices. */
    public interface OnCloseLisitener {
        void onClose(boolean closed);
    }

    private OnFilterListener<T> onFilterListener;
    protected OnCloseLisitener onCloseLisitener;
    protected boolean withAni = true;

    public PanelFilterView(Context context) {
        super(context);
    }

    public PanelFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The panel that opens and closes; null when the view has none. */
    protected Panel getPanelView() {
        return null;
    }

    public void setOnCloseLisitener(OnCloseLisitener listener) {
        this.onCloseLisitener = listener;
    }

    /** Row of a plain choice list: a text view with the filter's padding. */
    protected View createCommonFilterItem() {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_28));
        text.setTextColor(getResources().getColor(R.color.text_c7));
        text.setGravity(Gravity.CENTER_VERTICAL);
        return text;
    }

    /** Row of an area list: a text view (tv_locaiton_name) inside a horizontal layout. */
    protected View createLocationFilterItem() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        TextView text = (TextView) createCommonFilterItem();
        text.setId(R.id.tv_locaiton_name);
        int hPadding = getResources().getDimensionPixelSize(R.dimen.px_24);
        int vPadding = getResources().getDimensionPixelSize(R.dimen.px_32);
        layout.addView(text);
        layout.setPadding(hPadding, vPadding, hPadding, vPadding);
        return layout;
    }

    /** Marks value as the current choice; a view that keeps no current choice ignores it. */
    public void setCurrent(T value) {
    }

    /** Clears the current choice. */
    public void doClear() {
    }

    /** Whether open and close slide the panel. */
    public void setWithAni(boolean withAni) {
        this.withAni = withAni;
    }

    public void open() {
        Panel panel = getPanelView();
        if (panel != null) {
            panel.setOpen(true, withAni);
        }
    }

    public void close() {
        close(withAni);
    }

    public void close(boolean animate) {
        Panel panel = getPanelView();
        if (panel != null) {
            panel.setOpen(false, animate);
        }
    }

    /** Closes the panel at once, without sliding. */
    public void closeNotAnimation() {
        close(false);
    }

    public boolean isOpen() {
        Panel panel = getPanelView();
        return panel != null && panel.isOpen();
    }

    public void setOnPanelListener(Panel.OnPanelListener listener) {
        Panel panel = getPanelView();
        if (panel != null) {
            panel.setOnPanelListener(listener);
        }
    }

    public PanelFilterView<T> setOnFilterListener(OnFilterListener<T> listener) {
        this.onFilterListener = listener;
        return this;
    }

    public OnFilterListener<T> getOnFilterListener() {
        return onFilterListener;
    }

    /**
     * Tells the listener of a choice; a null title and value tell that the panel closed with no
     * new choice.
     */
    public void notifyFilter(String title, T value) {
        if (onFilterListener != null) {
            onFilterListener.onFilter(title, value);
        }
    }
}
