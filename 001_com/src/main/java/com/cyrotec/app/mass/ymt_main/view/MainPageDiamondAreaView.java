/*
 * Shows a strip of function entries in a scroll view with a progress bar that follows the
 * horizontal scroll offset. Data comes either from a direct initSubFunctions call or from
 * "dynamic_data" events whose model_id matches the last applied one, and both paths end in
 * initSubFunctions. That method rebuilds the columns of item views, two entries per column, each
 * one fifth of the screen wide. The event binding is made at construction, dropped when the window
 * loses focus and made again when it regains it. Each item keeps its last click time in
 * preferences, and that time decides whether its red dot shows.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ObservableScrollView;
import com.cyrotec.app.plugin.common.view.UnreadCircleView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public class MainPageDiamondAreaView extends LinearLayout {
    public static final String SECTION_KEY = "main_page_channel_section";//统计点位

    /**
     * Drawn from scroll position and the container width.
     */
    ProgressBar progressBar;
    private ObservableScrollView scrollView;
    private LinearLayout container;
    /**
     * These four views are the divider sections switched by updateSectionVisibility.
     */
    private View firstView;
    private View secondView;
    private View thirdView;
    private View fourthView;
    private Context context;

    private int itemWidth;

    @Nullable
    private ArrayList<MainPageListDataEntity> dataList = new ArrayList<>();
    @Nullable
    private MainPageDataPageStructEntity pageEntity;
    @Nullable
    private UnBinder binder;
    /**
     * Event filter: getDynamicData drops entities whose model_id differs. Before the first
     * initSubFunctions it is 0, so only events with model_id 0 pass.
     */
    private int modelId;
    /**
     * Kept so that an event-driven refresh calls initSubFunctions with the last span count passed
     * in.
     */
    private int spanCount = 1;

    public MainPageDiamondAreaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageDiamondAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    private void initView() {
        // Binding here makes events arrive before the first focus change; updateEventBinding later
        // replaces or clears this binder.
        binder = RxEvents.getInstance().binding(this);
        LayoutInflater.from(context).inflate(R.layout.ymt_main_home_page_sub_functions_container, this);
        scrollView = (ObservableScrollView) this.findViewById(R.id.scroll_view);
        container = (LinearLayout) this.findViewById(R.id.container);
        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        firstView = this.findViewById(R.id.first_view);
        secondView = this.findViewById(R.id.second_view);
        thirdView = this.findViewById(R.id.third_view);
        fourthView = this.findViewById(R.id.fourth_view);

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Primary progress is the left edge as a percentage of content width, and
                // secondary is the right edge of the screen. Example: x=200, container 2000 px,
                // screen 1080 px gives 10 and 64.
                progressBar.setProgress((int) (x * 1.0f / container.getWidth() * 100));
                progressBar.setSecondaryProgress((int) ((DisplayUtil.getScreenWidth() + x) * 1.0f / container.getWidth() * 100));
            }
        });
    }

    private void buildSubFunctions() {
        // For example, a 1080 px screen gives 216 px items, so five columns fit across.
        itemWidth = DisplayUtil.getScreenWidth() / 5;
        // Clearing first stops repeated events from stacking duplicate columns.
        container.removeAllViews();
        // Each step makes one vertical column holding items i and i+1. With 5 entries this gives
        // columns (0,1), (2,3) and (4), and the last column has one item.
        for (int i = 0; i < dataList.size(); i += 2) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(VERTICAL);
            container.addView(rowLayout);
            MainPageSubFunctionItemView itemView = new MainPageSubFunctionItemView(getContext(), dataList.get(i), itemWidth);
            rowLayout.addView(itemView);
            if (i + 1 < dataList.size()) {
                itemView = new MainPageSubFunctionItemView(getContext(), dataList.get(i + 1), itemWidth);
                rowLayout.addView(itemView);
            }
        }
        // Posted so the bar is computed after layout, when container.getWidth() reflects the new
        // columns.
        this.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                progressBar.setProgress(0);
                progressBar.setSecondaryProgress((int) (DisplayUtil.getScreenWidth() * 1.0f / container.getWidth() * 100));
                // When the content is no wider than the screen there is nothing to scroll, so the
                // bar is hidden.
                if (DisplayUtil.getScreenWidth() >= container.getWidth()) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        updateEventBinding(hasWindowFocus);
    }

    /**
     * On gaining focus it binds only if no binder is held. On losing focus it unbinds a live
     * binder and nulls it, so the next focus gain binds again.
     */
    private void updateEventBinding(boolean isBindingWhenWindowFocused) {
        if (isBindingWhenWindowFocused) {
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
     * The tag must match the one the event binder subscribes to.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity pageEntity) {
        if (pageEntity == null) {
            return;
        }
        if (pageEntity.model_id != modelId) {
            return;
        }
        applyEntity(pageEntity);
    }

    private void applyEntity(MainPageDataPageStructEntity pageEntity) {
        initSubFunctions(pageEntity, spanCount);
    }

    /**
     * Shared entry point for callers and events. It records model_id, entity and span count before
     * building, so later events are filtered against this entity.
     */
    public void initSubFunctions(MainPageDataPageStructEntity pageEntity, int spanCount) {
        modelId = pageEntity.model_id;
        this.pageEntity = pageEntity;
        dataList = pageEntity.list_data;
        this.spanCount = spanCount;

        // A null or empty list hides the whole view and skips rebuilding, so any earlier columns
        // stay attached but invisible.
        if (dataList == null || dataList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            updateSectionVisibility(pageEntity.divider);
            buildSubFunctions();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A runtime exception while drawing children is logged and traced instead of propagating
        // out of the draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),
                    "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaView");
            e.printStackTrace();
        }
    }

    /**
     * Divider codes: 0 shows none, 1 the first, 2 the first and second, 3 only the third, 4 only
     * the fourth. Any other value leaves the current visibility unchanged.
     */
    protected void updateSectionVisibility(int type) {
        try {
            if (type == 0) {
                firstView.setVisibility(GONE);
                secondView.setVisibility(GONE);
                thirdView.setVisibility(GONE);
                fourthView.setVisibility(GONE);
            } else if (type == 1) {
                firstView.setVisibility(VISIBLE);
                secondView.setVisibility(GONE);
                thirdView.setVisibility(GONE);
                fourthView.setVisibility(GONE);
            } else if (type == 2) {
                firstView.setVisibility(VISIBLE);
                secondView.setVisibility(VISIBLE);
                thirdView.setVisibility(GONE);
                fourthView.setVisibility(GONE);
            } else if (type == 3) {
                firstView.setVisibility(GONE);
                secondView.setVisibility(GONE);
                thirdView.setVisibility(VISIBLE);
                fourthView.setVisibility(GONE);
            } else if (type == 4) {
                firstView.setVisibility(GONE);
                secondView.setVisibility(GONE);
                thirdView.setVisibility(GONE);
                fourthView.setVisibility(VISIBLE);
            }
        } catch (NullPointerException ex) {
            // Caught when one of the four section views was not found in the inflated layout.
            LocalLog.log(ex, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaView");
        }
    }

    /**
     * Declared as an inner class so setDate can read the outer pageEntity and context.
     */
    class MainPageSubFunctionItemView extends LinearLayout {

        @Nullable
        private ArrayList<MainPageListDataEntity> items;

        public LinearLayout clickArea;
        public ImageView icon;
        public UnreadCircleView unreadView;
        public TextView titleView;
        public TextView redNumView;
        public View redDot;
        public RelativeLayout iconContainer;
        @Nullable
        private Context context;
        /**
         * Must be set before init, which turns it into the layout width. Only the entity
         * constructor sets it; the other constructors leave it 0.
         */
        public int itemWidth;

        public MainPageSubFunctionItemView(Context context) {
            super(context);
            init();
        }

        public MainPageSubFunctionItemView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public MainPageSubFunctionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public MainPageSubFunctionItemView(Context context, MainPageListDataEntity entity, int itemWidth) {
            super(context);
            this.itemWidth = itemWidth;
            // Order matters: the width before init, and init before setDate, which uses the views
            // init looks up.
            init();
            setDate(entity);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public MainPageSubFunctionItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        public void init() {
            LayoutInflater.from(getContext()).inflate(R.layout.listview_main_page_item_app_sub, this);
            clickArea = (LinearLayout) findViewById(R.id.ll_select_area);
            icon = (ImageView) findViewById(R.id.iv_image);
            unreadView = (UnreadCircleView) findViewById(R.id.view_unread);
            titleView = (TextView) findViewById(R.id.tv_title);
            iconContainer = (RelativeLayout) findViewById(R.id.ll_image);
            redNumView = (TextView) findViewById(R.id.tv_red_num);
            redDot = findViewById(R.id.red_dot);
            setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
        }

        public void setDate(MainPageListDataEntity dataEntity) {
            // Key for this entry's last click time in preferences. It combines the outer entity's
            // model fields with the item's id and title, so the same item under another model gets
            // a separate key.
            String entryId = pageEntity.model_type + pageEntity.model_id + dataEntity.id + dataEntity.title;//入口标识

            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // With no icon URL the whole icon block is hidden rather than left empty.
            if (TextUtils.isEmpty(dataEntity.icon_url)) {
                iconContainer.setVisibility(GONE);
            } else {
                iconContainer.setVisibility(VISIBLE);
                ImageLoadManager.loadImage(getContext(), dataEntity.icon_url, icon);
            }
            titleView.setText(dataEntity.title);
            if (TextUtils.isEmpty(dataEntity.hint)) {
                unreadView.setVisibility(View.GONE);
            } else {
                unreadView.setVisibility(View.VISIBLE);
                // The hint is parsed as HTML before display.
                unreadView.setText(Html.fromHtml(dataEntity.hint));
            }
            unreadView.registerAlertObserver(dataEntity.alert_tag);
            unreadView.updateUnreadIntNum();
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Repeated taps within the guard's window are ignored, keyed on this
                    // listener's hash code.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaView$MainPageSubFunctionItemView$1");

                    // The badge number is cleared at once on click, before navigation.
                    redNumView.setText("");
                    redNumView.setVisibility(GONE);
                    StatServiceUtil.trackEventWithValidation(SECTION_KEY, "function", dataEntity.title);

                    final String targetUrl = dataEntity.target_url;
                    if (!TextUtils.isEmpty(targetUrl)) {
                        try {
                            // Scheduled before the jump, so the unread count is cleared a second
                            // later even if the jump throws. That exception is logged and
                            // swallowed.
                            unreadView.postDelayed(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    unreadView.clearUnreadIntNum();
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            }, 1000);
                            PluginWorkHelper.jump(targetUrl);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaView$MainPageSubFunctionItemView$1");
                            e.printStackTrace();
                        }
                    }
                    // Storing the click time here is what setDate reads on the next rebuild to
                    // decide the red dot.
                    redDot.setVisibility(GONE);
                    RxPrefrences.create(MainPageDiamondAreaView.this.context).put(entryId, System.currentTimeMillis());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // An empty red_num hides the badge and clears any text left from an earlier bind.
            if (!TextUtils.isEmpty(dataEntity.red_num)) {
                redNumView.setVisibility(VISIBLE);
                redNumView.setText(dataEntity.red_num);
            } else {
                redNumView.setText("");
                redNumView.setVisibility(GONE);
            }

            //显示小红点
            if (dataEntity.red_type == 1) {
                // For red_type 1 the stored click time, defaulting to 0, is read and applied on
                // the main thread. Any other type hides the dot.
                RxPrefrences.create(MainPageDiamondAreaView.this.context).getLong(entryId, 0L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(time -> updateRedDot(time));
            } else {
                redDot.setVisibility(View.GONE);
            }
        }

        private void updateRedDot(Long time) {
            // 0 is the default for a key never written, meaning the entry was never clicked, so
            // the dot shows. Otherwise the dot shows only when TimeUtil.checkNaturalDay(time, 1)
            // returns true.
            if (time == 0) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                boolean checkNaturalDay = TimeUtil.checkNaturalDay(time, 1);
                redDot.setVisibility(checkNaturalDay ? View.VISIBLE : View.GONE);
            }
        }
    }

}
