/*
 * Builds a home-page icon card: a ViewPager whose first page holds one row of icons and whose
 * second holds a five-column grid, plus two progress bars that follow the scroll, a background
 * taken from a merged entity, and a category view below. initData must run first; it creates both
 * page holders, reads the icon lists from MainPageStaticSingleton, sets pageCount and only then
 * installs the pager adapter. While the window is visible the view holds an event binding, and
 * each "homePageIconMerge" event refills both pages in place from the singleton. Each icon view
 * shows an image, badge, title, red dot and optional looping effects, and jumps to its target when
 * clicked.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.presenter.MainPageStaticSingleton;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.torbedor.we.x2c.X2C;

import java.util.List;

public class DiamondAreaViewV3 extends LinearLayout {
    private DiamondAreaViewPager viewPager;
    /**
     * Value returned by the pager adapter's getCount; initData sets it to 2 when the extra-icon
     * list has items and 1 otherwise, before initViewPager installs the adapter.
     */
    private int pageCount = 2;
    /**
     * Event subscription held only while the window is visible; null when unbound, so
     * toggleEventBinding never holds more than one at a time.
     */
    @Nullable
    private UnBinder binder;
    private LinearLayout categoryContainer;

    private DiamondAreaCustomProgressBar leftProgressBar;
    private DiamondAreaCustomProgressBar rightProgressBar;

    /**
     * Page holders for pager positions 0 and 1, created in initData; instantiateItem and
     * reloadData both depend on initData having run.
     */
    private MyPagerAdapter leftAdapter;
    private MyPagerAdapter rightAdapter;
    private ImageView bgImage;

    /**
     * Created lazily, once, by updateCategoryViews and reused on later calls.
     */
    private MainPageCategoryPorcelainAreaViewV2 categoryView;
    /**
     * Merged entity whose display description supplies the card background.
     */
    private MainPageStructEntity totalEntity;

    /**
     * Both constructors only inflate the layout and look up child views; data arrives later
     * through initData.
     */
    public DiamondAreaViewV3(Context context) {
        super(context);
        initViews();
    }

    public DiamondAreaViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Sets the pager height to the measured height of the page tagged "page"+position; when no
     * attached page has that tag, the height is left unchanged.
     */
    private void setPageHeight(int position){
        View currentPage = viewPager.findViewWithTag("page" + position);
        if (currentPage != null) {
            // 重新测量View以计算新的高度
            currentPage.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = currentPage.getMeasuredHeight();
            // 更新ViewPager的高度
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = height;
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * Blends the pager height between the page being left and the next one, so the card resizes
     * smoothly during a swipe. For example, heights 200 and 400 at offset 0.25 give 200*0.75 +
     * 400*0.25 = 250. On the last page there is no "page"+(position+1), so nothing changes.
     */
    private void interpolatePageHeight(int position, float positionOffset) {
        // 获取当前页面和下一个页面的 View
        View currentPage = viewPager.findViewWithTag("page" + position);
        View nextPage = viewPager.findViewWithTag("page" + (position + 1));

        if (currentPage != null && nextPage != null) {
            // 重新测量两个页面以获取新的高度
            currentPage.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nextPage.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int currentHeight = currentPage.getMeasuredHeight();
            int nextHeight = nextPage.getMeasuredHeight();

            // 计算插值高度
            int interpolatedHeight = (int) (currentHeight * (1 - positionOffset) + nextHeight * positionOffset);

            // 更新 ViewPager 的高度
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = interpolatedHeight;
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * Inflates the card layout into this view and keeps references to the pager, background image,
     * category container and both progress bars; every later method assumes these lookups found
     * their views.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_diamond_area_layout_v3, this);
        viewPager = findViewById(R.id.home_icon_view_pager);
        bgImage = findViewById(R.id.home_diamond_area_bg_image);
        categoryContainer = findViewById(R.id.category_container);

        leftProgressBar = findViewById(R.id.left_progress_bar);
        rightProgressBar = findViewById(R.id.right_progress_bar);
    }

    /**
     * ViewPager的适配器，用于管理和绑定每一页的数据项。
     */
    public class MyPagerAdapter {
        /**
         * Pager position passed to the latest instantiatePage, reused by notifyDataChanged.
         */
        private int position;
        /**
         * Icon list supplied by setData; fillPage reads it, so setData must come before
         * instantiatePage.
         */
        private List<MainPageStructEntity> entities;

        /**
         * Rebuilds the icon views inside pageView from entities. Type 0 fills a single horizontal
         * row; any other type fills a five-column grid of rows. Any exception, such as a missing
         * container, is logged and leaves the page as far as it got.
         */
        void fillPage(View pageView, List<MainPageStructEntity> entities, int pageType, int page) {
            try {
                if (pageType == 0) {
                    LinearLayout pagerContent = pageView.findViewById(R.id.pager_content_layout_1);
                    // Clearing first makes repeated calls from notifyDataChanged replace the icons
                    // instead of appending to them.
                    if (pagerContent.getChildCount() > 0) {
                        pagerContent.removeAllViews();
                    }
                    for (int i = 0; i < entities.size(); i++) {
                        MainPageStructEntity structEntity = entities.get(i);
                        MainPageSubFunctionItemView playItemView = new MainPageSubFunctionItemView(getContext());
                        playItemView.setDate(structEntity);

                        // A width of 1 with weight 1 makes the row share its space equally among
                        // all items, however many there are; only the first item gets a left
                        // margin.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                1,
                                SizeUtil.px(R.dimen.px_140),
                                1
                        );
                        if (i == 0) {
                            layoutParams.leftMargin = SizeUtil.px(R.dimen.px_10);
                        } else {
                            layoutParams.leftMargin = 0;
                        }
                        playItemView.setLayoutParams(layoutParams);
                        pagerContent.addView(playItemView);
                    }
                } else {
                    LinearLayout pagerContent = pageView.findViewById(R.id.pager_content_layout_2);
                    if (pagerContent.getChildCount() > 0) {
                        pagerContent.removeAllViews();
                    }
                    int totalIcons = entities.size();

                    // 计算需要多少行，每行5个
                    int numRows = (int) Math.ceil(totalIcons / 5.0);

                    // For example, 12 icons give ceil(12/5) = 3 rows: two full rows, then a last
                    // row with entries 10 and 11.
                    for (int row = 0; row < numRows; row++) {
                        LinearLayout rowLayout = new LinearLayout(getContext());
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LayoutParams rowLayoutParams = new LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                        );
                        rowLayout.setLayoutParams(rowLayoutParams);

                        for (int col = 0; col < 5; col++) {
                            // Row-major index: row 1, column 3 maps to entry 1*5 + 3 = 8.
                            int iconIndex = row * 5 + col;
                            if (iconIndex >= totalIcons) {
                                break; // 停止添加图标
                            }

                            // 获取当前图标数据
                            MainPageStructEntity structEntity = entities.get(iconIndex);
                            MainPageSubFunctionItemView iconView = new MainPageSubFunctionItemView(getContext(), structEntity);
                            // Zero width with weight 1 gives each of the five columns an equal
                            // share of the row.
                            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                                    0,
                                    SizeUtil.px(R.dimen.px_140),
                                    1
                            );
                            iconView.setLayoutParams(iconParams);
                            rowLayout.addView(iconView);
                        }

                        // 填充空白的View以确保最后一行的图标对齐
                        if (row == numRows - 1 && totalIcons % 5 != 0) {
                            // With 12 icons, 12 % 5 = 2, so 3 empty spacers are added and the two
                            // icons keep the same column width as the full rows instead of
                            // stretching.
                            int emptyViews = 5 - (totalIcons % 5);
                            for (int i = 0; i < emptyViews; i++) {
                                View emptyView = new View(getContext());
                                LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                                        0,
                                        SizeUtil.px(R.dimen.px_140),
                                        1
                                );
                                emptyView.setLayoutParams(emptyParams);
                                rowLayout.addView(emptyView);
                            }
                        }

                        pagerContent.addView(rowLayout);
                    }


                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/DiamondAreaViewV3$MyPagerAdapter");
                e.printStackTrace();
            }
        }

        /**
         * 0 selects the single-row layout, anything else the grid; setData stores its second
         * argument here.
         */
        private int pageType;
        /**
         * Last page view created by instantiatePage; while it is null, notifyDataChanged does
         * nothing.
         */
        @Nullable
        private View pageView;

        /**
         * Inflates the layout for pageType without attaching it, tags it "page"+pageType so the
         * height methods can find it by pager position, and fills it with the current entities.
         * The caller adds the returned view to the container.
         */
        public View instantiatePage(ViewGroup container, int position) {
            int layoutId = (pageType == 0) ? R.layout.main_home_pager_1_v3 : R.layout.main_home_pager_2_v3;
            pageView = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
            pageView.setTag("page" + pageType);
            this.position = position;
            fillPage(pageView, entities, pageType, this.position);
            return pageView;
        }

        /**
         * Refills the existing page view in place with the latest entities rather than inflating a
         * new one.
         */
        public void notifyDataChanged() {
            Log.e("devtag", "notifyDateChange");
            if (pageView != null) {
                Log.e("devtag", "notifyDateChange start");
                fillPage(pageView, entities, pageType, position);
            }
        }

        /**
         * The second argument is stored as pageType, not as position; callers pass 0 for the row
         * page and 1 for the grid page, which keeps the page tag equal to its pager position.
         */
        public void setData(List<MainPageStructEntity> entities, int position) {
            this.entities = entities;
            this.pageType = position;
        }
    }

    /**
     * 初始化ViewPager，包括设置缓存、监听器和适配器。
     */
    private void initViewPager() {
        // Pager position 0 comes from leftAdapter and every other position from rightAdapter;
        // getCount reads pageCount on each call.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                LogUtil.logDevOnly("devuser:instantiateItem:position=" + position);
                View pageView;
                if (position == 0) {
                    pageView = leftAdapter.instantiatePage(container, position);
                } else {
                    pageView = rightAdapter.instantiatePage(container, position);
                }
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_UNCHANGED keeps existing pages when notifyDataSetChanged runs;
                // reloadData refreshes their contents in place through the holders instead.
                return PagerAdapter.POSITION_UNCHANGED;
            }
        });
        // Shifts each page opposite to its position by px_70 per page width, pulling the
        // neighbours at -1 and +1 toward the centre by that amount; the page sitting exactly at 0
        // ends up shifted by one pixel.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                page.setTranslationX(-position * SizeUtil.px(R.dimen.px_70));
                if (position == 0) {
                    page.setTranslationX(-position * SizeUtil.px(R.dimen.px_70));
                    page.setTranslationX(-position * SizeUtil.px(R.dimen.px_70) + 1);
                }
            }
        });
        // While dragging, both the pager height and the progress bars follow the fractional scroll
        // position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                interpolatePageHeight(page, positionOffset);
                updateProgressBars(page, positionOffset);
            }

            @Override
            public void onPageSelected(int page) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Posted so the initial height is taken after the current frame has had a chance to add
        // the pages; if no tagged page exists yet, setPageHeight leaves the height as it is.
        viewPager.post(this::adjustCurrentPageHeight);
        // A limit of 2 keeps both pages attached, so interpolatePageHeight can find the current
        // and the next page by tag.
        viewPager.setOffscreenPageLimit(2);
    }

    private void adjustCurrentPageHeight() {
        int currentItem = viewPager.getCurrentItem();
        setPageHeight(currentItem);
    }

    /**
     * Creates the category view once, when the singleton's main structure is first available, and
     * on every call pushes the latest recommendation structure into it.
     */
    private void updateCategoryViews() {
        if (MainPageStaticSingleton.getInstance().mainPageStruct != null && categoryView == null) {
            categoryView = new MainPageCategoryPorcelainAreaViewV2(getContext());
            categoryView.setUpView(MainPageStaticSingleton.getInstance().mainPageStruct);
            categoryContainer.addView(categoryView);
        }
        if (MainPageStaticSingleton.getInstance().lastRecommendStruct != null) {
            categoryView.setDynamicData(MainPageStaticSingleton.getInstance().lastRecommendStruct);
        }
    }

    /**
     * Binds when the window becomes visible and unbinds when it is hidden; the null check prevents
     * a second subscription, and clearing binder lets the next visible change bind again.
     */
    private void toggleEventBinding(boolean visible) {
        if (visible) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(DiamondAreaViewV3.this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    /**
     * Pulls fresh lists from the singleton, refills each already-created page in place, then
     * notifies the pager and refreshes the category view. It relies on initData having created
     * leftAdapter and rightAdapter.
     */
    private void reloadData() {
        // 重新获取首页数据
        List<MainPageStructEntity> pagerList1 = MainPageStaticSingleton.getInstance().getHomeIcons();
        List<MainPageStructEntity> pagerList2 = MainPageStaticSingleton.getInstance().getExtraIcons();

        // 向适配器提供新的数据
        leftAdapter.setData(pagerList1, 0);
        leftAdapter.notifyDataChanged();
        rightAdapter.setData(pagerList2, 1);
        rightAdapter.notifyDataChanged();

        if (viewPager != null) {
            viewPager.getAdapter().notifyDataSetChanged();  // 通知 ViewPager 数据变化
        }
        updateCategoryViews();
    }

    /**
     * Maps the fractional pager position onto 0 to 100: with two pages, page 0 at offset 0.5 gives
     * 0.5 / 1 * 100 = 50, so the right bar shows 50 and the left bar its complement, 50.
     */
    private void updateProgressBars(int position, float positionOffset) {
        float currentPosition = position + positionOffset;

        float progress = currentPosition / (viewPager.getAdapter().getCount() - 1) * 100;
        rightProgressBar.setProgress((int)progress);
        leftProgressBar.setProgress(100 - (int)progress);
    }

    /**
     * Must run before the pager can show anything. It resets the bars to left at 100 and right at
     * 0, creates fresh page holders, hides the whole card when both icon lists are empty, applies
     * the background, and picks one or two pages before installing the adapter. The category view
     * is refreshed on every call.
     */
    public void initData(SupplyItemInSupplyListEntity leftEntity) {
        leftProgressBar.setProgress(100);
        leftProgressBar.setLtr(false);
        rightProgressBar.setProgress(0);
        rightProgressBar.setLtr(true);
        // 初始化ViewPager适配器和布局参数
        leftAdapter = new MyPagerAdapter();
        rightAdapter = new MyPagerAdapter();

        if (viewPager != null) {
            List<MainPageStructEntity> pagerList1 = MainPageStaticSingleton.getInstance().getHomeIcons();
            List<MainPageStructEntity> pagerList2 = MainPageStaticSingleton.getInstance().getExtraIcons();

            if (ListUtil.isEmpty(pagerList1) && ListUtil.isEmpty(pagerList2)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }

            totalEntity = MainPageStaticSingleton.getInstance().getHomePageIconMerge();
            setTotalBackground(totalEntity);
            // An empty home-icon list only hides the left bar; the left holder then receives no
            // data.
            if (!ListUtil.isEmpty(pagerList1)) {
                leftProgressBar.setVisibility(VISIBLE);
                leftAdapter.setData(pagerList1, 0);
            } else {
                leftProgressBar.setVisibility(GONE);
            }

            // The extra-icon list decides the page count: non-empty gives two pages, empty gives
            // one page and hides the right bar.
            if (!ListUtil.isEmpty(pagerList2)) {
                rightProgressBar.setVisibility(VISIBLE);
                rightAdapter.setData(pagerList2, 1);
                pageCount = 2;
                viewPager.setScrollEnabled(false);
            } else {
                rightProgressBar.setVisibility(GONE);
                pageCount = 1;
                viewPager.setScrollEnabled(true);
            }
            initViewPager();
        }

        updateCategoryViews();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        toggleEventBinding(visibility == VISIBLE);
    }

    /**
     * 设置整体卡片的背景图
     */
    public void setTotalBackground(MainPageStructEntity entity) {
        if (entity != null) {
            try {
                DisplayDescEntity displayDesc = entity.displayDesc;
                if (displayDesc != null && displayDesc.bgImage != null && !TextUtils.isEmpty(displayDesc.bgImage)) {
                    bgImage.setVisibility(View.VISIBLE);
                    ImageLoadManager.loadImage(getContext(), displayDesc.bgImage, bgImage);
                    categoryContainer.setBackgroundColor(getResources().getColor(R.color.app_color_ffffff));
                } else if (displayDesc!= null && displayDesc.bgColor != null && !TextUtils.isEmpty(displayDesc.bgColor)) {
                    bgImage.setVisibility(GONE);
                    categoryContainer.setBackgroundColor(Color.parseColor(displayDesc.bgColor));
                } else {
                    bgImage.setVisibility(GONE);
                    categoryContainer.setBackgroundColor(getResources().getColor(R.color.app_color_ffffff));
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/DiamondAreaViewV3");
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached through DiamondAreaViewV3$$EventBinder on the main thread; the string payload is
     * ignored and all data is re-read from the singleton.
     */
    @Receive(tag = "homePageIconMerge", thread = 1)
    public void updateDataChange(String s) {
        reloadData();
    }

    /**
     * Item 卡片类型
     */
    @NBSInstrumented
    public class MainPageSubFunctionItemView extends LinearLayout {
        public ImageView icon;
        public RelativeLayout iconContainer;
        public TextView titleView;
        private TextView redDotView;
        public ImageView badgeIcon;
        public RelativeLayout itemLayout;

        // 公共参数
        public static final String sectionStatKey = "main_page_channel_new_section";

        /**
         * Optional effect views; when the inflated layout lacks them they stay null and the
         * animation code does nothing.
         */
        private ImageView glowView;
        private ImageView pulseView;
        /**
         * Current looping animator sets, kept so they can be cancelled, restarted on reattach, or
         * released.
         */
        private AnimatorSet glowAnimatorSet, pulseAnimatorSet;

        /**
         * Used by the row page, which calls setDate afterwards.
         */
        public MainPageSubFunctionItemView(Context context) {
            super(context);
            init();
        }

        /**
         * Used by the grid page; inflates and binds in one step.
         */
        public MainPageSubFunctionItemView(Context context, MainPageStructEntity entity) {
            super(context);
            init();
            setDate(entity);
        }

        /**
         * Runs an endless 2.5-second loop that swells the glow to 110% and back while fading it in
         * and out. Any previous set is cancelled first, so repeated setDate calls never stack
         * loops.
         */
        private void startGlowAnimation() {
            if (glowView != null) {
                glowView.setVisibility(VISIBLE); // 设置 ImageView 可见

                // 创建 X、Y 轴缩放动画
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(glowView, "scaleX", 1f, 1.1f, 1f);
                scaleXAnimator.setDuration(2500); // 动画时长
                scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
                scaleXAnimator.setInterpolator(new LinearInterpolator());

                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(glowView, "scaleY", 1f, 1.1f, 1f);
                scaleYAnimator.setDuration(2500); // 动画时长
                scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
                scaleYAnimator.setInterpolator(new LinearInterpolator());

                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(glowView, "alpha", 0f, 1f, 0f);
                alphaAnimator.setDuration(2500); // 持续时间
                alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
                alphaAnimator.setInterpolator(new LinearInterpolator());


                // 同时播放动画
                if (glowAnimatorSet != null) {
                    glowAnimatorSet.cancel();
                }
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                animatorSet.start();
                glowAnimatorSet = animatorSet;
            }
        }

        /**
         * Same loop shape as the glow, but swelling to 125% and dimming from full to 20% opacity
         * and back.
         */
        private void startPulseAnimation() {
            if (pulseView != null) {
                pulseView.setVisibility(VISIBLE); // 设置 ImageView 可见

                // 创建 X、Y 轴缩放动画
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(pulseView, "scaleX", 1f, 1.25f, 1f);
                scaleXAnimator.setDuration(2500); // 动画时长
                scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
                scaleXAnimator.setInterpolator(new LinearInterpolator());

                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(pulseView, "scaleY", 1f, 1.25f, 1f);
                scaleYAnimator.setDuration(2500); // 动画时长
                scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
                scaleYAnimator.setInterpolator(new LinearInterpolator());

                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(pulseView, "alpha", 1f, 0.2f, 1f);
                alphaAnimator.setDuration(2500); // 持续时间
                alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
                alphaAnimator.setInterpolator(new LinearInterpolator());

                // 同时播放动画
                if (pulseAnimatorSet != null) {
                    pulseAnimatorSet.cancel();
                }
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                animatorSet.start();
                pulseAnimatorSet = animatorSet;
            }
        }

        /**
         * When actionTarget is empty, only the instrumentation hooks run. Otherwise it jumps to
         * the target and, if a display description exists, clears the red dot on screen, in the
         * entity and through the singleton, then records a stat event labelled with the title.
         */
        private void onItemClick(MainPageStructEntity entity, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            String actionTarget = entity.actionTarget;

            if (actionTarget != null && !TextUtils.isEmpty(actionTarget)) {
                PluginWorkHelper.jump(actionTarget);

                if (entity.displayDesc != null) {
                    // 取消红点显示
                    redDotView.setVisibility(View.GONE);
                    entity.displayDesc.redDot = "";
                    MainPageStaticSingleton.getInstance().clearRedDot(entity);
                    // 发送Stats 埋点
                    if (entity.displayDesc.title != null) {
                        StatServiceUtil.trackEventWithValidation(sectionStatKey, "function", "新金刚区-" + entity.displayDesc.title);
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void startAnimations() {
            startGlowAnimation();
            startPulseAnimation();
        }

        /**
         * release=false keeps the sets so onAttachedToWindow can start them again; release=true
         * drops them so a later attach does not restart them.
         */
        private void cancelAnimations(boolean release) {
            if (glowAnimatorSet != null) {
                glowAnimatorSet.cancel();
            }
            if (pulseAnimatorSet != null) {
                pulseAnimatorSet.cancel();
            }
            if (release) {
                glowAnimatorSet = null;
                pulseAnimatorSet = null;
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (glowAnimatorSet != null && !glowAnimatorSet.isStarted()) {
                glowAnimatorSet.start();
            }
            if (pulseAnimatorSet != null && !pulseAnimatorSet.isStarted()) {
                pulseAnimatorSet.start();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // Stops the looping animators while the view is off the window, without discarding
            // them.
            cancelAnimations(false);
            super.onDetachedFromWindow();
        }

        /**
         * Inflates the item layout through X2C into this view and caches its child views; the
         * title gets 0.05 em letter spacing.
         */
        public void init() {
            X2C.inflate(LayoutInflater.from(getContext()), R.layout.diamond_area_sub_item_v3, this);
            itemLayout = findViewById(R.id.diamond_area_sub_item_layout);
            icon = findViewById(R.id.diamond_area_sub_item_icon);
            redDotView = findViewById(R.id.diamond_area_sub_item_red_dot);
            titleView = findViewById(R.id.diamond_area_sub_item_title);
            badgeIcon = findViewById(R.id.diamond_area_sub_item_badage_icon);
            titleView.setLetterSpacing(0.05F);
            iconContainer = findViewById(R.id.diamond_area_sub_item_icon_container);
            glowView = findViewById(R.id.play_more_glow_view);
            pulseView = findViewById(R.id.play_more_pulse_view);
        }

        /**
         * Binds one entity to the views; a null entity, or one without a display description,
         * leaves the views untouched. Because a view can be bound again, each branch sets
         * visibility both ways.
         */
        public void setDate(MainPageStructEntity date) {
            if (date != null) {
                DisplayDescEntity display = date.displayDesc;

                if (display == null) {
                    return;
                }
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                // --------------正常显示-------------------------------------------
                // 图标
                iconContainer.setVisibility(View.VISIBLE);
                // A missing image URL falls back to the default icon, which also serves as
                // placeholder and error image while loading.
                if (!TextUtils.isEmpty(display.img)) {
                    ImageLoadManager.loadImage(getContext(), display.img, icon,
                            R.drawable.ic_msg_default_icon, R.drawable.ic_msg_default_icon);
                } else {
                    icon.setImageResource(R.drawable.ic_msg_default_icon);
                }

                // 角标图标处理
                if (display.topRightImageBadgeIcon != null && !TextUtils.isEmpty(display.topRightImageBadgeIcon.url)) {
                    badgeIcon.setVisibility(View.VISIBLE);
                    // The badge height is fixed to px_32 and its width keeps the source aspect
                    // ratio using integer division; for example, a 90x30 badge at a 32-pixel
                    // height gets 90*32/30 = 96.
                    if (display.topRightImageBadgeIcon.height > 0 && display.topRightImageBadgeIcon.width > 0) {
                        int resHeight = getResources().getDimensionPixelSize(R.dimen.px_32);
                        int resWidth = display.topRightImageBadgeIcon.width * resHeight / display.topRightImageBadgeIcon.height;
                        ViewGroup.LayoutParams layoutParams = badgeIcon.getLayoutParams();
                        layoutParams.height = resHeight;
                        layoutParams.width = resWidth;
                        badgeIcon.setLayoutParams(layoutParams);
                        ImageLoadManager.loadImageSkipMemory(getContext(), display.topRightImageBadgeIcon.url, badgeIcon, 0, 0, 0, 0);
                    }
                } else {
                    badgeIcon.setVisibility(GONE);
                }

                //其他信息
                titleView.setText(display.title == null ? "" : display.title);

                if (display.fontColor != null && !TextUtils.isEmpty(display.fontColor)) {
                    try {
                        titleView.setTextColor(Color.parseColor(display.fontColor));
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/DiamondAreaViewV3$MainPageSubFunctionItemView");
                        e.printStackTrace();
                    }
                }

                // 设置点击
                itemLayout.setOnClickListener(v -> {
                    onItemClick(date, v);
                });

                // 红点展示
                if (redDotView != null && !TextUtils.isEmpty(display.redDot)) {
                    redDotView.setText(display.redDot);
                    redDotView.setVisibility(View.VISIBLE);
                } else {
                    redDotView.setVisibility(View.GONE);
                }

                // Effects apply only when both views exist in the layout. Each setDate call with
                // isShowGif replaces the looping animators.
                if (glowView != null && pulseView != null) {
                    // cancelAnimations(true) drops the sets, so reattaching cannot restart effects
                    // on an item that no longer shows them.
                    if (display.isShowGif) {
                        startAnimations();
                    } else {
                        cancelAnimations(true);
                        glowView.setVisibility(GONE);
                        pulseView.setVisibility(GONE);
                    }
                }
            }
        }
    }
}
