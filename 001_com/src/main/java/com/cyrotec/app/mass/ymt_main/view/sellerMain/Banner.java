/*
 * Shows a rotating advert banner. Ad materials are fetched from AdvertDataManager by id or built
 * from a node's children. updateAds stores them, builds one indicator dot per item and hands both
 * to a SellerMainBannerAdapter on a FixAutoDragViewPager. While more than one item is shown, a
 * single-thread scheduled executor runs ScrollTask every switchInterval milliseconds, and it moves
 * the pager on the UI thread. Touch, window focus and visibility changes tear that executor down
 * and build a new one through restartScrolling, and the RxEvents binding is dropped and re-made
 * alongside. Height and width passed by the caller are mapped to px_ dimension resources before
 * the ads are bound.
 */
package com.cyrotec.app.mass.ymt_main.view.sellerMain;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.didiglobal.booster.instrument.ShadowScheduledThreadPoolExecutor;
import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.SellerMainBannerAdapter;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerMainBannerDisplay;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.SellerMainBannerV2Display;
import com.cyrotec.app.mass.ymt_main.view.GestureTouchUtils;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.FixAutoDragViewPager;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Banner extends FrameLayout {
    private LinearLayout container;
    /**
     * Used to build the dot views, and ScrollTask casts it to Activity to reach runOnUiThread, so
     * the banner must sit in an Activity context.
     */
    private Context context;
    @SuppressFieldNotInitialized
    private View rootView;
    private FixAutoDragViewPager viewPager;
    @Nullable
    private SellerMainBannerAdapter adapter;
    @Nullable
    private List<AdMateriel> materials;
    /**
     * Holds one ImageView per material and is rebuilt by addDots; bindAdapter does nothing while
     * it is null.
     */
    @Nullable
    private ImageView[] dots;
    private int currentIndex;
    /**
     * Period in milliseconds, used as both the initial delay and the repeat interval; it is read
     * again from ClientConfigManager on each updateAds.
     */
    private int switchInterval;
    /**
     * These are pixel sizes taken from px_ dimensions. A value of 0 means unset, and the adapter
     * then keeps its own size. imageWidth may also be MATCH_PARENT, which is -1.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;
    /**
     * Registration with RxEvents, made in initView and then undone or redone as focus and
     * visibility change; it is null after unbind.
     */
    @Nullable
    UnBinder rxBinding;
    /**
     * Passed to each new adapter; setBannerFormPage ignores null and empty values, so this may
     * stay "".
     */
    @Nullable
    private String bannerFormPage = "";
    @Nullable
    private String pageKey;

    /**
     * Handle of the current fixed-rate schedule, cancelled when focus or visibility is lost.
     */
    @Nullable
    private ScheduledFuture<?> scrollFuture;
    @Nullable
    private ScrollTask scrollTask;
    @Nullable
    private ScheduledThreadPoolExecutor scrollExecutor;
    /**
     * Set while a finger moves on the pager; ScrollTask reads it from the executor thread and
     * skips its turn while it is true.
     */
    private boolean userTouching;

    public Banner(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * 添加指示器
     */
    private void addDots() {
        if (materials == null) {
            return;
        }
        // The array size equals the material count, so 3 ads give 3 dots, and only the first one
        // starts with dot_select.
        dots = new ImageView[materials.size()];

        LinearLayout dots_ll = (LinearLayout) rootView.findViewById(R.id.dots);

        // Clearing first stops repeated loads from stacking the dots of earlier lists.
        dots_ll.removeAllViews();

        for (int i = 0; i < materials.size(); i++) {
            dots[i] = new ImageView(context);
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.dot_select);
            } else {
                dots[i].setBackgroundResource(R.drawable.dot_no_select);
            }
            dots_ll.addView(dots[i]);
        }
        // A single ad needs no indicator, so the row is hidden; an empty list never gets here
        // because updateAds returns first.
        if (materials.size() <= 1) {
            dots_ll.setVisibility(GONE);
        } else {
            dots_ll.setVisibility(VISIBLE);
        }
    }


    private void bindAdapter(List<AdMateriel> materials) {

        // addDots builds dots just before this call; without them there is nothing to hand the
        // adapter, so nothing is bound.
        if (dots == null) {
            return;
        }

        this.adapter = new SellerMainBannerAdapter(dots, materials, viewPager);
        // Sizes reach the adapter only after showNotId or show(st_id, height) has resolved a
        // height; otherwise the adapter keeps its defaults.
        if (imageHeight > 0) {
            adapter.setImageHeight(imageHeight);
            adapter.setImageWidth(imageWidth);
        }
        adapter.setBannerFormPage(bannerFormPage);
        viewPager.setAdapter(adapter);

        /**
         * 设置初始位置
         */
        viewPager.setCurrentItem(1, false);
        // currentIndex matches the pager's starting item until PageChangeListener reports the next
        // selection.
        currentIndex = 1;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected page is tracked; scroll progress and state changes are ignored.
            currentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void startScrolling() {
        if (scrollTask != null) {
            scrollTask = null;
        }
        // Each schedule gets a fresh task at a fixed rate: with a switchInterval of 3000, the
        // first run comes 3 s after scheduling and then every 3 s. It is scheduled only when
        // restartScrolling has created an executor.
        scrollTask = new ScrollTask(this);
        if (scrollExecutor != null) {
            scrollFuture = scrollExecutor.scheduleAtFixedRate(scrollTask, switchInterval, switchInterval, TimeUnit.MILLISECONDS);
        }
    }

    private void restartScrolling() {
        // Rotation needs at least two items; with zero or one ad, any existing executor is left as
        // it is and nothing new is scheduled.
        if (materials != null && materials.size() > 1) {
            if (scrollExecutor != null) {
                if (scrollExecutor.getQueue() != null) {
                    scrollExecutor.getQueue().clear();
                }
                // shutdownNow interrupts a running task and drops its schedule, so only one
                // executor drives the pager at a time.
                scrollExecutor.shutdownNow();
                scrollExecutor = null;
            }
            scrollExecutor = new ShadowScheduledThreadPoolExecutor(1, "\u200bcom.ymt360.app.mass.ymt_main.view.sellerMain.Banner", true);
            // Lets the single thread end when idle, so a stopped banner does not keep a thread
            // alive.
            scrollExecutor.allowCoreThreadTimeOut(true);
            startScrolling();
        }
    }

    @NBSInstrumented
    private static class ScrollTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        /**
         * Held weakly so the executor's reference to the task does not keep a detached Banner and
         * its Activity alive; once the reference is cleared, a run does nothing.
         */
        private WeakReference<Banner> wf_banner;

        public ScrollTask(Banner banner) {
            wf_banner = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            Banner banner = wf_banner.get();
            if (banner != null) {
                List<AdMateriel> materials = banner.materials;
                Context context = banner.context;
                // A turn is skipped while the user drags or when there is nothing to show; this
                // check runs on the executor thread, and the view work is posted to the UI thread.
                if (materials != null && materials.size() > 0 && !banner.userTouching && context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (banner != null) {
                                // The pager is moved by passing it and the screen width to
                                // GestureTouchUtils.swipeViewWithSteps, not by setCurrentItem.
                                GestureTouchUtils.swipeViewWithSteps(banner.viewPager, DisplayUtil.getScreenWidth(), 0, 0, 0, 200, GestureTouchUtils.defaultDelay);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }


    private void updateAds(List<AdMateriel> materials) {
        // A null or empty list hides the container and returns early, leaving the previous ads,
        // dots and executor as they were.
        if (materials == null || materials.size() == 0) {
            container.setVisibility(GONE);
            return;
        }
        container.setVisibility(VISIBLE);
        // The list is stored before addDots, which reads this field, and the dots are built before
        // bindAdapter, which needs them; in any other order nothing is bound on the first load.
        this.materials = materials;
        switchInterval = ClientConfigManager.getBannerSwitchTime();
        if (this.materials != null) {
            rootView.setVisibility(VISIBLE);
            addDots();
            bindAdapter(this.materials);
        } else {
            rootView.setVisibility(GONE);
        }
        // The restart runs last, so the schedule uses the switchInterval just read and the new
        // list size.
        restartScrolling();
    }

    private void onNodeAdsLoaded(List<AdMateriel> materials) {
        updateAds(materials);
    }

    /**
     * doOnError runs before the subscriber's error callback, so on a failed fetch both handlers
     * run and both hide the container.
     */
    private void hideOnNodeFetchError(Throwable throwable) {
        container.setVisibility(GONE);
    }

    private void hideOnNodeSubscribeError(Throwable throwable) {
        container.setVisibility(GONE);
    }

    private void onIdAdsLoaded(List<AdMateriel> materials) {
        updateAds(materials);
    }

    /**
     * The id-based path uses the same pair of error handlers, hiding the container either way.
     */
    private void hideOnIdFetchError(Throwable throwable) {
        container.setVisibility(GONE);
    }

    private void hideOnIdSubscribeError(Throwable throwable) {
        container.setVisibility(GONE);
    }

    /**
     * Looks up a dimension id by field name, e.g. "px_30" gives R.dimen.px_30, and returns 0 if
     * the name is absent. Passing 0 to getDimensionPixelSize throws Resources.NotFoundException,
     * so a size with no matching px_ dimension is taken as 0, which keeps the pager's own size.
     */
    public int getResource(String filedName) {
        try {
            Class<R.dimen> cls = R.dimen.class;
            Field field = cls.getField(filedName);
            // The field is static, so the object passed to getInt is ignored and the value
            // returned is the resource id itself.
            return field.getInt(filedName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/sellerMain/Banner");
            return 0;
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/sellerMain/Banner");
            return 0;
        }
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with this as root attaches the layout and returns this Banner, so rootView and
        // the Banner are the same view.
        rootView = inflater.inflate(R.layout.item_banner, this);
        viewPager = (FixAutoDragViewPager) rootView.findViewById(R.id.vp);
        container = (LinearLayout) rootView.findViewById(R.id.container);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new press clears the flag; automatic turns stop only once the finger
                        // actually moves.
                        userTouching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging shuts the executor down so no timed move fights the finger; the
                        // field keeps the old executor until a release replaces it.
                        userTouching = true;
                        if (scrollExecutor != null) {
                            if (scrollExecutor.getQueue() != null)
                                scrollExecutor.getQueue().clear();
                            scrollExecutor.shutdownNow();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        // Release or cancel restarts rotation with a fresh executor, so the next
                        // turn comes a full interval after the touch ends.
                        restartScrolling();
                        break;
                }
                // Returning false leaves the event to the pager, so manual paging still works.
                return false;
            }
        });
        // The banner stays hidden until updateAds gets a non-empty list; since rootView is this
        // Banner, the whole view is hidden.
        rootView.setVisibility(GONE);
        rxBinding = RxEvents.getInstance().binding(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus re-binds events if needed and restarts rotation, which still does
        // nothing for fewer than two ads.
        if (hasWindowFocus) {
            if (rxBinding == null) {
                rxBinding = RxEvents.getInstance().binding(this);
            }
            restartScrolling();
        } else if (scrollExecutor != null) {
            if (rxBinding != null && !rxBinding.isUnbind()) {
                rxBinding.unbind();
                rxBinding = null;
            }
            try {
                if (scrollFuture != null) {
                    scrollFuture.cancel(true);
                }
                if (scrollExecutor.getQueue() != null) {
                    scrollExecutor.getQueue().clear();
                }
                scrollExecutor.shutdown();
                scrollExecutor.shutdownNow();
            } catch (Exception ex) {
                LocalLog.log(ex, "com/cyrotec/app/mass/ymt_main/view/sellerMain/Banner");
            }
        } else {
            // Without an executor, only the events binding is dropped.
            if (rxBinding != null && !rxBinding.isUnbind()) {
                rxBinding.unbind();
                rxBinding = null;
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Called for changes to this view and to its ancestors; VISIBLE restarts rotation and any
        // other value stops it.
        if (visibility == View.VISIBLE) {
            restartScrolling();
        } else if (scrollExecutor != null) {
            try {
                if (scrollFuture != null) {
                    scrollFuture.cancel(true);
                }

                if (scrollExecutor != null) {
                    if (scrollExecutor.getQueue() != null)
                        scrollExecutor.getQueue().clear();
                    scrollExecutor.shutdown();
                    scrollExecutor.shutdownNow();
                    // The executor and task are released here as well, so a hidden banner holds no
                    // scheduler until it is shown again.
                    scrollExecutor = null;
                }

                if (scrollTask != null) {
                    scrollTask = null;
                }

            } catch (Exception ex) {
                LocalLog.log(ex, "com/cyrotec/app/mass/ymt_main/view/sellerMain/Banner");
            }
        }

        // The RxEvents binding follows visibility: it is made again when the view is shown and
        // dropped when it is hidden or gone.
        if (visibility == View.VISIBLE) {

            if (rxBinding == null) {
                rxBinding = RxEvents.getInstance().binding(this);
            }
        } else if (rxBinding != null && !rxBinding.isUnbind()) {
            rxBinding.unbind();
            rxBinding = null;
        }
    }

    public void removePadding() {
        container.setPadding(0, 0, 0, 0);
    }

    public void setPaddingBottom() {
    }

    public void setBannerFormPage(String bannerFormPage) {
        // The value only reaches adapters built after this call, so it has to be set before ads
        // load.
        if (bannerFormPage != null && !TextUtils.isEmpty(bannerFormPage)) {
            this.bannerFormPage = bannerFormPage;
        }
    }

    public void setTotalBackground(MainPageStructEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            if (entity.displayDesc != null) {
                // A background image wins over a color; with neither, or with no displayDesc, the
                // background is made transparent.
                if (entity.displayDesc.bgImage != null && !TextUtils.isEmpty(entity.displayDesc.bgImage)) {
                    ImageLoadManager.loadDrawable(context, entity.displayDesc.bgImage, this::setBackground);
                } else if (entity.displayDesc.bgColor != null && !TextUtils.isEmpty(entity.displayDesc.bgColor)) {
                    // parseColor throws on a malformed string such as "#12"; the catch below logs
                    // it and the previous background stays.
                    this.setBackgroundColor(Color.parseColor(entity.displayDesc.bgColor));
                } else {
                    this.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } else {
                this.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/sellerMain/Banner");
            e.printStackTrace();
        }
    }

    /**
     * 投放
     */
    public void show(Node node) {
        // The display is cast to SellerMainBannerDisplay, so a node of any other display type
        // throws here; an st_id of 0 or less leaves the banner untouched.
        int st_id = ((SellerMainBannerDisplay) node.getDisplayDesc()).getSt_id();
        if (st_id > 0) {
            AdvertDataManager.getOperationAds(st_id)
                    .doOnError(this::hideOnNodeFetchError)
                    .subscribe(this::onNodeAdsLoaded, this::hideOnNodeSubscribeError);
        }
    }

    public void showNotId(Node node) {
        if (viewPager != null && node.getDisplayDesc() != null && node.getDisplayDesc() instanceof SellerMainBannerV2Display) {
            // Sizes map to dimension names, so a height of 200 looks up px_200. If no such
            // dimension exists, getResource gives 0, imageHeight stays 0 and the pager keeps its
            // height.
            int heightId = getResource("px_" + ((SellerMainBannerV2Display) node.getDisplayDesc()).height);
            imageHeight = heightId == 0 ? 0 : getContext().getResources().getDimensionPixelSize(heightId);
            // Widths of 750 or more fill the parent; smaller ones, such as 345, look up px_345 the
            // same way.
            if (((SellerMainBannerV2Display) node.getDisplayDesc()).width >= 750) {
                imageWidth = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                int widthId = getResource("px_" + ((SellerMainBannerV2Display) node.getDisplayDesc()).width);
                imageWidth = widthId == 0 ? 0 : getContext().getResources().getDimensionPixelSize(widthId);
            }
            // Only a resolved height is written into the pager's layout params, and the cast
            // requires the pager to sit in a FrameLayout.
            if (imageHeight > 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.height = imageHeight;
                viewPager.setLayoutParams(layoutParams);
            }
        }
        List<AdMateriel> adMateriels = new ArrayList<>();
        // Each child's image, link and title become one AdMateriel, in child order; with no
        // children an empty list reaches updateAds, which hides the container.
        if (node != null && !ListUtil.isEmpty(node.getNodes())) {
            for (Node child : node.getNodes()) {
                AdMateriel adMateriel = new AdMateriel();
                adMateriel.img_url = child.getDisplayDesc().getImg();
                adMateriel.url = child.getDisplayDesc().getUrl();
                adMateriel.ad_title = child.getDisplayDesc().getTitle();
                adMateriels.add(adMateriel);
            }
        }
        updateAds(adMateriels);
    }

    /**
     * The result arrives asynchronously and is bound through onIdAdsLoaded; an id of 0 or less
     * does nothing.
     */
    public void show(int st_id) {
        if (st_id > 0) {
            AdvertDataManager.getOperationAds(st_id)
                    .doOnError(this::hideOnIdFetchError)
                    .subscribe(this::onIdAdsLoaded, this::hideOnIdSubscribeError);
        }
    }

    public void show(int st_id, int height) {
        // Height is resolved as in showNotId, but width is always MATCH_PARENT; both are set
        // before the fetch, so the adapter built when data arrives gets them.
        int heightId = getResource("px_" + height);
        imageHeight = heightId == 0 ? 0 : getContext().getResources().getDimensionPixelSize(heightId);
        imageWidth = FrameLayout.LayoutParams.MATCH_PARENT;
        if (imageHeight > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.height = imageHeight;
            viewPager.setLayoutParams(layoutParams);
        }
        show(st_id);
    }

    /**
     * Each of the three constructors stores context and then calls initView, so all of them
     * inflate the same layout and register with RxEvents.
     */
    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }
}
