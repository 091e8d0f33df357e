/*
 * Base adapter that places a subclass's data rows among optional special rows: a header at
 * position 0, then the data, then a coda row, then a load-more footer last. With no data and no
 * header, only the coda and the empty row remain, coda first. getItemCount and getItemViewType
 * must agree on this layout. onCreateViewHolder wraps the special views in DefaultViewHolder, and
 * onBindViewHolder skips those and hands every other holder to configViewHolder with the header
 * offset removed. Subclasses supply initViewHolder and configViewHolder, and may override
 * getDataViewTypeCount and getDataViewType for several data layouts; a data observer registered by
 * the constructor may turn the footer off after full refreshes.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public abstract class BaseWaterFullRecyclerViewAdapter<V extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Nullable
    protected View emptyView;
    @Nullable
    protected View codaView;//结尾view
    @Nullable
    protected View footerView;//加载更多footerView
    /**
     * Special rows use negative types so they stay apart from TYPE_DATA (0) and the data types
     * from getDataViewType.
     */
    protected static final int TYPE_DATA = 0;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_HEADER = -3;
    private static final int TYPE_CODA = -4;
    /**
     * Held by reference from updateData, so the caller's list is the adapter's data.
     */
    protected List items = new ArrayList<>();
    protected View headerView = null;
    protected boolean footerViewEnabled = true;
    /**
     * Set by the one-argument updateData and read when the empty row's holder is created.
     */
    private boolean emptyViewShown;
    private LinearLayoutManager layoutManager;
    protected Context context;

    /**
     * On each full refresh, with 10 rows and the last fully visible position 9, 10 >= 10 holds and
     * the footer is disabled. setFooterViewEnabled notifies a removal, not a full change, so this
     * does not call itself again; any exception, such as one with no layout manager, is only
     * logged.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            try {
                LogUtil.logDevOnly("onChanged() itemCount:" + getItemCount() + " mLayoutManager " + layoutManager.findLastVisibleItemPosition() + " " + layoutManager.findLastCompletelyVisibleItemPosition());
                if (getItemCount() >= layoutManager.findLastCompletelyVisibleItemPosition() + 1) {
                    setFooterViewEnabled(false);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/adapter/BaseWaterFullRecyclerViewAdapter$1");
                e.printStackTrace();
            }
        }
    };

    /**
     * Registers the observer at once; unregisterDataObserver detaches it.
     */
    public BaseWaterFullRecyclerViewAdapter(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
        registerDataObserver();
    }

    private void registerDataObserver() {
        registerAdapterDataObserver(dataObserver);
    }

    /**
     * Returning more than 1 makes getItemViewType ask getDataViewType with a data index; otherwise
     * every data row is type 0.
     */
    protected int getDataViewTypeCount() {
        return 1;
    }

    protected int getDataViewType(int position) {
        return 0;
    }

    /**
     * Position is a data index, without the header offset; the cast is unchecked, so a wrong T
     * fails at the caller.
     */
    protected <T> T getItem(int position) {
        return (T) items.get(position);
    }

    @Override
    public int getItemCount() {
        // With 5 items, a header, the footer on and a coda, the count is 5 + 1 + 1 + 1 = 8.
        if (items.size() > 0) {//当item总数大于0

            return items.size() + (headerView != null ? 1 : 0) + (footerViewEnabled ? 1 : 0)
                    + (codaView != null ? 1 : 0);
        }

        if (headerView != null) {//当数据为空,但是headerView存在

            return 1 + (footerViewEnabled ? 1 : 0) + (codaView != null ? 1 : 0);
        }

        // Without data or header the footer is never counted.
        return (emptyView == null ? 0 : 1) + (codaView != null ? 1 : 0);
    }

    public int getDataSize() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0 && headerView == null) {
            if (codaView == null) return TYPE_EMPTY;//数据和headerView都为空且无codaView时为TYPE_EMPTY
            // With a coda, position 0 is the coda and position 1 is the empty row.
            return position > 0 ? TYPE_EMPTY : TYPE_CODA;
        } else {
            if (headerView != null) {
                if (position < 1) {
                    return TYPE_HEADER;//headerView不为空时，0为TYPE_HEADER
                }
            }
            // For the 8-row case in getItemCount: 0 is the header, 7 the footer, 6 the coda, and 1
            // to 5 are data.
            if (footerViewEnabled && position + 1 == getItemCount()) {
                return TYPE_FOOTER;//footerView启用时，最后一个为TYPE_FOOTER
            }
            if (codaView != null && position + 1 + (footerViewEnabled ? 1 : 0) == getItemCount()) {

                return TYPE_CODA;//codaView不为空时，footerView之前的一个为TYPE_CODA
            }
            if (getDataViewTypeCount() > 1) {
                // The header is subtracted, so getDataViewType receives a data index.
                return getDataViewType(position - (headerView == null ? 0 : 1));
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // Header, footer, empty and coda holders are DefaultViewHolder and need no binding, so
        // subclass holders must not be of this type.
        if (holder instanceof DefaultViewHolder) {
            return;
        }
        //position需减去headerView所占的位置
        configViewHolder((V) holder, position - (headerView != null ? 1 : 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {
            // A fresh footer is inflated for every footer holder, replacing any view given to
            // setFooterView.
            footerView = LayoutInflater.from(context).inflate(R.layout.item_load_more_footer, null);
            if (footerView != null) {
                footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new DefaultViewHolder(footerView);
        }
        if (viewType == TYPE_HEADER) {
            if (headerView != null) {
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new DefaultViewHolder(headerView);
        }

        if (viewType == TYPE_EMPTY && emptyView != null) {
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Visible when the last updateData found no data and no header; otherwise it starts
            // invisible until updateData or addHeaderView makes it visible.
            emptyView.setVisibility(emptyViewShown ? View.VISIBLE : View.INVISIBLE);
            return new DefaultViewHolder(emptyView);
        }

        if (viewType == TYPE_CODA && codaView != null) {
            codaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DefaultViewHolder(codaView);
        }

        // Data types, and any other type, go to the subclass.
        return initViewHolder(parent, viewType);
    }

    /**
     * The argument is not used: whatever is passed, the current header is dropped, and the adapter
     * is not notified.
     */
    public void removeHeader(View headerView) {
        if (this.headerView != null) {
            this.headerView = null;
        }
    }

    /**
     * The full refresh also fires the data observer. Passing null removes the header, and with no
     * data the empty view is then shown.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
        if (emptyView != null && items.size() == 0 && this.headerView == null) {//判断如果item数据为空，show出EmptyView
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Neither this nor setEmptyView notifies the adapter; the change shows at the next refresh.
     */
    public void setCodaView(View codaView) {
        this.codaView = codaView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * Notifications go out before the flag changes. Enabling with 5 items, no header and a coda
     * inserts at the current count 6, which is the footer's new position; disabling with a count
     * of 7 removes position 6.
     */
    public void setFooterViewEnabled(boolean enabled) {
        if (!footerViewEnabled && enabled) {
            //增加了footerView
            notifyItemInserted(getItemCount());
        }
        // Without data or a header the footer is not in the count, so there is no row to remove.
        if (footerViewEnabled && !enabled && (items.size() > 0 || headerView != null)) {
            //删除了footerView
            notifyItemRemoved(getItemCount() - 1);
        }
        footerViewEnabled = enabled;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void unregisterDataObserver() {
        unregisterAdapterDataObserver(dataObserver);
    }


    public void updateData(final List items) {
        // Null becomes a fresh empty list, so the size checks below and in getItemCount work.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();//全局更新
        // Views are created on the next layout pass, after this flag is set, so the empty row
        // starts visible when there is neither data nor a header.
        emptyViewShown = this.items.size() == 0 && headerView == null;
        if (emptyView != null && this.items.size() == 0 && headerView == null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the list like updateData(List), but refreshes only itemCount rows from
     * positionStart of the data (the header row, when there is one, is not counted).
     */
    public void updateData(final List items, int positionStart, int itemCount) {
        // Unlike the one-argument form, emptyViewShown is left as it was and no full refresh runs,
        // so the data observer is not triggered.
        this.items = items == null ? new ArrayList<>() : items;
        // With a header, positionStart 0 refreshes from row 1.
        notifyItemRangeChanged(positionStart + (headerView != null ? 1 : 0), itemCount);
        if (emptyView != null && this.items.size() == 0 && headerView == null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no more data to load, the load-more footer is taken away; it comes back when more
     * data may follow.
     */
    public void setNoMoreData(boolean noMoreData) {
        setFooterViewEnabled(!noMoreData);
    }

    /**
     * Rebinds every row in place after the rows' sizes changed, so the layout is measured again.
     */
    public void notifyLayoutChanged() {
        // The range 0 to getItemCount() also covers the header, footer, empty and coda rows.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Rebinds all rows with the data held, for example when the page shows again.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    /**
     * 绑定数据item，position已去除headerView的偏移
     */
    public abstract void configViewHolder(V holder, int position);

    public abstract V initViewHolder(ViewGroup parent, int viewType);


    /**
     * Marks special rows so onBindViewHolder leaves them unbound.
     */
    public static class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View view) {
            super(view);
        }
    }
}
