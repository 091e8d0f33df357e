/*
 * A bordered grid of data cards built from a page-structure entity. setUpView records the page
 * type and model key, sets the divider visibility and builds a new adapter and grid layout
 * manager; it shows the container only when the list has items. Later updates arrive either as a
 * "dynamic_data" bus event or through onEvent with an Intent whose action equals the model key,
 * and both replace the adapter's items. The bus subscription is created at inflation, then dropped
 * and re-created as visibility and window focus change, all sharing the binder field. Tapping a
 * card logs a statistics event and opens the card's URL.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.fragment.MainSubPageFragment;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.interfaces.IEventCallback;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class SellerPageDataDisplayView extends LinearLayout {

    private Context context;
    private RecyclerView recyclerView;
    @Nullable
    private SellerPageDataDisplayItemAdapter adapter;
    private LinearLayout container;
    @Nullable
    private BroadcastReceiver receiver;
    /**
     * Holds the String form of model_id from the last setUpView and is null before that, so
     * neither update path matches anything until setup.
     */
    @Nullable
    private String modelKey;

    private View dividerTop, dividerBottom;


    public SellerPageDataDisplayView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SellerPageDataDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Chooses the statistics event for card taps: 1 logs under buyer_main_page and any other value
     * logs under seller_home.
     */
    private int pageType = 1;

    @Nullable
    private GridLayoutManager layoutManager;

    private boolean divideOverride = false;

    // 更新顶部或者底部分割线
    private void updateDividers(int divider) {
        // 0 hides both dividers, 1 shows only the top one and 2 shows both; any other value leaves
        // their visibility as it was.
        if (divider == 0) {
            dividerTop.setVisibility(GONE);
            dividerBottom.setVisibility(GONE);
        } else if (divider == 1) {
            dividerTop.setVisibility(VISIBLE);
            dividerBottom.setVisibility(GONE);
        } else if (divider == 2) {
            dividerTop.setVisibility(VISIBLE);
            dividerBottom.setVisibility(VISIBLE);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.main_seller_page_data_display_view_layout, this);
        recyclerView = findViewById(R.id.rv_data_display);
        container = findViewById(R.id.container);

        dividerTop = findViewById(R.id.divider_top);
        dividerBottom = findViewById(R.id.divider_bottom);

        // Subscribing here means bus events are received from construction onward, before any
        // visibility or focus callback runs.
        binder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageDataDisplayView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/SellerPageDataDisplayView");
            e.printStackTrace();
        }
    }

    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity) {
        if (entity != null) {
            // Only entities for this section change it; for example, model_id 12 matches the
            // modelKey "12".
            if (String.valueOf(entity.model_id).equals(modelKey)) {
                if (entity.list_data != null && entity.list_data.size() > 0) {
                    container.setVisibility(VISIBLE);
                    adapter.setItems(entity.list_data);
                } else {
                    container.setVisibility(GONE);
                }
            }

            // banner_visible is posted for every non-null entity, including entities that belong
            // to another section.
            RxEvents.getInstance().post("banner_visible", "");
        }
    }

    /**
     * Handles an Intent-based update; the callback gets true only when the action matches this
     * section and is not called at all otherwise.
     */
    public void onEvent(IEventCallback<Intent, Boolean> call) {
        Intent intent = call.getEvent();
        if (intent == null) {
            return;
        }

        if (intent.getAction().equals(modelKey)) {
            // The entity is read from the extra under MainSubPageFragment's key; a missing or
            // empty entity hides the section.
            MainPageDataPageStructEntity entity = (MainPageDataPageStructEntity) intent.getSerializableExtra(MainSubPageFragment.DYNAMIC_DATA_KEY);
            if (entity != null && entity.list_data != null && entity.list_data.size() > 0) {
                container.setVisibility(VISIBLE);
                adapter.setItems(entity.list_data);
            } else {
                container.setVisibility(GONE);
            }
            call.onCallback(true);
        }

    }


    /**
     * Shared subscription handle; null means the view is not subscribed. It is set in initViews
     * and replaced or cleared by the visibility and focus handlers.
     */
    @Nullable
    UnBinder binder;


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The view re-binds only when binder is null, which avoids a second subscription. Hiding
        // the view unbinds it and clears the field so the next show binds again.
        if (visibility == View.VISIBLE) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // This follows the same rule for window focus, and both handlers share the field, so
        // losing focus while still visible stops updates until focus or visibility returns.
        if (hasWindowFocus) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    /**
     * 设置数据
     *
     * @param entity
     */
    public void setUpView(MainPageDataPageStructEntity entity, int pageType) {
        // The page type is stored before the null check, so even a null entity updates it.
        this.pageType = pageType;
        if (entity == null) {
            return;
        }
        if (entity.list_data != null && entity.list_data.size() != 0) {
            container.setVisibility(VISIBLE);
        } else {
            container.setVisibility(GONE);
        }
        modelKey = String.valueOf(entity.model_id);

        updateDividers(entity.divider);

        // A new adapter is built on every call, replacing the previous one and its rows.
        adapter = new SellerPageDataDisplayItemAdapter(context, entity.list_data);
        recyclerView.setAdapter(adapter);
        // A column count of 0 falls back to 3 spans; any other value is used as it is, so column 4
        // gives 4 spans.
        if (entity.column == 0) {
            layoutManager = new YMTGridLayoutManager(context, 3);
        } else {
            layoutManager = new YMTGridLayoutManager(context, entity.column);
        }
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItems(entity.list_data);
    }

    /**
     * Uses the raw Adapter type, so onBindViewHolder casts each holder to this file's holder
     * class.
     */
    @NBSInstrumented
    private class SellerPageDataDisplayItemAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<MainPageListDataEntity> items;

        public SellerPageDataDisplayItemAdapter(Context context, ArrayList<MainPageListDataEntity> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Keeps the given list reference and redraws every row.
         */
        public void setItems(ArrayList<MainPageListDataEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public SellerPageDataDisplayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Because it is inflated with no parent, the item root's layout attributes are not
            // applied, and the layout manager supplies its default layout parameters.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.seller_page_data_display_item, null);
            return new SellerPageDataDisplayViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so a null list_data produces no rows.
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            bindHolder((SellerPageDataDisplayViewHolder) holder, position);
        }

        public void bindHolder(SellerPageDataDisplayViewHolder holder, int position) {
            // Relies on position being below the size reported by getItemCount for this same list.
            final MainPageListDataEntity item = items.get(position);
            holder.titleView.setText(item.title);
            holder.topTextView.setText(item.top_text);
            holder.topTextRightView.setText(item.top_text_right);
            // A new listener is set on every bind, so a recycled holder always acts on the item it
            // currently shows.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The repeat-tap key is this listener's hash code, which is different for each
                    // binding.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/SellerPageDataDisplayView$SellerPageDataDisplayItemAdapter$1");
                    if (pageType == 1) {
                        StatServiceUtil.trackEventWithParams("buyer_main_page",
                                "source", "channel_" + YmtMainApp.launchCount + "_data_display",
                                "function", item.title,
                                "source", item.target_url);
                    } else {
                        StatServiceUtil.trackEventWithParams("seller_home",
                                "source", "channel_" + YmtMainApp.launchCount + "_data_display",
                                "function", item.title,
                                "source", item.target_url);
                    }

                    String url = item.target_url;
                    // An empty URL still logs the statistics event but navigates nowhere.
                    if (!TextUtils.isEmpty(url)) {
                        try {
                            if (url.startsWith("ymtpage://")) {
                                try {
                                    PluginWorkHelper.jump(url);
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageDataDisplayView$SellerPageDataDisplayItemAdapter$1");
                                    e.printStackTrace();
                                }
                            } else {
                                PluginWorkHelper.jumpWebPage(url);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageDataDisplayView$SellerPageDataDisplayItemAdapter$1");
                            e.printStackTrace();
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    /**
     * Caches the four child views of a card so they are looked up once per inflated item.
     */
    private class SellerPageDataDisplayViewHolder extends RecyclerView.ViewHolder {
        public TextView topTextView;
        public TextView topTextRightView;
        public TextView titleView;
        public LinearLayout container;


        public SellerPageDataDisplayViewHolder(View itemView) {
            super(itemView);
            topTextView = itemView.findViewById(R.id.top_text_view);
            topTextRightView = itemView.findViewById(R.id.top_text_right_view);
            titleView = itemView.findViewById(R.id.title_view);
            container = itemView.findViewById(R.id.container);
        }
    }

}
