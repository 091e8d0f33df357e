/*
 * Shows a grid of shortcut entries for one page module and keeps that grid in step with dynamic
 * data pushed over RxEvents. initSubFunctions takes a MainPageDataPageStructEntity, stores its
 * model id, picks a divider layout and a column count, and feeds its list_data to an inner
 * RecyclerView adapter. Each cell shows an icon, title, hint badge, red number and new-mark. The
 * view binds itself to the event bus on creation, on focus gain and on attach, and unbinds on
 * focus loss or detach; while bound, "dynamic_data" events with a matching model_id reload the
 * grid. Clicks store a timestamp per item in RxPrefrences, which later decides whether the
 * new-mark shows.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.UnreadCircleView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述：类似金刚区
 */
public class MainPageMatrixNoLineView extends LinearLayout {
    /**
     * Handle for the current bus subscription; null means not bound, and setRxBinding relies on
     * that to avoid binding twice.
     */
    @Nullable
    private UnBinder rxUnbinder;

    private RecyclerView subFunctionRecycler;
    @Nullable
    private MainPageSubFunctionItemAdapter subFunctionAdapter;
    @Nullable
    private ArrayList<MainPageListDataEntity> functionList = new ArrayList<>();
    /**
     * Model id this view answers to; it stays 0 until initSubFunctions runs, so before then only
     * events with model_id 0 pass getDynamicData's filter.
     */
    private int modelId;
    @Nullable
    private GridLayoutManager gridManager;
    /**
     * 1 makes a click log the seller_home statistics event and any other value the buyer_main_page
     * event; each initSubFunctions call replaces it.
     */
    private int userType = 1;
    private Context context;

    public MainPageMatrixNoLineView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MainPageMatrixNoLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    /**
     * Called from both constructors. It binds to the bus before inflating the layout, so
     * rxUnbinder is already non-null when the first focus change arrives and setRxBinding(true)
     * then does nothing.
     */
    private void initViews() {
        rxUnbinder = RxEvents.getInstance().binding(this);
        LayoutInflater.from(context).inflate(R.layout.item_main_page_matrix_noline, this);
        subFunctionRecycler = (RecyclerView) findViewById(R.id.recycler_function);

        // These are the four divider views that setDividerState toggles; if the layout lacks one,
        // it is null here and setDividerState's NullPointerException catch absorbs the failure.
        firstStateView = findViewById(R.id.trail_scooter_left);
        secondStateView = findViewById(R.id.trail_scooter_right);
        thirdStateView = findViewById(R.id.dotted_trail_scooter_left);
        fourthStateView = findViewById(R.id.dotted_trail_scooter_right);
    }

    /**
     * Gaining window focus binds to the bus and losing it unbinds, so dynamic_data events reach
     * this view only while its window is focused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        setRxBinding(hasWindowFocus);
    }

    /**
     * Attach binds only when the window already has focus; otherwise the later focus change does
     * the binding.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (hasWindowFocus()) {
            setRxBinding(true);
        }
    }

    /**
     * Unbinds before the framework detach runs, so the subscription does not outlast the view's
     * attachment.
     */
    @Override
    protected void onDetachedFromWindow() {
        setRxBinding(false);
        super.onDetachedFromWindow();
    }

    /**
     * Idempotent in both directions: it binds only when no handle is held and unbinds only a
     * handle that is still active. After unbinding it clears the field so that a later bind
     * creates a fresh subscription.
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

    /**
     * Adapter over the module's item list. It reads the outer pageData and userType, so both must
     * be set before cells are bound, and initSubFunctions sets them before it creates the adapter.
     */
    @NBSInstrumented
    private class MainPageSubFunctionItemAdapter extends RecyclerView.Adapter {
        private ArrayList<MainPageListDataEntity> items;
        private Context context;

        public MainPageSubFunctionItemAdapter(Context context, ArrayList<MainPageListDataEntity> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public MainPageFunctionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_2, null);
            return new MainPageFunctionItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            bindItem((MainPageFunctionItemViewHolder) holder, position);
        }


        /**
         * Fills one cell with icon, title, hint badge, unread count, red number and new-mark. It
         * also installs a click listener that opens the item's target and records the click time.
         */
        public void bindItem(final MainPageFunctionItemViewHolder holder, int position) {
            final MainPageListDataEntity item = items.get(position);

            // Per-item preference key built from the page's model type and id plus the item's id
            // and title. The click handler writes to this key and the red_type 1 branch below
            // reads it, so both must build it the same way.
            final String rxKey = pageData.model_type + pageData.model_id + item.id + item.title;

            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // With no icon URL the whole badge layout is hidden rather than showing an empty image
            // slot.
            if (TextUtils.isEmpty(item.icon_url)) {
                holder.badgeLayout.setVisibility(View.GONE);
            } else {
                holder.badgeLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.icon_url, holder.icon);
            }

            holder.title.setText(item.title);


            //增加角标 unreadBadge
            if (TextUtils.isEmpty(item.hint)) {
                holder.unreadBadge.setVisibility(View.GONE);
            } else {
                holder.unreadBadge.setVisibility(View.VISIBLE);
                // The hint is passed through Html.fromHtml, so any markup in item.hint is rendered
                // rather than shown literally.
                holder.unreadBadge.setText(Html.fromHtml(item.hint));
            }

            //同步角标属性
            holder.unreadBadge.registerAlertObserver(item.alert_tag);
            // The observer is registered for this item's alert tag before the count is refreshed,
            // so the refresh reads the tag of the item now bound.
            holder.unreadBadge.updateUnreadIntNum();
            //开始重置状态
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are dropped before any tracking or navigation; the check
                    // is keyed by this listener's hash code and the tapped view.
                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(view);
                    LocalLog.log(view,
                            "com/cyrotec/app/mass/ymt_main/view/MainPageMatrixNoLineView$MainPageSubFunctionItemAdapter$1");
                    // The red number is cleared as soon as the item is tapped, whatever its
                    // target.
                    holder.redNumText.setText("");
                    holder.redNumText.setVisibility(View.GONE);

                    // Example: with userType 1 and launchCount 3 the click logs seller_home with
                    // source channel_3_sub_function, plus the item's title and URL. Any other user
                    // type logs buyer_main_page with the same parameters.
                    if (userType == 1) {
                        StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_sub_function", "function", item.title, "source", item.target_url);
                    } else {
                        StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_sub_function", "function", item.title, "source", item.target_url);
                    }

                    String target_url = item.target_url;
                    if (!TextUtils.isEmpty(target_url)) {
                        // The unread count is scheduled to clear one second after the tap, before
                        // the jump. If the jump throws, the exception is logged, and the mark
                        // reset and timestamp below still run.
                        try {
                            // 移除角标
                            holder.unreadBadge.postDelayed(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    holder.unreadBadge.clearUnreadIntNum();
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            }, 1000);
                            PluginWorkHelper.jump(target_url);
                        } catch (Exception e) {
                            LocalLog.log(e,
                                    "com/cyrotec/app/mass/ymt_main/view/MainPageMatrixNoLineView$MainPageSubFunctionItemAdapter$1");
                            e.printStackTrace();
                        }
                    }
                    // Runs even when target_url is empty: the new-mark hides and the click time is
                    // saved under rxKey, where the red_type check reads it on later binds.
                    holder.newMarkView.setVisibility(View.GONE);
                    RxPrefrences.create(context).put(rxKey, System.currentTimeMillis());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Reset explicitly in the empty case, because holders are recycled and may still show
            // a previous item's number.
            if (!TextUtils.isEmpty(item.red_num)) {
                holder.redNumText.setVisibility(View.VISIBLE);
                holder.redNumText.setText(item.red_num);
            } else {
                holder.redNumText.setText("");
                holder.redNumText.setVisibility(View.GONE);
            }

            // Items with red_type 1 show a new-mark based on the stored click time. The lookup is
            // asynchronous, and its result is applied on the main thread.
            if (item.red_type == 1) {
                RxPrefrences.create(context).getLong(rxKey, 0L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((time) -> {
                            // 0 is the default for a missing key, which means the item was never
                            // clicked, so the mark shows.
                            if (time == 0L) {
                                holder.newMarkView.setVisibility(View.VISIBLE);
                            } else {
                                // Otherwise the mark follows TimeUtil.checkNaturalDay(time, 1):
                                // true shows it and false hides it.
                                boolean isUncheck = TimeUtil.checkNaturalDay(time, 1);
                                holder.newMarkView.setVisibility(isUncheck ? View.VISIBLE : View.GONE);
                            }

                        });
            } else {
                holder.newMarkView.setVisibility(View.GONE);
            }
        }


        /**
         * Replaces the backing list and redraws every cell.
         */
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
     * Caches the child views of item_function_2 for one grid cell.
     */
    private class MainPageFunctionItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        //增加角标属性Badge
        public UnreadCircleView unreadBadge;
        public ImageView icon;
        public LinearLayout container;

        public RelativeLayout badgeLayout;

        public TextView redNumText;
        public View newMarkView;

        public MainPageFunctionItemViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_main_page_function_item_root);
            icon = (ImageView) view.findViewById(R.id.iv_main_img_function_item);

            unreadBadge = (UnreadCircleView) view.findViewById(R.id.unreadBadge);
            title = (TextView) view.findViewById(R.id.tv_main_function_item);
            badgeLayout = (RelativeLayout) view.findViewById(R.id.badge_layout);
            redNumText = (TextView) view.findViewById(R.id.tv_seller_red_num);
            newMarkView = view.findViewById(R.id.iv_new_mark);
        }
    }

    private View firstStateView;
    private View secondStateView;
    private View thirdStateView;
    private View fourthStateView;

    /**
     * 判断分割线类型
     */
    protected void setDividerState(int state) {
        // A missing divider view makes the first setVisibility call throw. The catch logs it, and
        // the remaining dividers for that state stay as they were.
        try {


            // Values: 0 hides all four dividers, 1 shows only the first, 2 shows the first and
            // second, 3 shows only the third and 4 only the fourth. Any other value leaves the
            // current visibilities unchanged.
            if (state == 0) {
                firstStateView.setVisibility(GONE);
                secondStateView.setVisibility(GONE);
                thirdStateView.setVisibility(GONE);
                fourthStateView.setVisibility(GONE);
            } else if (state == 1) {
                firstStateView.setVisibility(VISIBLE);
                secondStateView.setVisibility(GONE);
                thirdStateView.setVisibility(GONE);
                fourthStateView.setVisibility(GONE);
            } else if (state == 2) {
                firstStateView.setVisibility(VISIBLE);
                secondStateView.setVisibility(VISIBLE);
                thirdStateView.setVisibility(GONE);
                fourthStateView.setVisibility(GONE);
            } else if (state == 3) {
                firstStateView.setVisibility(GONE);
                secondStateView.setVisibility(GONE);
                thirdStateView.setVisibility(VISIBLE);
                fourthStateView.setVisibility(GONE);
            } else if (state == 4) {
                firstStateView.setVisibility(GONE);
                secondStateView.setVisibility(GONE);
                thirdStateView.setVisibility(GONE);
                fourthStateView.setVisibility(VISIBLE);
            }
        } catch (NullPointerException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageMatrixNoLineView");
        }
    }


    /**
     * Catches runtime errors raised while drawing children and logs them, so a drawing failure
     * does not propagate out of the draw pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageMatrixNoLineView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageMatrixNoLineView");
            e.printStackTrace();
        }
    }


    @Nullable
    private MainPageDataPageStructEntity pageData;

    /**
     * Receives dynamic_data events on the main thread through the companion binder. It reloads
     * only when the event's model_id equals the id last set by initSubFunctions, and it ignores
     * null entities.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity) {
        if (entity != null && entity.model_id == modelId) {
            loadSubFunctions(entity);
        }
    }

    private void loadSubFunctions(MainPageDataPageStructEntity entity) {
        initSubFunctions(entity, userType);
    }

    /**
     * Entry point for a module payload; userType comes in here, while getDynamicData reuses the
     * stored value. The model id and pageData are stored before the empty check, so even a hidden
     * view keeps listening for its module.
     */
    public void initSubFunctions(MainPageDataPageStructEntity entity, int userType) {
        this.modelId = entity.model_id;
        this.pageData = entity;
        this.functionList = entity.list_data;
        this.userType = userType;
        // A null or empty list hides the whole view, and no adapter is created in that case.
        if (functionList == null || functionList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setDividerState(entity.divider);
            // A new adapter is built on every call rather than updating the previous one.
            subFunctionAdapter = new MainPageSubFunctionItemAdapter(context, functionList);

            subFunctionRecycler.setAdapter(subFunctionAdapter);
            // A column value of 0 falls back to 5 columns; for example, column 3 gives a 3-column
            // vertical grid.
            if (entity.column == 0) {
                gridManager = new YMTGridLayoutManager(context, 5);
            } else {
                gridManager = new YMTGridLayoutManager(context, entity.column);
            }
            gridManager.setOrientation(RecyclerView.VERTICAL);
            subFunctionRecycler.setLayoutManager(gridManager);
            // The adapter was just built with this same list, so this call only triggers a full
            // notifyDataSetChanged.
            subFunctionAdapter.setItems(functionList);
        }
    }
}
