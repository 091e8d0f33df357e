/*
 * Abstract ListView adapter holding an Activity and a raw List, leaving getView to subclasses.
 * Count, item and id lookups read the list directly, getItemId returns the position itself, and
 * collapseView shrinks a row's height to zero over 300 ms before hiding it.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class ListViewBaseAdapter extends BaseAdapter {
    protected List items;
    protected Activity activity;

    public ListViewBaseAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Animates layout height between zero and the measured height taken at call time, so the view
     * should already be measured. On the final frame visibility changes instead of height;
     * collapsing 200 px at percent 0.25 gives 200 - 50 = 150.
     */
    private void animateView(final View view, Animation.AnimationListener animationListener, final boolean show, int duration) {
        int height = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float percent, Transformation transformation) {
                if (percent == 1) {
                    view.setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = show ? (int) (height * percent) : height - (int) (height * percent);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Reports that bounds change on each frame, since the height is rewritten every
                // step.
                return true;
            }
        };

        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public void collapseView(View view, Animation.AnimationListener animationListener) {
        animateView(view, animationListener, false, 300);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        // Only swaps the reference; no notifyDataSetChanged is issued here.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * @param position item 位置
     */
    @Nullable
    @Override
    public Object getItem(int position) {
        // Returns null for an empty list, otherwise the element at position.
        return items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    abstract public View getView(int position, View convertView, ViewGroup parent);

}
