/*
 * Displays one page module's entries as a grid with red numbers and a new-mark, built on
 * MainPageBaseView. setUpView stores the module id and loads its list_data. After that, while
 * bound to RxEvents, dynamic_data events with the same model_id rebuild the grid. The view binds
 * during initViews, then rebinds or unbinds as window focus changes. Tapping an entry logs a
 * statistics event, opens the target URL and saves the tap time under a per-item key that later
 * controls the new-mark.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述：类似金刚区
 */
public class MainPageMatrixRedPointView extends MainPageBaseView {
    @Nullable
    private UnBinder rxUnbinder;

    private RecyclerView functionRecycler;
    @Nullable
    private MainPageSubFunctionItemAdapter subFunctionAdapter;
    @Nullable
    private ArrayList<MainPageListDataEntity> functionList = new ArrayList<>();
    private int modelId;
    @Nullable
    private GridLayoutManager gridManager;

    private int screenQuarterWidth;


    private int iconSize;
    private int itemHeight;

    boolean initialized = false;

    public MainPageMatrixRedPointView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // The bus binding is made right after the base initialisation, so rxUnbinder is non-null
        // before any focus change arrives.
        super.initViews();
        rxUnbinder = RxEvents.getInstance().binding(this);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.px_32);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.px_120);
        screenQuarterWidth = DisplayUtil.getScreenWidth() / 4;
    }

    @Override
    protected void inflateAndInitView() {
        // Inflates this subclass's layout and looks up the RecyclerView that loadFunctions fills.
        LayoutInflater.from(context).inflate(R.layout.item_main_page_matrix_red_point, this);
        functionRecycler = (RecyclerView) findViewById(R.id.recycler_function);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Window focus drives binding here: gaining focus binds and losing it unbinds.
        super.onWindowFocusChanged(hasWindowFocus);
        setRxBinding(hasWindowFocus);
    }

    /**
     * Binds only when no handle is held and unbinds only a handle that is still active. It then
     * clears the field so the next focus gain subscribes again.
     */
    private void setRxBinding(boolean isBind) {
        if (isBind) {
            if (rxUnbinder == null) {
                rxUnbinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxUnbinder != null && !rxUnbinder.isUnbind()) {
                rxUnbinder.unbind();
                rxUnbinder = null;
            }
        }
    }

    @Override
    public void setUpView(final MainPageDataPageStructEntity entity) {
        // A null entity returns after the base setup without touching modelId or the grid.
        // Otherwise the module id is recorded first, so later dynamic_data events for the same
        // module pass getDynamicData's filter.
        super.setUpView(entity);
        //区域数据为空时
        if (entity == null) {
            return;
        }
        this.modelId = entity.model_id;
        loadFunctions(entity);
    }

    /**
     * Adapter for the grid cells; it reads the outer pageData while binding, and loadFunctions
     * sets that field before it creates the adapter.
     */
    @NBSInstrumented
    private class MainPageSubFunctionItemAdapter extends RecyclerView.Adapter {
        private ArrayList<MainPageListDataEntity> items;

        public MainPageSubFunctionItemAdapter(Context context, ArrayList<MainPageListDataEntity> items) {
            this.items = items;
        }

        @Override
        public MainPageFunctionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_3, null);
            return new MainPageFunctionItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            bindItem((MainPageFunctionItemViewHolder) holder, position);
        }


        public void bindItem(final MainPageFunctionItemViewHolder holder, int position) {
            final MainPageListDataEntity item = items.get(position);

            // Key shared by the click handler, which writes it, and the red_type 1 check, which
            // reads it: page model type and id plus item id and title.
            final String rxKey = pageData.model_type + pageData.model_id + item.id + item.title;

            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // Here a missing icon URL hides the cell's whole clickable root, not just the image.
            if (TextUtils.isEmpty(item.icon_url)) {
                holder.container.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.icon_url, holder.icon);
            }

            holder.title.setText(item.title);

            //开始重置状态
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fast repeat taps are ignored before any logging or navigation.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view,
                            "com/cyrotec/app/mass/ymt_main/view/MainPageMatrixRedPointView$MainPageSubFunctionItemAdapter$1");
                    // Only items with a target URL log the statistics event and navigate; the mark
                    // reset and timestamp below happen either way.
                    if (!TextUtils.isEmpty(item.target_url)) {
                        StatServiceUtil.trackEventWithValidation("douniu", "function", "douniu_main");
                        PluginWorkHelper.jump(item.target_url);
                    }
                    holder.newMarkView.setVisibility(View.GONE);
                    RxPrefrences.create(context).put(rxKey, System.currentTimeMillis());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Reset explicitly when empty, because recycled holders may still show a previous
            // item's number.
            if (!TextUtils.isEmpty(item.red_num)) {
                holder.redNumText.setVisibility(View.VISIBLE);
                holder.redNumText.setText(item.red_num);
            } else {
                holder.redNumText.setText("");
                holder.redNumText.setVisibility(View.GONE);
            }

            // For red_type 1 the stored tap time decides the mark: 0 (never tapped) shows it, and
            // otherwise the mark shows when TimeUtil.checkNaturalDay(time, 1) returns true. The
            // read is asynchronous and its result is applied on the main thread.
            if (item.red_type == 1) {
                RxPrefrences.create(context).getLong(rxKey, 0L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((time) -> {
                            if (time == 0L) {
                                holder.newMarkView.setVisibility(View.VISIBLE);
                            } else {
                                boolean isUncheck = TimeUtil.checkNaturalDay(time, 1);
                                holder.newMarkView.setVisibility(isUncheck ? View.VISIBLE : View.GONE);
                            }

                        });
            } else {
                holder.newMarkView.setVisibility(View.GONE);
            }
        }


        public void setItems(ArrayList<MainPageListDataEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Child views of item_function_3 for one cell.
     */
    private class MainPageFunctionItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public LinearLayout container;

        public TextView redNumText;
        public ImageView newMarkView;

        public MainPageFunctionItemViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_red_point_function_item_root);
            icon = (ImageView) view.findViewById(R.id.iv_red_point_function_item);
            title = (TextView) view.findViewById(R.id.tv_red_point_function_item);
            redNumText = (TextView) view.findViewById(R.id.tv_seller_red_num);
            newMarkView = (ImageView) view.findViewById(R.id.iv_new_mark);
        }
    }

    /**
     * Reloads only for events whose model_id equals the id stored by setUpView; until setUpView
     * runs, modelId is 0.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity) {

        if (entity != null && entity.model_id == modelId) {
            loadFunctions(entity);
        }
    }

    @Nullable
    private MainPageDataPageStructEntity pageData;

    /**
     * A null or empty list hides the view and leaves pageData and the adapter as they were.
     * Otherwise pageData is set before the new adapter is bound, because bindItem reads it.
     */
    private void loadFunctions(MainPageDataPageStructEntity entity) {
        this.functionList = entity.list_data;
        if (functionList == null || functionList.size() == 0) {
            setVisibility(GONE);
        } else {
            this.pageData = entity;
            setVisibility(VISIBLE);
            subFunctionAdapter = new MainPageSubFunctionItemAdapter(context, functionList);
            functionRecycler.setAdapter(subFunctionAdapter);
            // A column value of 0 falls back to 4 columns; for example, column 5 gives a 5-column
            // vertical grid.
            if (entity.column == 0) {
                gridManager = new YMTGridLayoutManager(context, 4);
            } else {
                gridManager = new YMTGridLayoutManager(context, entity.column);
            }
            gridManager.setOrientation(RecyclerView.VERTICAL);
            functionRecycler.setLayoutManager(gridManager);
            // The adapter was just built with this same list, so this call only forces a full
            // notifyDataSetChanged.
            subFunctionAdapter.setItems(functionList);
        }
    }
}
