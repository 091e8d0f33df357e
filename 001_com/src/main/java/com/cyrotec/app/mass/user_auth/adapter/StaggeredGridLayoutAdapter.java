/*
 * Wraps a RecyclerView adapter for a staggered grid so that one flat position range holds header
 * views, the data items, an optional coda view, an optional footer and, when there are no items,
 * an empty view. getItemCount and getItemViewType share one layout: headers come first, then data,
 * then the coda, with the footer last. With no items, only the coda (first) and the empty view are
 * counted. onCreateViewHolder builds plain holders for the special rows and hands data types to
 * the subclass's initViewHolder. onBindViewHolder forwards only subclass holders to
 * configViewHolder, with the header count subtracted, and header and footer rows are stretched
 * across all spans when they attach.
 */
package com.cyrotec.app.mass.user_auth.adapter;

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
import com.cyrotec.app.mass.user_auth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有header、footer、emptyView、coDaView 的StaggeredGridLayoutAdapter的封装
 *
 */
@NBSInstrumented
public abstract class StaggeredGridLayoutAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The special rows use negative view type codes, while TYPE_DATA is 0 and is the type of every
     * data row as long as getDataViewTypeCount returns 1.
     */
    private static final int TYPE_HEADER = -3;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_EMPTY = -1;
    protected static final int TYPE_DATA = 0;
    private static final int TYPE_CODA = -4;

    protected Context context;
    /**
     * Overwritten by every footer holder that onCreateViewHolder builds, so it refers to the most
     * recently inflated footer and is null until the first one exists.
     */
    @Nullable
    protected View footerView;
    @Nullable
    protected View emptyView;
    @Nullable
    protected View codaView;
    /**
     * Raw list that updateData stores by reference; getItem and subclasses cast its elements to
     * the type they expect.
     */
    protected List items = new ArrayList();     //列表数据
    /**
     * The order of this list is the order of the header rows, so header i sits at adapter position
     * i.
     */
    protected ArrayList<View> headerViews = new ArrayList<>();      //HeaderViewList
    /**
     * When items is not empty, this flag adds exactly one row at the very end of the list.
     */
    protected boolean footerViewEnabled = true;     //是否开启FooterView

    /**
     * 静态类
     */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    private StaggeredGridLayoutManager layoutManager;

    /**
     * Set by updateData to whether the new list was empty, and read by onCreateViewHolder when it
     * wraps the empty view.
     */
    private boolean emptyViewShown;

    /**
     * 数据源变化监听
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        // Only defers to the base observer; the observer is registered in the constructor and
        // detached by unregisterDataObserver.
        @Override
        public void onChanged() {
            super.onChanged();
        }
    };


    public StaggeredGridLayoutAdapter(Context context, StaggeredGridLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
        registerDataObserver();
    }

    /**
     * 注册数据源变化监听
     */
    private void registerDataObserver() {
        this.registerAdapterDataObserver(dataObserver);
    }

    /**
     * 添加头部View
     *
     * @param headerView
     */
    public void addHeaderView(View headerView) {
        // A view already in the list is not added again, so each header view appears at most once.
        if (!headerViews.contains(headerView)) {
            headerViews.add(headerView);
        }
        // While items is empty, getItemCount counts no headers, so a new header is only laid out
        // once data arrives; in that case the empty view is made visible instead.
        notifyDataSetChanged();
        if (emptyView != null && items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 该方法控制，FooterView和HeaderView占用StaggeredGridLayoutManager一行
     *
     * @param holder
     * @param position
     */
    protected void setFullSpanIfNeeded(RecyclerView.ViewHolder holder, int position) {
        // Only header and footer rows get full span here; coda and empty rows keep the normal
        // column width.
        if (getItemViewType(position) == TYPE_FOOTER || getItemViewType(position) == TYPE_HEADER) {
            // The cast needs StaggeredGridLayoutManager params, which is why
            // onViewAttachedToWindow checks isStaggeredItem before calling this.
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    public boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The instanceof test is false for null as well, so a true result makes the cast in
        // setFullSpanIfNeeded valid.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    public void setLayoutManager(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * 获得数据列表当前Item对应的类型，传入要控制显示的itemView的位置，即position - headerViews.size()
     *
     * @param dataViewTypePos
     * @return
     */
    protected int getDataViewType(int dataViewTypePos) {
        // getItemViewType calls this only when getDataViewTypeCount returns more than 1, so a
        // subclass overriding it must override that count too.
        return TYPE_DATA;
    }

    /**
     * 获得数据列表多类型Item的数量
     *
     * @return
     */
    protected int getDataViewTypeCount() {
        return 1;
    }


    /**
     * 初始化 ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract V initViewHolder(ViewGroup parent, int viewType);

    /**
     * 配置 ViewHolder
     *
     * @param holder
     * @param pos
     */
    public abstract void configViewHolder(V holder, int pos);


    /**
     * 获得列表对应数据
     *
     * @param pos
     * @return
     */
    protected <T> T getItem(int pos) {
        // The cast is unchecked; because of erasure, a wrong T fails with ClassCastException where
        // the caller assigns the result, not here.
        return (T) this.items.get(pos);
    }


    @Override
    public int getItemCount() {
        int count;
        if (items.size() > 0) {
            // For example, 3 items, 2 headers, the footer enabled and a coda view give 3 + 2 + 1 +
            // 1 = 7 rows.
            count = items.size() + headerViews.size() + (footerViewEnabled ? 1 : 0) + (codaView != null ? 1 : 0);
        } else {
            // With no items, headers and footer are left out, e.g. an empty view plus a coda view
            // gives 2 rows.
            count = (emptyView == null ? 0 : 1)
                + (codaView != null ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) {    //列表数据为空显示emptyView
            // With an empty list and a coda view, position 0 is the coda and position 1 is the
            // empty view.
            if (codaView != null) {
                if (position > 0) {
                    return TYPE_EMPTY;
                }
                return TYPE_CODA;
            }

            return TYPE_EMPTY;
        } else {

            // The footer and coda are tested before headers. With the 7-row example, position 6 is
            // the footer, position 5 is the coda (5 + 1 + 1 = 7), positions 0–1 are headers and
            // positions 2–4 are data.
            if (footerViewEnabled && position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            }

            if (codaView != null && (position + (footerViewEnabled ? 1 : 0) + 1 == getItemCount())) {
                return TYPE_CODA;
            }

            if (headerViews.size() > 0 && position < headerViews.size()) {
                return TYPE_HEADER;
            } else {
                if (getDataViewTypeCount() > 1) {
                    // The data index leaves out the headers, e.g. position 3 with 2 headers asks
                    // for index 1.
                    return getDataViewType(position - headerViews.size());
                }
            }
        }
        return TYPE_DATA;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);

        // Header holders get the header of their position. Header, footer, empty and coda holders
        // are never passed to configViewHolder. Other holders get the data index, e.g. position 5
        // with 2 headers gives 3.
        if (getItemViewType(position) == TYPE_HEADER && headerViews.get(position).getParent() != holder.itemView) {
            View headerView = headerViews.get(position);
            // A frame can receive a different header than before, so the header is detached from
            // its old parent first; Android's addView throws if the child already has a parent.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            ((ViewGroup) holder.itemView).removeAllViews();
            ((ViewGroup) holder.itemView).addView(headerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!(holder instanceof DefaultViewHolder)) {
            configViewHolder((V) holder, position - headerViews.size());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {    //Foot view
            // Inflated without a root, so its layout params are set explicitly on the next line.
            footerView = LayoutInflater.from(context).inflate(R.layout.recycler_view_item_foot_view, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {   //Header view
            // An empty frame: onBindViewHolder puts in the header of the position it is bound to.
            View headerView = new FrameLayout(context);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new DefaultViewHolder(headerView);
        } else if (viewType == TYPE_EMPTY) {   //Empty View
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Visible when the last updateData found the list empty; otherwise it stays invisible
            // until addHeaderView or updateData finds the list empty.
            emptyView.setVisibility(emptyViewShown ? View.VISIBLE : View.INVISIBLE);
            return new DefaultViewHolder(emptyView);
        } else if (viewType == TYPE_CODA) { //CodaView
            // Each holder created for this type wraps the same coda view instance, as the empty
            // branch above does with emptyView.
            codaView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new DefaultViewHolder(codaView);
        }
        // Every other type, including TYPE_DATA and any subclass code, is built by the subclass.
        return initViewHolder(parent, viewType);
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredItem(holder)) {
            // The layout position decides the span, because the adapter position can be stale
            // during a layout pass.
            setFullSpanIfNeeded(holder, holder.getLayoutPosition());
        }
    }

    /**
     * 移除头部View
     *
     * @param view 要移除的View
     */
    public void removeHeader(View view) {
        if (headerViews != null) {
            // No change is notified here.
            headerViews.remove(view);
        }
    }

    /**
     * 设置codaView
     *
     * @param codaView
     */
    public void setCodaView(View codaView) {
        // Only stores the view; getItemCount counts it from the next count request on, and no
        // notification is sent.
        this.codaView = codaView;
    }

    /**
     * 设置emptyView
     *
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        // Only stores the view; no notification is sent.
        this.emptyView = emptyView;
    }


    /**
     * 设置FooterView是否可用
     *
     * @param footerViewEnabled
     */
    public void setFooterViewEnabled(boolean footerViewEnabled) {
        // Notifications are sent before the flag changes, so getItemCount still has the old value:
        // with 3 items, no headers and no coda, enabling reports an insert at 3, where the footer
        // lands.
        if (!this.footerViewEnabled && footerViewEnabled) { //启动FooterView
            notifyItemInserted(getItemCount());
        }

        // The footer is still counted here, so getItemCount() - 1 is its position; with no items
        // the footer is never counted, so no removal is reported.
        if (this.footerViewEnabled && !footerViewEnabled && items.size() > 0) {   //停用FooterView
            notifyItemRemoved(getItemCount() - 1);
        }

        this.footerViewEnabled = footerViewEnabled;
    }


    /**
     * 解绑数据源监听
     */
    public void unregisterDataObserver() {
        this.unregisterAdapterDataObserver(dataObserver);
    }


    /**
     * 更新数据
     *
     * @param objects 更新的数据列表
     */
    public void updateData(List objects) {
        // null becomes an empty list; otherwise the caller's list is kept by reference, not
        // copied.
        if (objects == null) {
            this.items = new ArrayList();
        } else {
            this.items = objects;
        }
        this.notifyDataSetChanged();
        // The empty view is only ever made visible here, never hidden; onCreateViewHolder uses
        // emptyViewShown for views created later.
        emptyViewShown = items.size() == 0;
        if (emptyView != null && items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


}
