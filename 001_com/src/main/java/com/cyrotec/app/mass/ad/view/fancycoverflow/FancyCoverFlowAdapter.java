package com.cyrotec.app.mass.ad.view.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Adapter of a {@link FancyCoverFlow}: each item view that {@link #getItemView} returns is handed
 * to the cover flow inside a {@link FancyCoverFlowItemWrapper}, the child type its transformation
 * works on. A recycled wrapper hands its item view back for reuse.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FancyCoverFlowItemWrapper wrapper;
        View reusableView = null;
        ViewGroup.LayoutParams wrapperFillParams = null;
        if (convertView instanceof FancyCoverFlowItemWrapper) {
            wrapper = (FancyCoverFlowItemWrapper) convertView;
            reusableView = wrapper.getChildAt(0);
            wrapperFillParams = reusableView != null ? reusableView.getLayoutParams() : null;
            wrapper.removeAllViews();
        } else {
            wrapper = new FancyCoverFlowItemWrapper(parent.getContext());
        }
        View itemView = getItemView(position, reusableView, parent);
        // The item's own size (e.g. Gallery.LayoutParams) becomes the wrapper's; the item fills it.
        if (itemView.getLayoutParams() != null && itemView.getLayoutParams() != wrapperFillParams) {
            wrapper.setLayoutParams(itemView.getLayoutParams());
        }
        wrapper.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }

    /**
     * The view of the item at position; reusableView is an item view from an earlier call, or null.
     */
    public abstract View getItemView(int position, View reusableView, ViewGroup parent);
}
