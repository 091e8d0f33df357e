/*
 * Shows a scrolling list of supply items for one theme and autoplays a video in the row that is
 * currently active. The intent extras picked up in initData choose between two paged search
 * requests: the mini-detail one when the source is "topic", otherwise the topic-tag one. Each
 * loaded page is appended to themeItems, which is the same list the adapter and the visibility
 * calculator were built with. The calculator reports the active row through
 * onActiveViewChangedActive, and resumeOrSwitchPlayer then keeps a single AbstractPlayer attached
 * to that row. Activity pause and resume pause and restart that player, and onDestroy releases it.
 */
package com.cyrotec.app.mass.supply.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyActivity;
import com.cyrotec.app.mass.supply.adapter.SupplyThemeAdapter;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.manager.VideosLoadMoreCallback;
import com.cyrotec.app.mass.supply.viewItem.SupplyThemeItem;
import com.cyrotec.app.mass.supply.viewItem.ThemeVideoImgItem;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.DefaultSingleItemCalculatorCallback;
import com.cyrotec.app.plugin.common.manager.ListItemsVisibilityCalculator;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.SingleListViewItemActiveCalculator;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.media.video.player.OnVideoPlayListener;
import com.cyrotec.app.plugin.common.util.ItemsPositionGetter;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewItemPositionGetter;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 类描述：铺货主题列表页面
 **/
@NBSInstrumented
@Router(path = "supply_theme_list")
@PageInfo(business = "jishi", owner = "张三", pageName = "商品主题列表", pageSubtitle = "")
public class SupplyThemeListActivity extends SupplyActivity implements SupplyThemeItem.ItemCallback, ThemeVideoImgItem.ItemPositionCallback {

    /**
     * 主题标签
     */
    public static String EXTRA_TOPIC_TAG = "topic_tag";

    /**
     * pageSize
     */
    public static String EXTRA_PAGE_SIZE = "page_size";

    /**
     * 主题标题
     */
    public static String EXTRA_TOPIC_TITLE = "topic_title";
    /**
     * 商品ID（迷你详情入口需要）
     */
    public static String EXTRA_SUPPLY_ID = "supply_id";
    /**
     * 商品标题（迷你详情入口需要）
     */
    public static String EXTRA_TITLE = "title";
    /**
     * 商品来源（迷你详情入口需要）
     */
    public static String EXTRA_SOURCE = "source";

    /**
     * RecyclerView, layout manager and adapter are all set up in initView, so they are null before
     * onCreate has run.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SupplyThemeAdapter adapter;
    private ImageView backButton;

    private String topicTag;
    /**
     * Stays 0 when the page_size extra is missing or is not a valid integer string, because the
     * parse failure is only logged.
     */
    private int pageSize;
    private String topicTitle;
    private String source;
    /**
     * Stays 0 when the supply_id extra is missing or cannot be parsed as a long.
     */
    private long supplyId;
    private String title;

    /**
     * Becomes true after a short or empty page. From then on onLoadMore never issues another
     * request.
     */
    private boolean noMoreData = false;
    /**
     * Sent as the offset of each request and advanced by pageSize only after a successful
     * response. A failed or error-status response leaves it unchanged, so the next scroll retries
     * the same page.
     */
    private int pageOffset = 0;
    /**
     * Set just before a fetch and cleared in both callbacks, so a scroll cannot start a second
     * concurrent page request.
     */
    private boolean isLoading = false;
    private TextView titleView;

    /**
     * Shared by reference with the adapter and the visibility calculator. Every add must therefore
     * be followed by notifyItemInserted so that RecyclerView stays in step with both.
     */
    private List<SupplyThemeItem> themeItems = new ArrayList<>();


    /**
     * Adapter position of the row the visibility calculator last marked active. It starts at 0.
     */
    private int currentPosition;
    /**
     * Position whose video the player was built for. -1 means no player has been started yet, so
     * the first active row always goes through the switch branch of resumeOrSwitchPlayer.
     */
    private int playingPosition = -1;
    /**
     * The item view of the active row. startVideoPlayer looks up the video container inside it.
     */
    private View activeView;
    private AbstractPlayer player;
    /**
     * Last state passed to onScrollStateChanged. onActiveViewChangedActive only starts playback
     * immediately when this is idle.
     */
    private int scrollState;
    /**
     * Records whether playback should continue with resume() instead of start() when the activity
     * comes back.
     */
    private boolean wasPlayingOnPause = false;
    /**
     * Cleared in onPause and set in onResume. The player's onStart listener checks it to stop a
     * video that begins while the page is hidden.
     */
    private boolean isResumed = false;
    /**
     * Built over themeItems at field initialisation. Rows added later are visible to it without
     * being re-registered.
     */
    private final ListItemsVisibilityCalculator visibilityCalculator = new SingleListViewItemActiveCalculator(new DefaultSingleItemCalculatorCallback(), themeItems);
    /**
     * Created in initView after the scroll listener is registered. The listener only uses it once
     * themeItems is non-empty, and that happens only after a page has loaded.
     */
    private ItemsPositionGetter positionGetter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Tints the status bar with a translucent black colour and switches its icons to the light
        // style, before the layout is inflated.
        StatusBarUtil.setColor(this, Color.parseColor("#b2000000"), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);
        setContentView(R.layout.activity_supply_theme_list);
        // initData must run before initView, because initView reads topicTitle, source, supplyId,
        // title, topicTag and pageSize to choose the adapter mode and the first request.
        initData();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Copies the optional intent extras into fields. Each extra is read inside its own try, so one
     * bad value only leaves that field at its default and does not block the rest.
     */
    private void initData() {
        if (getIntent().hasExtra(EXTRA_TOPIC_TITLE)) {
            try {
                topicTitle = getIntent().getStringExtra(EXTRA_TOPIC_TITLE);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            }
        }

        if (getIntent().hasExtra(EXTRA_TOPIC_TAG)) {
            try {
                topicTag = getIntent().getStringExtra(EXTRA_TOPIC_TAG);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            }
        }

        if (getIntent().hasExtra(EXTRA_PAGE_SIZE)) {
            try {
                // Integer.parseInt throws NumberFormatException on a null or non-numeric string.
                // The catch leaves pageSize at 0.
                pageSize = Integer.parseInt(getIntent().getStringExtra(EXTRA_PAGE_SIZE));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            }
        }

        if (getIntent().hasExtra(EXTRA_SUPPLY_ID)) {
            try {
                supplyId = Long.parseLong(getIntent().getStringExtra(EXTRA_SUPPLY_ID));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            }
        }

        if (getIntent().hasExtra(EXTRA_TITLE)) {
            try {
                title = getIntent().getStringExtra(EXTRA_TITLE);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            }
        }
        if (getIntent().hasExtra(EXTRA_SOURCE)) {
            try {
                source = getIntent().getStringExtra(EXTRA_SOURCE);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            }
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_list);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that the fast-double-click check rejects are ignored, so a quick second
                // tap does not call finish twice.
                if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/supply/activity/SupplyThemeListActivity$1");
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A non-empty title shows the title bar and builds the adapter with false. A null or empty
        // title hides the bar and passes true.
        if (topicTitle != null) {
            if (!TextUtils.isEmpty(topicTitle)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(topicTitle);
                adapter = new SupplyThemeAdapter(themeItems, false, SupplyThemeListActivity.this);
            } else {
                titleView.setVisibility(View.GONE);
                adapter = new SupplyThemeAdapter(themeItems, true, SupplyThemeListActivity.this);
            }
        } else {
            titleView.setVisibility(View.GONE);
            adapter = new SupplyThemeAdapter(themeItems, true, SupplyThemeListActivity.this);
        }
        recyclerView.setAdapter(adapter);


        try {
            // Overwrites RecyclerView's private maximum fling velocity with 6000 through
            // reflection, which caps how fast a fling can scroll. If the field is missing, the
            // exception is logged and the default remains.
            ReflectUtil.writeField(recyclerView, "mMaxFlingVelocity", 6000);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            e.printStackTrace();
        }

        // Drives paging through onLoadMore and video selection through the scroll callbacks. Both
        // callbacks return early while themeItems is empty.
        recyclerView.addOnScrollListener(new VideosLoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // pageOffset is advanced when a page loads. Both load methods read the
                // field directly, so the request for the next page uses the new offset.
                if (!noMoreData && !isLoading) {
                    if (source != null && "topic".equals(source)) {
                        loadMiniDetailRecommendList(supplyId, title, pageSize);
                    } else {
                        loadTopicRecommendList(topicTag, pageSize);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The state is saved before the idle check so that onScrolled and
                // onActiveViewChangedActive see the current value.
                scrollState = newState;
                // 停止滚动也要检查可见性
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!themeItems.isEmpty() && layoutManager != null) {
                        // On idle, the calculator is given the first and last visible positions to
                        // pick the active row. resumeOrSwitchPlayer then starts or restarts the
                        // video for whichever row is current.
                        visibilityCalculator.onScrollStateIdle(positionGetter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        // 停止滚动时可能需要重新启动播放
                        resumeOrSwitchPlayer();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滚动过程中实时检查可见性
                if (!themeItems.isEmpty() && layoutManager != null) {
                    try {
                        // Passes the first visible position and the number of visible rows. For
                        // example, first 3 and last 5 gives a count of 5 - 3 + 1 = 3. A calculator
                        // exception is logged so that it cannot interrupt scrolling.
                        visibilityCalculator.onScroll(positionGetter, layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1, scrollState);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/supply/activity/SupplyThemeListActivity$2");
                        Log.b("zs", "mListItemVisibilityCalculator error:" + e.getMessage(), "com/cyrotec/app/mass/supply/activity/SupplyThemeListActivity$2");
                    }
                }
            }
        });
        positionGetter = new RecyclerViewItemPositionGetter(layoutManager, recyclerView);
        try {
            // The first page always starts at offset 0. Later pages are advanced when each page loads.
            pageOffset = 0;
            // The same source check appears in onLoadMore, so the first page and every later page
            // come from the same endpoint.
            if (source != null && "topic".equals(source)) {
                loadMiniDetailRecommendList(supplyId, title, pageSize);
            } else {
                loadTopicRecommendList(topicTag, pageSize);
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            ToastUtil.showInCenter("请求数据失败");
            e.printStackTrace();
        }

    }

    /**
     * Requests one page by topic tag at the current pageOffset. On success it appends each result
     * as a SupplyThemeItem and schedules a visibility check. A page with fewer than pageSize
     * results, or an empty page, adds a "footer" item and sets noMoreData. For example, with
     * pageSize 10, a full first page moves the offset to 10, and a second page of 4 moves it to 20
     * and ends paging.
     */
    public void loadTopicRecommendList(String topicTag, int pageSize) {
        isLoading = true;
        api.fetch(new SearchApi.TopicRecommendListRequest(topicTag, pageSize, pageOffset),
                new APICallback<SearchApi.TopicRecommendListResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, SearchApi.TopicRecommendListResponse response) {
                        if (response != null && !response.isStatusError()) {
                            // The offset moves by the requested pageSize, not by the number of
                            // results returned, and it moves even when the page is empty.
                            pageOffset += pageSize;
                            if (response.result != null && response.result.size() > 0) {
                                if (themeItems != null) {
                                    for (SupplyItemInSupplyListEntity recommendDetail : response.result) {
                                        themeItems.add(new SupplyThemeItem(recommendDetail, SupplyThemeListActivity.this, SupplyThemeListActivity.this));
                                        // Each row is announced one at a time, so RecyclerView
                                        // inserts at the exact index that themeItems has just
                                        // grown to.
                                        adapter.notifyItemInserted(themeItems.size() - 1);
                                    }
                                    postVisibilityCheck();
                                }
                                // Because this compares against pageSize, a pageSize of 0 never
                                // counts as a short page. A non-empty page then leaves noMoreData
                                // false.
                                if (response.result.size() < pageSize) {
                                    SupplyItemInSupplyListEntity entity = new SupplyItemInSupplyListEntity();
                                    entity.style = "footer";
                                    SupplyThemeItem supplyRecommendListItem = new SupplyThemeItem(entity, null, SupplyThemeListActivity.this);
                                    themeItems.add(supplyRecommendListItem);
                                    adapter.notifyItemInserted(themeItems.size() -1);
                                    noMoreData = true;
                                } else {
                                    noMoreData = false;
                                }
                            } else {
                                // An empty or null result list still appends a footer row, so the
                                // list always ends with a footer once no more data arrives.
                                SupplyItemInSupplyListEntity entity = new SupplyItemInSupplyListEntity();
                                entity.style = "footer";
                                SupplyThemeItem supplyRecommendListItem = new SupplyThemeItem(entity, null, SupplyThemeListActivity.this);
                                themeItems.add(supplyRecommendListItem);
                                adapter.notifyItemInserted(themeItems.size() -1);
                                noMoreData = true;
                            }
                        }
                        // Runs for error-status responses too, so isLoading is cleared whether or
                        // not the response was accepted.
                        isLoading = false;
                        dismissProgressDialog();
                    }

                    @Override
                    public void failedResponse(int statusCode, String message, Header[] headers) {
                        // A transport failure only clears the loading flag. The offset and the
                        // list stay as they were, so the next scroll can retry.
                        isLoading = false;
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Same paging, footer and noMoreData handling as loadTopicRecommendList. The request is keyed
     * by the supply id and title taken from the mini-detail extras instead of a topic tag.
     */
    public void loadMiniDetailRecommendList(long supplyId, String title, int pageSize) {
        isLoading = true;
        api.fetch(new SearchApi.MiniDetailRecommendListRequest(supplyId, title, pageSize, pageOffset),
                new APICallback<SearchApi.MiniDetailRecommendListResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, SearchApi.MiniDetailRecommendListResponse response) {
                        if (response != null && !response.isStatusError()) {
                            // Advanced only for a non-error response, which keeps the offset in
                            // step with the rows actually appended.
                            pageOffset += pageSize;
                            if (response.result != null && response.result.size() > 0) {
                                if (themeItems != null) {
                                    for (SupplyItemInSupplyListEntity recommendDetail : response.result) {
                                        themeItems.add(new SupplyThemeItem(recommendDetail, SupplyThemeListActivity.this, SupplyThemeListActivity.this));
                                        adapter.notifyItemInserted(themeItems.size() - 1);
                                    }
                                    postVisibilityCheck();
                                }
                                if (response.result.size() < pageSize) {
                                    SupplyItemInSupplyListEntity entity = new SupplyItemInSupplyListEntity();
                                    entity.style = "footer";
                                    SupplyThemeItem supplyRecommendListItem = new SupplyThemeItem(entity, null, SupplyThemeListActivity.this);
                                    themeItems.add(supplyRecommendListItem);
                                    adapter.notifyItemInserted(themeItems.size() -1);
                                    noMoreData = true;
                                } else {
                                    noMoreData = false;
                                }
                            } else {
                                SupplyItemInSupplyListEntity entity = new SupplyItemInSupplyListEntity();
                                entity.style = "footer";
                                SupplyThemeItem supplyRecommendListItem = new SupplyThemeItem(entity, null, SupplyThemeListActivity.this);
                                themeItems.add(supplyRecommendListItem);
                                adapter.notifyItemInserted(themeItems.size() -1);
                                noMoreData = true;
                            }
                        }
                        isLoading = false;
                        dismissProgressDialog();
                    }

                    @Override
                    public void failedResponse(int statusCode, String message, Header[] headers) {
                        isLoading = false;
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void makeToast(String text) {

    }


    /**
     * Passes each touch event to the instrumentation hook before normal dispatch, and returns the
     * normal dispatch result unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }


    /**
     * 初始化后检查
     */
    public void postVisibilityCheck(){
        try {
            // Does nothing until every collaborator exists and at least one row is present. The
            // check is then posted with a 500 ms delay, giving RecyclerView time to lay out the
            // rows that were just inserted.
            if (adapter != null && recyclerView != null && !themeItems.isEmpty() && positionGetter != null
                    && layoutManager != null
                    && visibilityCalculator != null) {
                // 延迟检查可见性
                recyclerView.postDelayed(() -> {
                    checkItemVisibility();
                }, 500);
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            Log.e("zs", "initException:"+e.getMessage(), "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
            e.printStackTrace();
        }

    }


    /**
     * 检查RecyclerView中item的可见性
     */
    private void checkItemVisibility() {
            // 检查item可见性
            visibilityCalculator.onScrollStateIdle(positionGetter, 0, 0);
    }

    /**
     * Called when the visibility calculator picks a new active row. It records the row and either
     * starts a player for it or stops the one that belongs to a different row.
     */
    @Override
    public void onActiveViewChangedActive(View itemView, int adapterPosition) {

        // A position stored in the view's tag takes precedence over the adapter position passed
        // in.
        if (itemView.getTag(R.id.position) != null) {
            adapterPosition = (int) itemView.getTag(R.id.position);
        }
        // The same row becoming active again is ignored once an active view exists, so the player
        // is not torn down and rebuilt.
        if (adapterPosition == currentPosition && activeView != null) {
            return;
        }
        currentPosition = adapterPosition;
        // The very first activation starts a player straight away, whatever the scroll state.
        // Later activations only stop the old player here and leave starting to the idle branch
        // below.
        if (activeView == null) {
            activeView = itemView;
            resumeOrSwitchPlayer();
        } else {
            activeView = itemView;
            if (playingPosition != adapterPosition) {
                if (player != null) {
                    player.stop();
                }
            }
        }
        // When the list is idle the switch happens at once. While scrolling it is deferred to
        // onScrollStateChanged reaching idle.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            resumeOrSwitchPlayer();
        }
    }

    /**
     * 恢复或切换播放器
     */
    private void resumeOrSwitchPlayer() {

        // The first branch handles the player that already belongs to the current row. The second
        // replaces the player when the current row has changed. After a switch, playingPosition
        // equals currentPosition, so a second call only takes the resume or start branch.
        if (themeItems != null  ) {
            // The row's getPosition() must equal 0 before the existing player is resumed or
            // restarted.
            if (playingPosition == currentPosition && player != null) {
                if (themeItems.get(currentPosition) != null && themeItems.get(currentPosition).getPosition() == 0) {//先判断类型
                    // resume() is used when getPlayStatus() is true, otherwise start().
                    if (player.getPlayStatus()) {
                        player.resume();
                    }else {
                        player.start();
                    }
                }
            }

            // The old player is destroyed and cleared before playingPosition is updated, because
            // startVideoPlayer builds its player from themeItems.get(playingPosition).
            if (activeView != null  && playingPosition != currentPosition) {
                Log.e("zs", "no-equals", "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");

                if (player != null) {
                    player.onDestroy();
                    player = null;
                }
                playingPosition = currentPosition;

                startVideoPlayer();

            }
        }
    }

    /**
     * 开始播放视频
     */
    private void startVideoPlayer() {
        // Reads the item at playingPosition, not currentPosition. Callers must set playingPosition
        // first.
        SupplyThemeItem supplyThemeItem = themeItems.get(playingPosition);
        // A player is only created when the row's getPosition() is 0 and its first video entry has
        // a non-empty v_url. Otherwise player stays null.
        if (supplyThemeItem != null && supplyThemeItem.getPosition() == 0 && supplyThemeItem.getVideoUrl() != null && supplyThemeItem.getVideoUrl().size() > 0 && supplyThemeItem.getVideoUrl().get(0).v_url != null && !TextUtils.isEmpty(supplyThemeItem.getVideoUrl().get(0).v_url)) {
            try {
                Log.e("zs", "处理播放：" + currentPosition + "-" + activeView.hashCode(), "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
                player = AbstractPlayer.VideoPlayerFactor.createPlayer(this);
                // The video container is found through the active row's nested preview
                // RecyclerView. Only the first preview child receives the player, and its play
                // button is made visible.
                RecyclerView root = ((ThemeVideoImgItem) activeView.findViewById(R.id.rv_video)).findViewById(R.id.preview_group);
                FrameLayout videoView = root.getChildAt(0).findViewById(R.id.video_view);
                ImageView btnVideoPlay = root.getChildAt(0).findViewById(R.id.btn_video_play);
                btnVideoPlay.setVisibility(View.VISIBLE);

                // The container is emptied first so that a player left over from an earlier bind
                // of this recycled view is not stacked under the new one.
                if (videoView.getChildCount() > 0) {
                    videoView.removeAllViews();
                }
                videoView.addView(player);
                // Tapping the video opens the target URL of the item at playingPosition. The
                // position is read at click time, and an empty URL does nothing.
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/supply/activity/SupplyThemeListActivity$5");
                            String targetUrl = themeItems.get(playingPosition).getTargetUrl();
                            if (targetUrl != null && !TextUtils.isEmpty(targetUrl)){
                                PluginWorkHelper.jump(targetUrl);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
                });

                String videoRealUrl = themeItems.get(playingPosition).getVideoUrl().get(0).v_url;
                String videoPicUrl = themeItems.get(playingPosition).getVideoUrl().get(0).pre_url;


                Log.e("zs", "video_url：" + videoRealUrl, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
                player.setVideoURI(Uri.parse(videoRealUrl));
                // The preview image is requested scaled to a px_710 by px_710 square.
                player.setPreSrc(PicUtil.PicUrl4Scale(videoPicUrl, SizeUtil.px(R.dimen.px_710), SizeUtil.px(R.dimen.px_710)));
                player.setIsCirclePlay(false);
                player.setAutoPlay(true);
                player.setSource("supply_theme");

                // start() is called before the state listener is attached, so the listener is not
                // guaranteed to see the first start event.
                player.start();
                player.setOnPlayStateChangedListener(new OnVideoPlayListener() {
                    @Override
                    public void onStart() {
                        player.setVisibility(View.VISIBLE);
                        Log.e("zs", "onstart：", "com/cyrotec/app/mass/supply/activity/SupplyThemeListActivity$6");
                        // If playback begins while the activity is not resumed, it is stopped. The
                        // flag is set so that onResume continues it with resume() rather than
                        // start().
                        if (!isResumed && player != null) {
                            Log.e("zs", "onstop：", "com/cyrotec/app/mass/supply/activity/SupplyThemeListActivity$6");
                            wasPlayingOnPause = true;
                            player.stop();
                        }
                    }

                    @Override
                    public void onPause() {
                        Log.e("zs", "onPause：", "com/cyrotec/app/mass/supply/activity/SupplyThemeListActivity$6");
                    }
                });
            } catch (Exception e) {
                // Any lookup or setup failure is logged. A player created before the failure stays
                // assigned to the field.
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the page index of the row's inner preview gallery. Any index above 0 pauses the
     * video. Index 0 restarts it, but only for the playing row and only when the gallery holds
     * more than one entry. For example, videoSize 3 at position 0 restarts, while videoSize 1
     * gives 0 == 1 - 1 and is skipped.
     */
    @Override
    public void onCurrentPosition(int position, int videoSize) {
        Log.e("zs", "rv -pos：" + position + "---" + videoSize, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
        if (position > 0) {
            if (player != null) {
                player.pause();
            }
        } else if (position == 0 && playingPosition == currentPosition && position != videoSize - 1) {
            if (player != null) {
                player.start();
            } else {
                // With no player yet, a new one is built for playingPosition, which equals
                // currentPosition in this branch.
                startVideoPlayer();
            }
            Log.e("zs", "rv-position：" + playingPosition + "-" + currentPosition, "com/ymt360/app/mass/supply/activity/SupplyThemeListActivity");
        }

    }
    /**
     * Releases the player after the superclass teardown and clears the field, so later callbacks
     * see null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
            player = null;
        }
    }

    /**
     * Reports the key code to instrumentation, then defers to the normal key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * isResumed is cleared before pausing so that a player starting concurrently will stop itself
     * in its onStart listener.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (player != null) {
            // Saves the player's status before pausing, because pause() itself may change what
            // getPlayStatus() returns.
            wasPlayingOnPause = player.getPlayStatus();
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        isResumed = true;
        if (player != null) {
            // Continues with resume() when the saved flag is true, otherwise with start(). Nothing
            // happens if no player exists yet.
            if (wasPlayingOnPause) {
                player.resume();
            } else {
                player.start();
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * These lifecycle overrides only wrap the superclass calls with instrumentation begin and end
     * markers.
     */
    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
