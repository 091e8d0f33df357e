/*
 * Builds a horizontally scrolling area of icon rows, one row per page in the nodes of a struct
 * entity and one icon per nested node. initSubFunctions stores the entity and triggers
 * rebuildSubFunctions, which may insert an extra recommended icon at a page/item position taken
 * from recommendIconCity. That value is restored from MMKV at construction and replaced through
 * updateKingKongView when bus events arrive. A progress bar follows the horizontal scroll, and the
 * background from the pending entity is applied once, after the view has a height. The bus binding
 * is created on construction, released on detach and recreated on the next attach.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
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
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.RecommendIconCity;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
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

public class MainPageDiamondAreaViewV2 extends LinearLayout {
    /**
     * The three JSON tags are appended as a "stag" parameter to the category jump URL: footerStyle
     * 1 uses style2, 2 uses style1, and 0 (or no parent view) uses style0.
     */
    public static final String statTagStyle0 = "{\"st_channel\": \"首页金刚区固定分类-无头部\"}";
    public static final String statTagStyle1 = "{\"st_channel\": \"首页金刚区固定分类-有动态头部\"}";
    public static final String statTagStyle2 = "{\"st_channel\": \"首页金刚区固定分类-有固定头部\"}";
    /**
     * Used as the MMKV instance ID, as the key of the stored recommended icon and as the stat
     * event ID for icon clicks.
     */
    public static final String channelSectionKey = "main_page_channel_section";
    private Context context;
    private ObservableScrollView scrollView;
    private LinearLayout container;
    private ProgressBar progressBar;
    private View footerView;
    /**
     * One fifth of the screen width, recomputed on each rebuild, so five icons fill one screen.
     */
    private int itemWidth;
    @Nullable
    private RecommendIconCity recommendIconCity = null;
    /**
     * As a field initializer it runs before the constructor bodies, which read from it.
     */
    private MMKV kvStore = MMKV.mmkvWithID(channelSectionKey, MMKV.SINGLE_PROCESS_MODE, null);
    private UnBinder eventUnBinder;
    /**
     * Stays -1 until setMainPageStyle is called; -1 matches no click branch, so a category click
     * with a parent view then appends no stag.
     */
    private int footerStyle = -1;
    @Nullable
    private MainPageStructEntity pendingEntity;
    @Nullable
    private List<MainPageStructEntity> entities = new ArrayList<>();

    public MainPageDiamondAreaViewV2(Context context) {
        super(context);
        this.context = context;
        if (null != kvStore) {
            // Restores the icon saved by an earlier updateKingKongView, so the first rebuild
            // already contains it.
            recommendIconCity = kvStore.decodeParcelable(channelSectionKey, RecommendIconCity.class);
        }
        initViews();
    }

    public MainPageDiamondAreaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (null != kvStore) {
            recommendIconCity = kvStore.decodeParcelable(channelSectionKey, RecommendIconCity.class);
        }
        initViews();
    }

    private void initViews() {
        // Must come before the findViewById calls, because it creates the child views they look
        // up.
        X2C.inflate(LayoutInflater.from(context), R.layout.view_main_page_diamond_area, this);
        scrollView = (ObservableScrollView) findViewById(R.id.bs_scrollView);
        container = (LinearLayout) this.findViewById(R.id.ll_container);
        progressBar = (ProgressBar) this.findViewById(R.id.pb_progress_bar);
        footerView = this.findViewById(R.id.sub_function_footer_view);

        // Registers this view's @Receive methods; onAttachedToWindow binds again only when this is
        // null, which prevents a second binding.
        eventUnBinder = RxEvents.getInstance().binding(this);
        scrollView.setScrollViewListener((scrollView1, x, y, oldX, oldY) -> updateProgress(scrollView1, x, y, oldX, oldY));

    }

    /**
     * Percentages of the container width. Example: container 2000px, screen 1000px, x=500 gives
     * progress 25 and secondary 75, so the bar spans from the left edge of the visible part to its
     * right edge.
     */
    private void updateProgress(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        progressBar.setProgress((int) (x * 1.f / container.getWidth() * 100));
        progressBar.setSecondaryProgress((int) ((x + DisplayUtil.getScreenWidth()) * 1.f / container.getWidth() * 100));
    }


    /**
     * Puts the bar back at the start. The bar is hidden when all content fits on one screen, e.g.
     * screen 1080 and container 1080.
     */
    private void resetProgress() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress((int) (DisplayUtil.getScreenWidth() * 1.f / container.getWidth() * 100));
        if (DisplayUtil.getScreenWidth() >= container.getWidth()) {
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears all rows and builds them again from entities and recommendIconCity;
     * updateKingKongView calls it whenever the recommended icon changes.
     */
    private void rebuildSubFunctions() {
        MainPageStructEntity entity;
        List<MainPageStructEntity> entityList;
        if (null != entities) {
            itemWidth = DisplayUtil.getScreenWidth() / 5;
            container.removeAllViews();
            // The footer is shown when there are three or fewer pages.
            if (entities.size() <= 3) {
                footerView.setVisibility(VISIBLE);
            } else {
                footerView.setVisibility(GONE);
            }
            //添加分页
            for (int i = 0; i < entities.size(); i++) {
                entity = entities.get(i);
                // Null pages and pages without nodes are skipped and produce no row.
                if (entity != null && entity.nodes != null) {
                    entityList = entity.nodes;
                    LinearLayout itemView = new LinearLayout(getContext());
                    itemView.setOrientation(LinearLayout.HORIZONTAL);
                    // Offset for item positions: 0 before the inserted icon and 1 after it.
                    int pos = 0;
                    //判断是否是固定托券的位置，如果是新渲染一个，后续项的位置顺延一位
                    for (int j = 0; j < entityList.size(); j++) {
                        // yAxis selects the page and xAxis the item index; the recommended icon
                        // goes before that item. Example: yAxis 0 and xAxis 2 give row 0 the items
                        // 0, 1, recommended (2), old item 2 (now 3). An xAxis at or past the row
                        // length inserts nothing.
                        if (null != recommendIconCity && recommendIconCity.yAxis == i && recommendIconCity.xAxis == j) {
                            pos = 1;
                            MainPageStructEntity entity1 = new MainPageStructEntity();
                            entity1.actionTarget = recommendIconCity.actionTarget;
                            DisplayDescEntity displayDescEntity = new DisplayDescEntity();
                            if (!TextUtils.isEmpty(recommendIconCity.coverImage)) {
                                displayDescEntity.coverImage = recommendIconCity.coverImage;
                            } else {
                                // Cover image used when the recommended icon has none.
                                displayDescEntity.coverImage = "http://img.cdn.example/misc/5b485f3c6ef143211600593f1f4b2aff.png";
                            }
                            displayDescEntity.title = recommendIconCity.title;
                            entity1.displayDesc = displayDescEntity;
                            itemView.addView(new MainPageSubFunctionItemView(getContext(), entity1, itemWidth, j, this));
                        }
                        entity = entityList.get(j);
                        itemView.addView(new MainPageSubFunctionItemView(getContext(), entity, itemWidth, j + pos, this));
                    }
                    container.addView(itemView);
                    // Returns the scroll to the left edge so the progress reset below matches the
                    // new content.
                    scrollView.scrollTo(0, 0);
                }
            }
        }

        // Waits 32ms so the container has been laid out with the new rows before its width is
        // read; this runs even when entities is null.
        postDelayed(() -> resetProgress(), 32);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A RuntimeException while drawing children is logged and traced, and does not propagate.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaViewV2");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaViewV2");
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again after a detach has released the binding.
        if (null == eventUnBinder) {
            eventUnBinder = RxEvents.getInstance().binding(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != eventUnBinder) {
            // Setting the field to null afterwards lets the next attach create a new binding.
            eventUnBinder.unbind();
            eventUnBinder = null;
        }
    }

    public int getFooterStyle() {
        return footerStyle;
    }

    /**
     * Looks up an R.dimen constant by its field name through reflection and returns its int
     * resource ID, or 0 when no such field exists. The field is static, so the argument given to
     * getInt is ignored.
     */
    public int getResource(String name) {
        try {
            Field field = R.dimen.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaViewV2");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaViewV2");
        }
        return 0;
    }


    /**
     * entity must be non-null, since its nodes are read at once. With no pages the whole view is
     * hidden and nothing is rebuilt.
     */
    public void initSubFunctions(final MainPageStructEntity entity) {
        this.pendingEntity = entity;
        this.entities = entity.nodes;
        if (null == entities || entities.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);
            rebuildSubFunctions();
            // Posted so the background code runs after layout, when getHeight can be above 0.
            post(this::setTotalBackground);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            setTotalBackground();
        }
    }

    public void setMainPageStyle(int style) {
        this.footerStyle = style;
    }

    /**
     * Order of precedence: bgImage, then bgColor, then the default color resource. The image
     * branch sets pendingEntity to null only once the height is above 0; until then it returns and
     * leaves the entity for a later call. A bgColor that cannot be parsed throws, the exception is
     * logged, and the entity stays pending.
     */
    public void setTotalBackground() {
        try {
            if (null != pendingEntity) {
                if (null != pendingEntity.displayDesc && null != pendingEntity.displayDesc.bgImage && !TextUtils.isEmpty(pendingEntity.displayDesc.bgImage)) {
                    //如果已有背景图,则删除底色
                    if (getHeight() > 0) {
                        //设置显示区高度
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        // Fixes the height at its current value before the drawable loads, so the
                        // image does not change the view's size.
                        layoutParams.height = getHeight();
                        setLayoutParams(layoutParams);
                        ImageLoadManager.loadDrawable(context, pendingEntity.displayDesc.bgImage, this::setBackground);
                        pendingEntity = null;
                    }
                    return;
                }
                if (null != pendingEntity.displayDesc && null != pendingEntity.displayDesc.bgColor && !TextUtils.isEmpty(pendingEntity.displayDesc.bgColor)) {
                    setBackgroundColor(Color.parseColor(pendingEntity.displayDesc.bgColor));
                    pendingEntity = null;
                    return;
                }
                //如果未获取到任何设置背景,取consult_nav_bg
                setBackgroundColor(getResources().getColor(R.color.consult_nav_bg));
                pendingEntity = null;
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaViewV2");
        }
    }

    /**
     * Handles the two bus tags. The map's "recommend_icon_city" value is converted to
     * RecommendIconCity; the view is stored and rebuilt only when the new value differs by equals.
     * A map without that key removes the current icon.
     */
    @Receive(tag = {"dynamic_data_change", "dynamic_data_change_cache"}, thread = 1)
    public void updateKingKongView(HashMap<String, Object> mHashMap) {

        Object recommendIconCityMap = mHashMap.get("recommend_icon_city");
        try {
            if (null != recommendIconCityMap) {
                // A JSON round trip turns the untyped map value into a RecommendIconCity.
                RecommendIconCity recommendIconCity = JsonHelper.fromJson2(JsonHelper.toJson3(recommendIconCityMap), RecommendIconCity.class);
                if (null == this.recommendIconCity || !this.recommendIconCity.equals(recommendIconCity)) {
                    this.recommendIconCity = recommendIconCity;
                    kvStore.encode(channelSectionKey, recommendIconCity);
                    rebuildSubFunctions();
                }
            } else {
                if (null != this.recommendIconCity) {
                    this.recommendIconCity = null;
                    rebuildSubFunctions();
                }
                // Clears the whole MMKV instance, not only the stored key, and does so on every
                // event without the key.
                kvStore.clear();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaViewV2");
            e.printStackTrace();
        }
    }

    /**
     * One icon cell, with a cover image, a title, an optional top-right badge and a click handler
     * that opens the entity's action target.
     */
    private class MainPageSubFunctionItemView extends LinearLayout {

        @Nullable
        private ArrayList<MainPageStructEntity> entityList;
        /**
         * Index of the cell within its row, shifted by one after an inserted recommended icon; -1
         * for cells built with the standard constructors.
         */
        public int position = -1;
        public int itemWidth;
        public RelativeLayout itemRoot;
        public ImageView coverImageView;
        public TextView titleView;
        public RelativeLayout coverContainer;
        public ImageView badgeView;
        public MainPageDiamondAreaViewV2 parentView;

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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public MainPageSubFunctionItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        /**
         * itemWidth is set before init because init uses it for the cell's layout width.
         */
        public MainPageSubFunctionItemView(Context context, MainPageStructEntity entity, int width, int j, MainPageDiamondAreaViewV2 view) {
            super(context);
            itemWidth = width;
            this.position = j;
            this.parentView = view;
            init();
            setDate(entity);
        }

        public void init() {
            X2C.inflate(LayoutInflater.from(getContext()), R.layout.view_main_page_sub_function_item_v2, this);
            //初始化ui实例
            itemRoot = (RelativeLayout) findViewById(R.id.itemRoot);
            coverImageView = (ImageView) findViewById(R.id.iv_main_page_sub_function_item_cover_image_view);
            titleView = (TextView) findViewById(R.id.tv_main_page_sub_function_item_title_view);
            titleView.setLetterSpacing(0.05f);
            coverContainer = (RelativeLayout) findViewById(R.id.cover_container);
            badgeView = (ImageView) findViewById(R.id.iv_main_page_sub_function_item_label);

            itemRoot.setGravity(Gravity.CENTER_HORIZONTAL);
            // The cell is exactly itemWidth wide, and its height wraps the content.
            LayoutParams linearParams1 = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            itemRoot.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_24));
            setLayoutParams(linearParams1);
        }

        /**
         * When entity or displayDesc is null, no data is bound and no click listener is set.
         */
        public void setDate(final MainPageStructEntity entity) {
            if (null != entity && null != entity.displayDesc) {
                DisplayDescEntity displayDesc = entity.displayDesc;
                //向itemView设置数据
                //设置封面图和标题
                coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Without a cover URL the whole cover container is hidden.
                if (TextUtils.isEmpty(displayDesc.coverImage)) {
                    coverContainer.setVisibility(GONE);
                } else {
                    coverContainer.setVisibility(VISIBLE);
                    ImageLoadManager.loadImage(getContext(), displayDesc.coverImage, coverImageView);
                }
                titleView.setText(displayDesc.title + "");
                // A color string that cannot be parsed is logged, and the title keeps its default
                // color.
                if (null != displayDesc.fontColor && !TextUtils.isEmpty(displayDesc.fontColor)) {
                    try {
                        titleView.setTextColor(Color.parseColor(displayDesc.fontColor));
                    } catch (Exception e) {
                        LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaViewV2$MainPageSubFunctionItemView");
                        e.printStackTrace();
                    }
                }
                //设置角标（上右角标）
                if (null != displayDesc.topRightImageBadgeIcon && !TextUtils.isEmpty(displayDesc.topRightImageBadgeIcon.url)) {
                    badgeView.setVisibility(VISIBLE);
                    if (displayDesc.topRightImageBadgeIcon.height > 0 && displayDesc.topRightImageBadgeIcon.width > 0) {
                        int height = getResources().getDimensionPixelSize(R.dimen.px_32);
                        int width = height * displayDesc.topRightImageBadgeIcon.width / displayDesc.topRightImageBadgeIcon.height;
                        ViewGroup.LayoutParams layoutParams = badgeView.getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.width = width;
                        badgeView.setLayoutParams(layoutParams);
                        ImageLoadManager.loadImageSkipMemory(getContext(), displayDesc.topRightImageBadgeIcon.url, badgeView, 0, 0, 0, 0);
                    }
                } else {
                    badgeView.setVisibility(GONE);
                }

                //设置点击事件
                itemRoot.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns before onClickEventEnter, so the enter/exit instrumentation
                        // calls stay paired.
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageDiamondAreaViewV2$MainPageSubFunctionItemView$1");
                        String jumpUrl = entity.actionTarget;
                        //如果当前的item是“分类”
                        if (null != displayDesc.title && !TextUtils.isEmpty(displayDesc.title)) {
                            // Every titled click is tracked, not only category clicks.
                            StatServiceUtil.trackEventWithValidation(MainPageDiamondAreaViewV2.channelSectionKey, "function", displayDesc.title);
                            // Only the category cell gets a stag parameter, chosen by the parent's
                            // footerStyle.
                            if ("分类".equals(displayDesc.title)) {
                                if (null != parentView) {
                                    if (parentView.getFooterStyle() == 1) {
                                        jumpUrl += "&stag=" + statTagStyle2;
                                        StatServiceUtil.trackEventWithValidation("common_category_clicked", "function", "金刚区分类点击有固定头部分类");
                                    } else if (parentView.getFooterStyle() == 2) {
                                        jumpUrl += "&stag=" + statTagStyle1;
                                        StatServiceUtil.trackEventWithValidation("common_category_clicked", "function", "金刚区分类点击有动态头部分类");
                                    } else if (parentView.getFooterStyle() == 0) {
                                        jumpUrl += "&stag=" + statTagStyle0;
                                        StatServiceUtil.trackEventWithValidation("common_category_clicked", "function", "金刚区分类点击无头部分类");
                                    }
                                } else {
                                    jumpUrl += "&stag=" + statTagStyle0;
                                    StatServiceUtil.trackEventWithValidation("common_category_clicked", "function", "金刚区分类点击无头部分类");
                                }
                            }
                        }
                        // The jump happens only when the URL is not null or empty.
                        if (null != jumpUrl && !TextUtils.isEmpty(jumpUrl)) {
                            PluginWorkHelper.jump(jumpUrl);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });


            }
        }
    }
}
