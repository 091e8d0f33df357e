/*
 * Shows a full-screen, vertically paged list of "focus" items taken from a shared subscription
 * result, and opens at the item named by the intent extras. Data is read and filtered on an IO
 * thread, then handed to the adapter on the main thread. When a page settles near the end, more
 * data is requested, the list reloads and the new page is forwarded to Flutter. Touch events are
 * intercepted so that a downward drag started on the first page slides and fades the whole window,
 * closing it past half the screen height. currentIndex is shared by the scroll listener, the
 * adapter callback, the touch handling and the position reporting.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.FeedDetailAdapter;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.SubscribeUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registered under the route path feed_sub_detail; callers pass data_index and target_index as
 * string extras, which updateCurrentIndex parses.
 */
@Router(path = "feed_sub_detail")
@PageInfo(business = "jishi", owner = "李明", pageName = "首页-feed订阅详情", pageSubtitle = "")
@NBSInstrumented
public class FeedDetailActivity extends YmtMainActivity implements FeedDetailAdapter.FeedDetailItemCallBack {


    /**
     * Returned by getCurrentAllIndex when the current page cannot be found in the full list; that
     * -1 is then reported as is to the event bus and to Flutter.
     */
    public static final int NO_INDEX = -1;
    /**
     * RecyclerView positions and currentIndex are indices into focusItems, while allItems is
     * re-cached from the shared result on every getAllItems call.
     */
    private List<SupplyItemInSupplyListEntity> focusItems; // 可播放的focus数据
    private List<SupplyItemInSupplyListEntity> allItems; // 全部数据
    /**
     * dataIndex is a position in the full list and is converted to a focus index; targetIndex is
     * stored in positionMap under that focus index.
     */
    public static final String EXTRA_DATA_INDEX = "data_index";
    public static final String EXTRA_TARGET_INDEX = "target_index";

    private RecyclerView recyclerView;
    private FeedDetailAdapter adapter;

    /**
     * Reduced by the status bar height in onCreate, and used as the full drag distance for the
     * fade fraction and the half-height dismiss threshold.
     */
    private float screenHeight = DisplayUtil.getScreenHeight();

    /**
     * Adapter position of the settled page, written by the idle-scroll handler, onItemSelected and
     * updateCurrentIndex.
     */
    private int currentIndex = 0;// 当前位置
    private View closeButton;
    private View snapView;
    private RelativeLayout tipLayout;
    private GifView gifView;

    /**
     * Zero acts as the "not set" marker for touchDownY and lastTouchY, so a press at exactly y = 0
     * is treated like no anchor.
     */
    private float touchDownY;
    private boolean dragging = false;
    /**
     * Snapshot of currentIndex at ACTION_DOWN, so drag-to-dismiss applies only to gestures that
     * began on the first page even if the list moves during the gesture.
     */
    private int touchStartIndex;
    private float lastTouchY;

    /**
     * The same map instance is given to the adapter's constructor before updateCurrentIndex puts
     * its entry into it.
     */
    private SparseArray<Integer> positionMap = new SparseArray<>();
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/FeedDetailActivity");
        }

        StatusBarUtil.setTransparentStatusBar(this);
        setContentView(R.layout.activity_feed_detail);

        // The status bar is made transparent above, so its height is taken off to measure drags
        // against the visible content height.
        screenHeight = screenHeight - DisplayUtil.getStatusBarHeight(this);
        // showTitle true makes the first delivery also apply the intent's start position and
        // scroll there.
        subscribeData(true);
        initDetailViews();
        // Must run after initDetailViews because onPullAction and showTip use gifView and
        // tipLayout.
        listenPullAction();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 加载数据
     *
     * @param showTitle
     */
    private void subscribeData(boolean showTitle) {
        // loadAll and filter run on the IO thread, so allItems is written off the main thread. The
        // subscription is kept so onDestroy can cancel it, and each later call from refreshData
        // replaces the stored one.
        subscription = Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, List>() {
            @Override
            public List call(String s) {
                return loadAll(s);
            }
        }).map(new Func1<List, List>() {
            @Override
            public List call(List items) {
                return filter(items);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List>() {
            @Override
            public void call(List items) {
                onDataLoaded(showTitle, items);
            }
        });

    }

    /**
     * The emitted string is ignored; the parameter only lets this fit the map stage.
     */
    private List loadAll(String string) {
        return getAllItems();
    }

    private List filter(List items) {
        return filterFocusItems(items);
    }


    /**
     * finish() only asks the activity to close, so an empty list is still stored and passed to the
     * adapter below.
     */
    private void onDataLoaded(boolean showTitle, List items) {
        if (items.size() <= 0) {
            finish();
        }
        focusItems = items;
        // Results are posted to the main thread after onCreate returns, so initDetailViews has already
        // created the adapter by then.
        if (adapter != null) {
            // The start index is resolved before updateData so that scrollToPosition targets it;
            // reloads pass false so the user's page is kept.
            if (showTitle) {
                updateCurrentIndex();
            }
            adapter.updateData(items);
            if (showTitle) {
                recyclerView.scrollToPosition(currentIndex);
            }
        }
    }


    /**
     * delta is the fraction of screenHeight already dragged. For example, with delta 0.3 and
     * toZero true, translation runs from 0.3×height to 0 and alpha from 0.7 to 1 over 300 ms. Only
     * the alpha animation's end closes the activity, and only when toZero is false.
     */
    private void animateDismiss(float delta, final boolean toZero) {
        final Animator anim = ObjectAnimator.ofFloat(getWindow().getDecorView(), "translationY", delta * screenHeight, toZero ? 0 : screenHeight);
        final Animator animAlpha = ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", 1 - delta, toZero ? 1 : 0);
        anim.setDuration(300);
        animAlpha.setDuration(300);
        animAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!toZero) {
                    FeedDetailActivity.this.finish();
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(anim).with(animAlpha);
        set.start();
    }

    /**
     * 过滤出所有可供播放的focus
     *
     * @param items
     * @return
     */
    private List<SupplyItemInSupplyListEntity> filterFocusItems(@NotNull List<SupplyItemInSupplyListEntity> items) {
        // Keeps the input order and drops focus items whose target_url points at the live-play
        // page.
        List<SupplyItemInSupplyListEntity> result = new ArrayList<>();
        for (SupplyItemInSupplyListEntity i : items) {
            if ("focus".equals(i.style) && !i.target_url.contains("ymtpage://com.cyrotec.app.mass/live_play")) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * Maps a full-list index to a focus index by matching the same object reference. If the item
     * is not a focus item, the result is 0, so the page opens at the first focus item. An
     * out-of-range index throws, which updateCurrentIndex catches.
     */
    private int indexOfInFocus(int index) {
        SupplyItemInSupplyListEntity item = getAllItems().get(index);
        for (int i = 0; i < focusItems.size(); i++) {
            if (focusItems.get(i) == item && focusItems.get(i).equals(item)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Side effect: caches the shared result in allItems, which getCurrentAllIndex reads without
     * refetching.
     */
    private List<SupplyItemInSupplyListEntity> getAllItems() {
        return allItems = SubscribeUtil.getInstance().getResult();
    }

    /**
     * 获取当前位置
     */
    private int getCurrentAllIndex() {
        // Reverse of indexOfInFocus, matched by reference. For example, with allItems [A(focus),
        // B, C(focus)], focusItems is [A, C], and currentIndex 1 gives 2.
        if (focusItems == null || allItems == null) {
            return NO_INDEX;
        }
        if (focusItems.size() > currentIndex) {
            SupplyItemInSupplyListEntity focusItem = focusItems.get(currentIndex);
            for (int i = 0; i < allItems.size(); i++) {
                if (focusItem == allItems.get(i)) {
                    return i;
                }
            }
        }
        return NO_INDEX;
    }

    /**
     * 监听下拉进入动画
     */
    private void listenPullAction() {
        // Reads the first-visit flag asynchronously; an empty value means the hint has never been
        // shown.
        RxPrefrences.create(this).getString("feed_pull_action", "")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String action) {
                onPullAction(action);
            }
        });
    }

    /**
     * Both extras must be present and numeric, because a missing or bad value makes parseInt
     * throw; the exception is logged and currentIndex stays 0. For example, data_index "5" where
     * full-list item 5 is the third focus item gives currentIndex 2 and positionMap {2: target}.
     */
    private void updateCurrentIndex() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                String dataIndexStr = getIntent().getStringExtra(EXTRA_DATA_INDEX);
                String targetIndexStr = getIntent().getStringExtra(EXTRA_TARGET_INDEX);
                int dataIndex = Integer.parseInt(dataIndexStr);
                int targetIndex = Integer.parseInt(targetIndexStr);

                dataIndex = indexOfInFocus(dataIndex);
                positionMap.put(dataIndex, targetIndex);
                currentIndex = dataIndex;
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/FeedDetailActivity");
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initDetailViews() {
        gifView = (GifView) findViewById(R.id.giv_down_pull);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        closeButton = findViewById(R.id.fl_btn_close);

        tipLayout = (RelativeLayout) findViewById(R.id.rl_gif_tip);

        // A square button pinned to the right, with its top margin pushed below the transparent
        // status bar so it isn't covered.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SizeUtil.px(R.dimen.px_120), SizeUtil.px(R.dimen.px_120));
        layoutParams.topMargin = DisplayUtil.getStatusBarHeight(this) + SizeUtil.px(R.dimen.px_24);
        layoutParams.gravity = Gravity.RIGHT;
        closeButton.setLayoutParams(layoutParams);

        closeButton.setOnClickListener(this::onCloseClick);

        initRecyclerView();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // Passing this as the item callback routes the adapter's onItemSelected back into
            // currentIndex.
            adapter = new FeedDetailAdapter(this, layoutManager, positionMap, this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Makes each fling settle on exactly one page; findSnapView later reads which page
            // that is.
            final PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reporting and loading happen only once the scroll comes to rest, not on
                    // every scrolled pixel.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (focusItems == null) {
                            return;
                        }
                        snapView = snapHelper.findSnapView(layoutManager);
                        if (snapView == null) {
                            return;
                        }

                        currentIndex = layoutManager.getPosition(snapView);
                        // Guards against a settled position beyond the current focus list, such as
                        // while a reload is in progress.
                        if (focusItems.size() <= currentIndex) {
                            return;
                        }

                        // 刷新订阅列表
                        RxEvents.getInstance().post("refresh_subscribe_list", getCurrentAllIndex());
                        // 通知Flutter当前位置
                        Map<Object, Object> map = new HashMap<>();
                        // The position is reported as a full-list index, both to the event bus and
                        // to Flutter.
                        map.put("index", getCurrentAllIndex());
                        FlutterBoost.instance().sendEventToFlutter("feed_focus_detail_vc_close", map);

                        if (focusItems == null) return;
                        // Loads more when resting on the last or second-to-last page, and only
                        // when there are more than two pages. For example, with 5 pages, it loads
                        // at index 3 or 4; with 2 pages, it never does.
                        if (focusItems.size() - 2 > 0) {
                            if (currentIndex == (focusItems.size()) - 2) {
                                //是否需要刷新数据
                                refreshData();
                            } else if (currentIndex == focusItems.size() - 1) {
                                refreshData();
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * 关闭页面
     *
     * @param v
     */
    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 当滑动到最后一项是刷新数据
     */
    private void refreshData() {
        // On success, the list reloads without moving to the intent's position, and start, page
        // size and the JSON result go to Flutter. A failed request is ignored.
        SubscribeUtil.getInstance().getPlaySubscribeResult(new SubscribeUtil.CallBack() {
            @Override
            public void supplyDataGeted(boolean isdata, MainPageApi.MainSupplyRecommendResponse response) {
                subscribeData(false);
                Map<Object, Object> map = new HashMap<>();
                map.put("start", SubscribeUtil.getInstance().getStart());
                map.put("page_size", SubscribeUtil.getInstance().getmPageSize());
                map.put("result", JsonHelper.toJson3(response.result));
                FlutterBoost.instance().sendEventToFlutter("REFRESH_SUBSCRIBE_KEY", map);
            }

            @Override
            public void requestFailed() {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event passes through handleTouch, which decides whether the views below receive
        // it.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return handleTouch(event);
    }

    /**
     * 如果当前是第一个Position 的情况下下拉，需要区分布拉动画和刷新动画
     *
     * @param event
     */
    private boolean handleTouch(MotionEvent event) {
        // Release records the final Y so the delta below is measured at the lift point.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            lastTouchY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Clearing lastTouchY lets the upward-move check below ignore the first MOVE of a
            // gesture.
            dragging = true;
            touchStartIndex = currentIndex;
            touchDownY = event.getY();
            lastTouchY = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            //向下不可滑动时
            if (touchStartIndex == 0 && lastTouchY > event.getY() && lastTouchY != 0) {
                // Moving up on the first page after at least one MOVE cancels the window drag and
                // restores the window, so the list scrolls normally.
                getWindow().getDecorView().setTranslationY(0);
                getWindow().getDecorView().setAlpha(1);
                dragging = false;
                lastTouchY = 0;
                return super.dispatchTouchEvent(event);
            }

            // Re-anchors at the first MOVE when a previous release cleared the press point.
            if (touchDownY == 0) {
                touchDownY = event.getY();
            }
            lastTouchY = event.getY();
        }
        // For example, with screenHeight 1800 and a press at 200, a move to 800 gives a delta of
        // 600, so the window is translated by 600 with alpha about 0.67. Releasing at 1200 gives a
        // delta of 1000, which is at least 900, so the window animates out and closes; releasing
        // at 800 animates it back.
        float delta = lastTouchY - touchDownY;
        if (delta > 0 && touchStartIndex == 0 && dragging) {
            dragging = true;
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (delta < screenHeight / 2) {
                    animateDismiss(delta / screenHeight, true);
                } else {
                    animateDismiss(delta / screenHeight, false);
                }
                touchDownY = 0;
                lastTouchY = 0;
                dragging = false;
                // The release of a dismiss drag is consumed and not dispatched to the views.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                getWindow().getDecorView().setTranslationY(delta);
                getWindow().getDecorView().setAlpha(1 - delta / screenHeight);
            }
        } else if ((dragging && event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getWindow().getDecorView().setTranslationY(0);
            getWindow().getDecorView().setAlpha(1);
            dragging = false;
            lastTouchY = 0;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onItemSelected(int position) {
        // Called by the adapter, so the touch handling sees the page it reports.
        currentIndex = position;
    }

    @Override
    public void onRestart() {
        // These lifecycle overrides only wrap the super calls in instrumentation begin/end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending load so that onDataLoaded is not run after the views are gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        allItems = null;
        focusItems = null;
        positionMap = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    private void onPullAction(String action) {
        // On the first visit, shows the hint and stores "1", so later visits hide the GIF instead.
        if (TextUtils.isEmpty(action)) {
            showTip();
            RxPrefrences.create(FeedDetailActivity.this).put("feed_pull_action", "1");
        } else {
            gifView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示tip
     */
    private void showTip() {
        if (gifView != null) {
            // The overlay stays visible until the GIF is tapped, and onTipClick hides it.
            gifView.setGifResource(R.mipmap.feed_gif_tip);
        }
        tipLayout.setVisibility(View.VISIBLE);
        gifView.setOnClickListener(this::onTipClick);
    }

    private void onTipClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // A tap the utility reports as a quick repeat within the 500 ms window is ignored, leaving
        // the hint visible.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        tipLayout.setVisibility(View.GONE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
