/*
 * Base for list adapters that keep an Activity and an untyped List and leave only row building to
 * subclasses. Count, item and id come straight from the list, and setList swaps the list without
 * redrawing. deleteView collapses a row view to zero height over 300 ms and then hides it, through
 * a private animation helper.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListViewBaseAdapter extends BaseAdapter {
    protected Activity context;
    protected List list;

    public ListViewBaseAdapter(Activity context, List list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing before
        // any data is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.size() == 0 ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the list view to
     * redraw.
     */
    public void setList(List list) {
        this.list = list;
    }

    public List getList(){
        return list;
    }

    /**
     * Its only caller is deleteView, which passes show as false.
     */
    private void animHideShowView(final View view, Animation.AnimationListener listener, final boolean show, final int duration) {
        // The height is read once, before the animation starts, so the view must already have been
        // measured. Every frame scales from this value.
        final int measuredHeight = view.getMeasuredHeight();

        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is shown or removed from layout with GONE instead of
                // being given a height.
                if (interpolatedTime == 1) {
                    view.setVisibility(show ? View.VISIBLE : View.GONE);
                } else {
                    // Hiding a 120 px view at interpolatedTime 0.25 gives 120 - 30 = 90 px.
                    // Showing it at the same time gives 30 px.
                    int height = (show ? (int) (measuredHeight * interpolatedTime) : measuredHeight - (int) (measuredHeight * interpolatedTime));
                    view.getLayoutParams().height = height;
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that the animation changes the view's size, because the
                // height is set through the layout params.
                return true;
            }
        };

        if (listener != null) {
            a.setAnimationListener(listener);
        }

        a.setDuration(duration);
        view.startAnimation(a);
    }

    public void deleteView(View view, Animation.AnimationListener listener) {
        // The listener lets a caller act after the collapse ends, for example to drop the item and
        // refresh the list.
        animHideShowView(view, listener, false, 300);
    }
}
