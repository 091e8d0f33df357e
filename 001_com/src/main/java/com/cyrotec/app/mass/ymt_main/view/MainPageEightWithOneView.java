/*
 * Renders a home-page section as a four-column grid of entries, plus a separate more area fed by
 * the ninth entry. Content comes either from setUpView, which also records the section's model id,
 * or from event-bus payloads tagged dynamic_data, which getDynamicData accepts only for that id.
 * Both paths go through bindData, which rebuilds the adapter and hides the section when the list
 * is empty. The event subscription lives in rxBinder and is kept only while the view is attached
 * and its window has focus.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class MainPageEightWithOneView extends MainPageBaseView {
    private RecyclerView recyclerView;
    private TextView titleView;
    private View moreView;
    private ImageView iconView;
    @Nullable
    private GridLayoutManager layoutManager;
    @Nullable
    private MainPageSubFunctionItemAdapter adapter;
    /**
     * Replaced as a whole by each bindData call. The more-area click listener reads it at click
     * time.
     */
    @Nullable
    ArrayList<MainPageListDataEntity> listData = new ArrayList<>();
    @Nullable
    private UnBinder rxBinder;
    /**
     * Model id of this section, set by setUpView. Until then it is 0, so only payloads with
     * model_id 0 get through.
     */
    private int modelId;


    public MainPageEightWithOneView(Context context) {
        super(context);
    }


    @Override
    protected void initViews() {
        super.initViews();
        rxBinder = RxEvents.getInstance().binding(this);

    }

    /**
     * A RuntimeException thrown while drawing children is logged and traced instead of
     * propagating, so that frame may be drawn incomplete.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageEightWithOneView");
            Trace.d("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageEightWithOneView");
            e.printStackTrace();
        }
    }

    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity) {
        if (entity != null && entity.model_id == modelId) {
            bindData(entity);
        }
    }

    /**
     * With exactly nine entries, the grid shows indices 0 to 7 in two rows of four and index 8
     * fills the more area. A null or empty list hides the whole section and leaves the previous
     * adapter in place.
     */
    private void bindData(MainPageDataPageStructEntity structEntity) {
        listData = structEntity.list_data;

        if (listData == null || listData.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        adapter = new MainPageSubFunctionItemAdapter(context, listData);
        recyclerView.setAdapter(adapter);
        // Both branches build a four-column grid, so column does not change the span count.
        if (structEntity.column == 0) {
            layoutManager = new YMTGridLayoutManager(context, 4);
        } else {
            layoutManager = new YMTGridLayoutManager(context, 4);
        }

        layoutManager.setOrientation((RecyclerView.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        adapter.updateItems(listData);

        // The more area is filled only when a ninth entry exists.
        if (listData.size() >= 9) {

            titleView.setText(listData.get(8).title);
            ImageLoadManager.loadImage(getContext(), listData.get(8).icon_url, iconView);
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageEightWithOneView$1");
                    // Checks again at click time because listData may have been replaced by a
                    // later bindData call.
                    if (listData.size() >= 9) {
                        PluginWorkHelper.jump(listData.get(8).target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    @Override
    protected void inflateAndInitView() {
        LayoutInflater.from(context).inflate(R.layout
                .library_main_page_category_eightone, this);

        recyclerView = findViewById(R.id.rv_item);
        iconView = findViewById(R.id.iv_more);
        titleView = findViewById(R.id.tv_more_title);
        moreView = findViewById(R.id.fl_more);
    }

    /**
     * Together with the attach and detach hooks, this keeps the subscription alive only while the
     * view is attached and focused. Losing focus unbinds, and regaining it rebinds.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        setRxBindingEnabled(hasWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Being attached is not enough on its own. Without focus, the binding waits for
        // onWindowFocusChanged.
        if (hasWindowFocus()) {
            setRxBindingEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unbinds before the superclass detach work runs.
        setRxBindingEnabled(false);
        super.onDetachedFromWindow();
    }

    /**
     * Enabling while a binder is present does nothing, and so does disabling while none is.
     * Disabling nulls the field, so the next enable builds a fresh binding.
     */
    private void setRxBindingEnabled(boolean enabled) {
        if (enabled) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxBinder != null && !rxBinder.isUnbind()) {
                rxBinder.unbind();
                rxBinder = null;
            }
        }
    }

    @Override
    public void setUpView(MainPageDataPageStructEntity structEntity) {
        super.setUpView(structEntity);
        if (structEntity == null) {
            return;
        }
        modelId = structEntity.model_id;
        bindData(structEntity);
    }


    /**
     * Grid adapter over the section's list. Its item count leaves out the last entry.
     */
    @NBSInstrumented
    class MainPageSubFunctionItemAdapter extends RecyclerView.Adapter {

        private ArrayList<MainPageListDataEntity> items;


        public MainPageSubFunctionItemAdapter(Context context, ArrayList<MainPageListDataEntity> items) {
            this.items = items;
        }

        /**
         * Swaps in a list and redraws all cells. bindData calls it with the same list it passed to
         * the constructor.
         */
        public void updateItems(ArrayList<MainPageListDataEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Excludes the final entry, so nine entries give eight cells. bindData never binds an
            // empty list, so the count never goes negative through that path.
            return items.size() - 1;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            NBSActionInstrumentation.setRowTagForList(viewHolder, position);
            bindItem((MyViewHolder) viewHolder, position);
        }

        public void bindItem(MyViewHolder holder, int position) {
            final MainPageListDataEntity item = items.get(position);

            holder.titleText.setText(item.title);

            // Each bind creates a new listener that captures this position's item, so a recycled
            // holder jumps to the current entry's target_url.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageEightWithOneView$MainPageSubFunctionItemAdapter$1");
                    PluginWorkHelper.jump(item.target_url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Even positions get a light grey background and odd ones stay transparent. In four
            // columns, positions 0, 2, 4, 6 and so on are shaded, which gives shaded first and
            // third columns.
            if (position % 2 == 0) {
                holder.titleText.setBackgroundColor(Color.parseColor("#F3F3F3"));
            } else {
                holder.titleText.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .library_main_page_give_sub_function_item, null);
            return new MyViewHolder(view);
        }
    }

    /**
     * Holds the single title view that each grid cell shows.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;


        public MyViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_item_name);
        }

    }
}
