/*
 * Row holder for the chat list that caches child views by id and offers chainable setters for
 * text, images, colours, backgrounds, tags and visibility. Each setter looks the view up through
 * getView and skips the call when the id is not in this row. addOnClickListener and
 * addOnLongClickListener record ids and attach listeners that forward to the child listeners of
 * the adapter set with setAdapter, passing the current adapter position. The adapter must be set
 * before any registered child is clicked, because the listeners read it at click time.
 */
package com.cyrotec.app.sdk.chat.support.adapter;

import com.cyrotec.app.sdk.chat.support.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the view found in itemView; filled lazily by getView.
     */
    private final SparseArray<View> views;
    /**
     * Insertion-ordered, duplicate-free ids registered for child clicks and long clicks.
     */
    private final LinkedHashSet<Integer> childClickIds;
    private final LinkedHashSet<Integer> childLongClickIds;
    /**
     * Set through setAdapter; the click listeners read its child listeners on each event.
     */
    BaseNativeChatListAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
        this.views = new SparseArray();
        this.childClickIds = new LinkedHashSet();
        this.childLongClickIds = new LinkedHashSet();
    }

    /**
     * Both getters return the live sets, not copies, so changes by callers affect this holder.
     */
    public HashSet<Integer> getChildLongClickIds() {
        return this.childLongClickIds;
    }

    public HashSet<Integer> getChildClickIds() {
        return this.childClickIds;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // The cast throws ClassCastException if the id belongs to a view that is not a TextView; a
        // missing id only skips the call.
        TextView view = (TextView) this.getView(viewId);
        if (view != null) {
            view.setText(value);
        }
        return this;
    }

    public BaseViewHolder setTextRes(int viewId, int textId) {
        TextView view = (TextView) this.getView(viewId);
        if (view != null) {
            view.setText(textId);
        }

        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = (ImageView) this.getView(viewId);
        if (view != null) {
            view.setImageResource(imageResId);
        }
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    public BaseViewHolder setBackground(Context context, int viewId, int imageResId) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setBackground(context.getResources().getDrawable(imageResId));
        }

        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setBackgroundResource(backgroundRes);
        }

        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = (TextView) this.getView(viewId);
        if (view != null) {
            view.setTextColor(textColor);
        }

        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = (ImageView) this.getView(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }

        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) this.getView(viewId);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }

        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = this.getView(viewId);
        if (view != null) {
            // Hiding uses GONE, so the view also gives up its space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Hiding the chat time also hides the loading progress in the same row; showing the time
        // leaves the progress as it is.
        if (viewId == R.id.tv_chat_time) {
            try {
                View progressView = this.getView(R.id.pb_loading);
                if (progressView != null) {
                    if (!visible) {
                        progressView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }


    /**
     * Shows the view, or hides it with GONE, like setVisible.
     */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        return setVisible(viewId, visible);
    }

    /**
     * Sets the text colour from a colour resource.
     */
    public BaseViewHolder setTextColor(Context context, int viewId, int colorRes) {
        // Resolves the colour resource to a colour value, then uses the plain setter.
        return setTextColor(viewId, context.getResources().getColor(colorRes));
    }

    /**
     * Behaves the same as setVisible, including the chat time and progress rule.
     */
    public BaseViewHolder setVisibility(int viewId, boolean visible) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (viewId == R.id.tv_chat_time) {
            try {
                View progressView = this.getView(R.id.pb_loading);
                if (progressView != null) {
                    if (!visible) {
                        progressView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * @param viewIds the view id
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            // The id is recorded even when this row has no such view.
            childClickIds.add(viewId);
            View view = getView(viewId);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                // Replaces any click listener already on the view.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is looked up on each click, so one set on the adapter later
                        // still takes effect.
                        if (adapter.getOnItemChildClickListener() != null) {
                            int position = getAdapterPosition();
                            // NO_POSITION means the holder has no valid adapter position, for
                            // example while it is being removed, so the click is dropped.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                        }
                    }
                });
            }
        }
        return this;
    }

    /**
     * @param viewIds the view id
     */
    public BaseViewHolder addOnLongClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            childLongClickIds.add(viewId);
            View view = getView(viewId);
            if (view != null) {
                if (!view.isLongClickable()) {
                    view.setLongClickable(true);
                }
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (adapter.getOnItemChildLongClickListener() == null) {
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        // The child listener's return value decides whether the long press is
                        // consumed.
                        return adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, position);
                    }
                });
            }
        }
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        View view = this.getView(viewId);
        if (view != null) {
            view.setTag(tag);
        }

        return this;
    }

    public BaseViewHolder setAdapter(BaseNativeChatListAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public <T extends View> T getView(int viewId) {
        // A missing id stores null, which reads back as null, so the search repeats on each call
        // for that id.
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        // Unchecked cast: the type is whatever the caller assigns to, and a wrong type fails at
        // the caller.
        return (T) view;
    }

}
