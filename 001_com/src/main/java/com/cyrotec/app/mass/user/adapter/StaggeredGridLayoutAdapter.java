/*
 * Base RecyclerView adapter that lays out optional header views, data rows from a subclass, an
 * optional coda view and an optional loading footer, or an empty view plus the coda when there is
 * no data. getItemCount and getItemViewType derive each row's kind from the list size, header
 * count and the footer and coda settings. onCreateViewHolder wraps the extra views in
 * DefaultViewHolder and leaves data rows to initViewHolder. onBindViewHolder passes subclasses a
 * data index with headers subtracted. Header and footer rows span all columns once attached to a
 * staggered grid.
 */
package com.cyrotec.app.mass.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.weex.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public abstract class StaggeredGridLayoutAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw data list; subclasses read it through getItem and replace it through updateData.
     */
    protected List items = new ArrayList();
    protected ArrayList<View> headerViews = new ArrayList<>();
    protected boolean footerEnabled = true;
    protected Context context;
    /**
     * Extra-view types are negative so they stay apart from data types; subclass types must keep
     * out of -1 to -4.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_HEADER = -3;
    private static final int TYPE_CODA = -4;

    /**
     * Registered in the constructor and removed by unregisterDataObserver; its onChanged only
     * defers to the base class.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }
    };
    private static final int TYPE_FOOTER = -2;
    protected static final int TYPE_DATA = 0;
    @Nullable
    protected View emptyView;
    @Nullable
    protected View footerView;
    @Nullable
    protected View codaView;
    private StaggeredGridLayoutManager layoutManager;

    public StaggeredGridLayoutAdapter(Context context, StaggeredGridLayoutManager layoutManager) {
        super();
        this.context = context;
        this.layoutManager = layoutManager;
        registerDataObserver();
    }

    private void registerDataObserver() {
        this.registerAdapterDataObserver(dataObserver);
    }

    /**
     * Adding the same view twice keeps one copy. Headers appear only while there is data, since
     * getItemCount leaves them out for an empty list, and the empty view is made visible in that
     * case.
     */
    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
        }
        notifyDataSetChanged();
        if (emptyView != null && items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        // -2 and -3 are the footer and header types, so only those rows take the full width of the
        // grid.
        if (getItemViewType(position) == -2 || getItemViewType(position) == -3) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

            lp.setFullSpan(true);
        }
    }

    public boolean isStaggeredHolder(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams == null) {
            return false;
        } else {
            return layoutParams instanceof StaggeredGridLayoutManager.LayoutParams;
        }

    }

    public void setLayoutManager(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    protected int getDataViewType(int position) {
        return 0;
    }

    protected int getDataViewTypeCount() {
        return 1;
    }

    /**
     * Unchecked cast: the caller's expected type must match what the list holds, or a
     * ClassCastException follows where the result is used.
     */
    protected <T> T getItem(int position) {
        return (T) items.get(position);
    }

    @Override
    public int getItemCount() {
        if (items.size() > 0) {
            // Rows run headers, data, coda, then footer. With 2 headers, 5 items, footer on and a
            // coda: 2 + 5 + 1 + 1 = 9. With no data only the empty view and the coda count, each
            // only when set.
            return items.size() + headerViews.size() + (footerEnabled ? 1 : 0) + (codaView == null ? 0 : 1);
        } else {
            return (emptyView == null ? 0 : 1) + (codaView == null ? 0 : 1);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // 如果list是空，则要显示为空页面
        if (items.size() == 0) {
            if (codaView == null) {
                return TYPE_EMPTY;
            } else if (position <= 0) {
                return TYPE_CODA;
            } else
                return TYPE_EMPTY;
        } else {
            // Worked from the end: with a count of 9, footer on and a coda, position 8 is the
            // footer, 7 the coda, 0 and 1 the headers and 2 to 6 data.
            if (footerEnabled && position + 1 == getItemCount()) {
                return TYPE_FOOTER;

            } else if (codaView != null && position + 1 + (footerEnabled ? 1 : 0) == getItemCount()) {
                return TYPE_CODA;
            } else if (headerViews.size() > 0 && position < headerViews.size()) {
                return TYPE_HEADER;
            }


            if (getDataViewTypeCount() > 1) {
                // Subclass types get the data index, so the first item after the headers is 0.
                return getDataViewType(position - headerViews.size());
            } else {
                return TYPE_DATA;
            }

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // Header holders get the header of their position; other extra-view holders are not
        // bound. Data holders get the position minus the header count.
        if (getItemViewType(position) == TYPE_HEADER && headerViews.get(position).getParent() != holder.itemView) {
            // A view can have only one parent, so the header is detached from any earlier frame
            // and this frame is emptied before the header goes in.
            View headerView = headerViews.get(position);
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            ((ViewGroup) holder.itemView).removeAllViews();
            ((ViewGroup) holder.itemView).addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!(holder instanceof DefaultViewHolder)) {
            configViewHolder((V) holder, (position - headerViews.size()));
        }
    }

    public abstract void configViewHolder(V holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A new footer is inflated for each footer holder created, and footerView points at
            // the latest one.
            footerView = LayoutInflater.from(context).inflate(R.layout.fragment_more_lazy_load, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            // An empty frame: onBindViewHolder puts in the header of the position it is bound to.
            View headerView = new FrameLayout(context);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultViewHolder(headerView);
        } else if (viewType == TYPE_EMPTY) {
            // The empty and coda views must be set before rows of their type are created; the same
            // View object becomes the holder's item view.
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultViewHolder(emptyView);
        } else if (viewType == TYPE_CODA) {
            codaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultViewHolder(codaView);
        } else {
            return initViewHolder(parent, viewType);
        }
    }

    public abstract V initViewHolder(ViewGroup parent, int viewType);

    /**
     * Marks holders of header, footer, empty and coda rows, which onBindViewHolder does not pass
     * to configViewHolder.
     */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Full span can only be set on staggered layout params, so holders in other layouts are
        // left alone.
        if (isStaggeredHolder(holder)) {
            setFullSpan(holder, holder.getLayoutPosition());

        }
    }

    public void removeHeader(View view) {
        if (headerViews != null) {
            // Does not notify the adapter; the row stays until the next notify call.
            headerViews.remove(view);
        }

    }

    public void setCodaView(View codaView) {
        // Also does not notify; getItemCount and getItemViewType pick up the change on the next
        // refresh.
        this.codaView = codaView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (emptyView != null) {
            // Hidden until updateData or addHeaderView finds the list empty.
            emptyView.setVisibility(View.INVISIBLE);
        }
    }


    public void setFooterViewEnabled(boolean enabled) {
        // Notifications use the count before the flag flips. With 5 items and nothing else,
        // turning the footer on reports an insert at 5, and turning it off from a count of 6
        // reports removal of position 5. With no data the flag changes silently.
        if (!footerEnabled && enabled && items.size() > 0) {
            notifyItemInserted(getItemCount());
        }
        if (footerEnabled && !enabled && items.size() > 0) {
            notifyItemRemoved(getItemCount() - 1);
        }
        footerEnabled = enabled;
    }

    public void unregisterDataObserver() {
        this.unregisterAdapterDataObserver(dataObserver);
    }

    public void updateData(List items) {
        // A null list becomes a new empty one; otherwise the list is kept by reference. After a
        // full refresh the empty view is shown if there is no data.
        if (items == null) {
            this.items = new ArrayList();
        } else {
            this.items = items;
        }
        this.notifyDataSetChanged();
        if (null != emptyView && this.items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
