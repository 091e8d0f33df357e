/*
 * Shows a horizontally scrolling block of function entries. initSubFunctions stores a struct
 * entity, fills the header, posts a background update and builds one horizontal row of item views
 * for each child entity. A progress bar follows the scroll: its primary value marks the left edge
 * of the visible window and its secondary value marks the right edge. While the window is visible
 * the view stays bound to the event bus, so a "vs_dynamic_data_change" map can replace the last
 * row's nodes and redraw every row.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.ObservableScrollView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;
import com.torbedor.we.x2c.X2C;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 金刚区视图：按行展示功能入口，横向滚动时更新进度条
 */
public class VSDiamondAreaView extends LinearLayout {
    /**
     * Width of one item cell, set by renderItems to a fifth of visibleWidth.
     */
    private int itemWidth;

    private ObservableScrollView scrollView;
    private LinearLayout contentLayout;
    private LinearLayout bottomLayout;
    private LinearLayout titleLayout;
    private View headerView;

    private ProgressBar progressBar;
    private TextView titleView;
    private TextView topRightView;
    private ImageView coverImageView;

    private Context context;
    private List<MainPageStructEntity> entities = new ArrayList<>();
    private MainPageStructEntity structEntity;
    /**
     * Screen width minus px_24 on each side. It is the scroll window width used for item sizing
     * and progress.
     */
    private int visibleWidth;
    /**
     * Key into the dynamic-data map. renderItems sets it from the last row that has a
     * recommendBlock.
     */
    private String pageSource;
    private String pageName;
    @Nullable
    private UnBinder unBinder;

    public VSDiamondAreaView(Context context) {
        super(context);
        visibleWidth = DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_24) * 2;
        this.context = context;
        initViews();
    }

    /**
     * Hides the header and title rows only when title, cover image and top-right title are all
     * empty. The title is set only when non-empty, while the top-right text and cover are set
     * whenever non-null, so an empty top-right title clears the text.
     */
    private void bindHeader() {
        if (null == structEntity || null == structEntity.displayDesc) {
            return;
        }
        DisplayDescEntity displayDesc = structEntity.displayDesc;
        if (null != displayDesc) {
            if (TextUtils.isEmpty(displayDesc.title) && TextUtils.isEmpty(displayDesc.coverImage) && TextUtils.isEmpty(displayDesc.topRightTitle)) {
                titleLayout.setVisibility(GONE);
                headerView.setVisibility(GONE);
            } else {
                titleLayout.setVisibility(VISIBLE);
                headerView.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(displayDesc.title)) {
                    titleView.setText(displayDesc.title);
                }

                if (!TextUtils.isEmpty(displayDesc.fontColor)) {
                    // Color.parseColor throws on malformed input; the exception is logged and the
                    // previous color stays.
                    try {
                        titleView.setTextColor(Color.parseColor(displayDesc.fontColor));
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSDiamondAreaView");
                        e.printStackTrace();
                    }
                }

                if (null != displayDesc.topRightTitle) {
                    topRightView.setText(displayDesc.topRightTitle);
                }

                if (null != displayDesc.coverImage) {
                    ImageLoadManager.loadImage(getContext(), displayDesc.coverImage, coverImageView);
                }

            }
        }
    }

    /**
     * Binds to the event bus before inflating. Both constructors call this, so a new view starts
     * bound.
     */
    private void initViews() {
        unBinder = RxEvents.getInstance().binding(this);
        X2C.e(LayoutInflater.from(context), R.layout.view_vp_discovery_discovery_diamond, this);

        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        contentLayout = (LinearLayout) findViewById(2131298081);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        headerView = findViewById(R.id.ll_header);
        titleView = (TextView) findViewById(2131301161);
        topRightView = (TextView) findViewById(R.id.tv_right_title);
        coverImageView = (ImageView) findViewById(2131297538);

        progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        // Every horizontal scroll goes to onScrollChanged to move the progress bar.
        this.scrollView.setScrollViewListener(this::onScrollChanged);
    }

    /**
     * Scale is 0 to 100 against the full content width. Example: x=500, visibleWidth=1000 and
     * content width 2000 give progress 25 and secondary 75.
     */
    private void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        progressBar.setProgress((int) (x * 1f / contentLayout.getWidth() * 100));
        progressBar.setSecondaryProgress((int) ((visibleWidth + x) * 1f / contentLayout.getWidth() * 100));
    }

    //更新进度
    private void updateProgress() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress((int) (1f * visibleWidth / contentLayout.getWidth() * 100));
        if (visibleWidth >= contentLayout.getWidth()) {
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Background priority is bgImage, then bgColor, then the default R.color.bg_normal_f0. A bad
     * bgColor or any other exception is logged and leaves the current background unchanged.
     */
    private void applyBackground(MainPageStructEntity entity) {
        if (null != entity) {
            try {
                if (null != entity.displayDesc && !TextUtils.isEmpty(entity.displayDesc.bgImage)) {
                    // The current height is written into the layout params before the drawable
                    // arrives, so a background image cannot change the view's size. It runs from
                    // post(), where getHeight already holds a measured value.
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = getHeight();
                    setLayoutParams(layoutParams);
                    ImageLoadManager.loadDrawable(context,entity.displayDesc.bgImage, this::setBackground);
                } else if (null != entity.displayDesc && !TextUtils.isEmpty(entity.displayDesc.bgColor)) {
                    setBackgroundColor(Color.parseColor(entity.displayDesc.bgColor));
                } else {
                    setBackgroundColor(getResources().getColor(R.color.bg_normal_f0));
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSDiamondAreaView");
            }
        }
    }

    /**
     * Rebuilds every row from scratch. Each row becomes a horizontal LinearLayout of item views,
     * each itemWidth wide.
     */
    private void renderItems() {
        if (null != entities) {
            // Five cells fill the visible width and any extra cells are reached by scrolling. For
            // example, visibleWidth 1000 gives cells of 200.
            itemWidth = visibleWidth / 5;

            contentLayout.removeAllViews();
            int rowNodeCount = 0;

            for (int i = 0; i < entities.size(); i++) {
                MainPageStructEntity rowEntity = entities.get(i);
                // A null or empty node list counts as zero columns.
                int columnCount = rowEntity.nodes != null && rowEntity.nodes.size() > 0 ? rowEntity.nodes.size() : 0;
                if (rowEntity.displayDesc != null && rowEntity.displayDesc.recommendBlock != null) {
                    pageSource = rowEntity.displayDesc.recommendBlock;
                }
                if (null != rowEntity.nodes) {
                    // The first row's node count caps every row, so a 7-node row under a 5-node
                    // first row shows 5. If the first row has null nodes the cap stays 0, and
                    // later rows render no columns.
                    if (i == 0) {
                        rowNodeCount = rowEntity.nodes.size();
                    }
                    if (columnCount > rowNodeCount) {
                        columnCount = rowNodeCount;
                    }
                    LinearLayout ll = new LinearLayout(getContext());
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    for (int j = 0; j < columnCount; j++) {
                        MainPageStructEntity nodeEntity = rowEntity.nodes.get(j);
                        MainPageSubFunctionItemView columnView = new MainPageSubFunctionItemView(getContext(), nodeEntity, itemWidth, j, rowEntity.nodes.size());
                        ll.addView(columnView);
                    }
                    contentLayout.addView(ll);
                }
            }
        }
        // Delayed so the rows just added can be laid out first and contentLayout.getWidth()
        // includes them when the progress is computed.
        postDelayed(VSDiamondAreaView.this::updateProgress, 32);
    }

    /**
     * Called through the event binder on the main thread. The map entry under pageSource is
     * converted to JSON and parsed as a list of entities.
     */
    @Receive(tag = "vs_dynamic_data_change", thread = 1)
    public void getDynamicData(HashMap<String, Object> map) {
        if (map == null) {
            return;
        }

        try {
            Object object = map.get(pageSource);
            if (null != object) {
                List<MainPageStructEntity> childEntities = JsonHelper.parseList(JsonHelper.toJson3(object), MainPageStructEntity[].class);
                // Only the last row is refreshed. Its node list is emptied and refilled in place,
                // and then every row is rebuilt.
                if (null != entities && entities.size() > 0) {
                    MainPageStructEntity entity = entities.get(entities.size() - 1);
                    if (null != entity) {
                        if (null != entity.nodes) {
                            entity.nodes.clear();
                            entity.nodes.addAll(childEntities);
                            renderItems();
                        }
                    }
                }
            }
        } catch (ClassCastException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSDiamondAreaView");
            e.printStackTrace();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Binding follows window visibility, so events arrive only while the view can be seen.
        toggleBinding(visibility == View.VISIBLE ? true : false);
    }


    /**
     * Binding is created only when none exists, which prevents a double subscription. Unbinding
     * clears the field so a later visible state binds again.
     */
    private void toggleBinding(boolean doBinding) {
        if (doBinding) {
            if (null == unBinder) {
                unBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (null != unBinder && !unBinder.isUnbind()) {
                unBinder.unbind();
                unBinder = null;
            }
        }
    }

    /**
     * Entry point for data. The entity must be non-null because its nodes are read directly. With
     * no child rows the whole view is hidden and nothing else is touched.
     */
    public void initSubFunctions(MainPageStructEntity entity, String pageName) {
        this.pageName = pageName;
        this.structEntity = entity;

        this.entities = entity.nodes;

        if (entities == null || entities.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            bindHeader();
            setTotalBackground(structEntity);
            renderItems();
        }
    }

    /**
     * Posted so applyBackground runs after layout and can read the measured height.
     */
    public void setTotalBackground(MainPageStructEntity entity) {
        post(() -> applyBackground(entity));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException from drawing children is logged and traced instead of crashing the
        // draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSDiamondAreaView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/VSDiamondAreaView");
            e.printStackTrace();
        }
    }

    public VSDiamondAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        visibleWidth = DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_24) * 2;
        this.context = context;
        initViews();
    }

    /**
     * 根据名称获取 dimen 资源 id，找不到时返回 0
     */
    public int getResource(String name) {
        try {
            // Looks up a public static field of R.dimen by name, so "px_40" yields that dimen's
            // resource id. The argument to getInt is ignored for a static field.
            Field field = R.dimen.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSDiamondAreaView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSDiamondAreaView");
        }

        return 0;
    }

    /**
     * Inner, not static, so it uses the outer view's context, pageName and getResource.
     */
    private class MainPageSubFunctionItemView extends LinearLayout {
        @Nullable
        private Context itemContext;
        public RelativeLayout container;
        public ImageView coverImage;
        public ImageView badgeImage;
        public TextView titleText;
        public TextView placeholderText;
        public RelativeLayout extraLayout;
        /**
         * Column position within the row, set by the constructors that take it.
         */
        public int index = -1;
        public int itemWidth;
        public int count = 0;

        @Nullable
        private ArrayList<MainPageStructEntity> itemNodes;

        @RequiresApi(api = 21)
        public MainPageSubFunctionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        public MainPageSubFunctionItemView(Context context) {
            super(context);
            init();
        }

        public MainPageSubFunctionItemView(Context context, int itemWidth, int index) {
            super(context);
            this.itemWidth = itemWidth;
            this.index = index;
            init();
        }

        /**
         * Constructor used by renderItems. init must run first because setDate writes into the
         * child views it inflates.
         */
        public MainPageSubFunctionItemView(Context context, MainPageStructEntity entity, int itemWidth, int index, int count) {
            super(context);
            this.itemWidth = itemWidth;
            this.index = index;
            this.count = count;
            init();
            setDate(entity);
        }

        public MainPageSubFunctionItemView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public MainPageSubFunctionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        /**
         * Inflates the item layout and sizes the item to itemWidth. Constructors that do not pass
         * a width get a width of 0.
         */
        public void init() {
            X2C.e(LayoutInflater.from(getContext()), R.layout.view_main_page_sub_function_item, this);
            container = (RelativeLayout) findViewById(2131298307);
            coverImage = (ImageView) findViewById(2131297606);
            badgeImage = (ImageView) findViewById(R.id.iv_badge);
            titleText = (TextView) findViewById(2131300399);
            placeholderText = (TextView) findViewById(R.id.tv_placeholder);
            extraLayout = (RelativeLayout) findViewById(R.id.left_bottom_layout);

            LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            setLayoutParams(params);
        }

        /**
         * Does nothing when the entity or its display description is null, so the item keeps its
         * default layout contents.
         */
        public void setDate(MainPageStructEntity entity) {
            if (null == entity || null == entity.displayDesc) {
                return;
            }
            final DisplayDescEntity displayDesc = entity.displayDesc;
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Without a cover image, the first character of the title is shown as a placeholder.
            if (TextUtils.isEmpty(displayDesc.coverImage)) {
                coverImage.setVisibility(GONE);
                placeholderText.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(displayDesc.title) && displayDesc.title.length() > 0) {
                    placeholderText.setText(displayDesc.title.substring(0, 1));
                }
            } else {
                placeholderText.setVisibility(GONE);
                coverImage.setVisibility(VISIBLE);
                // The image is requested at px_104 in both dimensions and not taken from the
                // memory cache.
                int size = context.getResources().getDimensionPixelSize(R.dimen.px_104);
                ImageLoadManager.loadImageSkipMemory(getContext(), displayDesc.coverImage, coverImage, R.drawable.small_place_holder_bg, R.drawable.small_place_holder_bg, size, size);
            }
            titleText.setText(displayDesc.title == null ? "" : displayDesc.title);
            if (!TextUtils.isEmpty(displayDesc.fontColor)) {
                try {
                    titleText.setTextColor(Color.parseColor(displayDesc.fontColor));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/VSDiamondAreaView$MainPageSubFunctionItemView");
                    e.printStackTrace();
                }
            }

            // The badge is shown whenever it has a URL. Its dimensions map to px_<n> resources, so
            // width 40 looks up "px_40". It is resized and loaded only when both dimensions are
            // positive and both resources exist; otherwise it stays visible but unloaded.
            if (displayDesc.topRightImageBadgeIcon != null && !TextUtils.isEmpty(displayDesc.topRightImageBadgeIcon.url)) {
                badgeImage.setVisibility(View.VISIBLE);
                if (displayDesc.topRightImageBadgeIcon.height > 0 && displayDesc.topRightImageBadgeIcon.width > 0) {
                    int widthId = getResource("px_" + (displayDesc.topRightImageBadgeIcon.width));
                    int heightId = getResource("px_" + (displayDesc.topRightImageBadgeIcon.height));
                    if (widthId != 0 && heightId != 0) {
                        int width = getResources().getDimensionPixelSize(widthId);
                        int height = getResources().getDimensionPixelSize(heightId);
                        ViewGroup.LayoutParams layoutParams = badgeImage.getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.width = width;
                        badgeImage.setLayoutParams(layoutParams);
                        ImageLoadManager.loadImageSkipMemory(getContext(), displayDesc.topRightImageBadgeIcon.url, badgeImage, R.drawable.small_place_holder_bg, R.drawable.small_place_holder_bg, width, height);
                    }
                }

            } else {
                badgeImage.setVisibility(View.GONE);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps are filtered using the listener's hashCode as key, so a rapid
                    // second click does nothing.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/VSDiamondAreaView$MainPageSubFunctionItemView$1");

                    if (!TextUtils.isEmpty(displayDesc.title)) {
                        // Logs the click under "vs_page_" plus the page name, with the title as
                        // the source.
                        StatServiceUtil.trackEventWithParams("vs_page_" + pageName, "function", "icon", "source", displayDesc.title);
                    }

                    // Navigation happens only when actionTarget is non-empty. Clicks still count
                    // above even without a target.
                    if (null != entity.actionTarget && !TextUtils.isEmpty(entity.actionTarget)) {
                        PluginWorkHelper.jump(entity.actionTarget);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }
}
