/*
 * Shows a vertical list of supply videos, plays only the item the visibility calculator marks
 * active, and loads more pages as the user scrolls. onCreate reads the supply_id extra and calls
 * loadVideoList, which appends results to the list shared by the adapter and the calculator.
 * postScrollIdleCheck then asks the calculator to pick an active item. The calculator reports that
 * item through onActiveViewChangedActive, which swaps the play icons and, once scrolling is idle,
 * calls playActiveItem to build a new player inside that item's videoLayout. Lifecycle callbacks
 * pause, resume and release this one player.
 */
package com.cyrotec.app.mass.supply.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyActivity;
import com.cyrotec.app.mass.supply.adapter.VisibilityUtilsAdapter;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.manager.VideosLoadMoreCallback;
import com.cyrotec.app.mass.supply.viewItem.VisibilityItem;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.DefaultSingleItemCalculatorCallback;
import com.cyrotec.app.plugin.common.manager.ListItemsVisibilityCalculator;
import com.cyrotec.app.plugin.common.manager.SingleListViewItemActiveCalculator;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.media.video.player.OnVideoPlayListener;
import com.cyrotec.app.plugin.common.util.ItemsPositionGetter;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewItemPositionGetter;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 瀑布流视频浏览页。
 *
 */
@NBSInstrumented
@PageInfo(business = "jishi", pageName = "供应-瀑布流视频浏览页", owner = "张三", pageSubtitle = "")
@Router(path = "search_videos")
@SuppressLint("Registered")
public class VideosPlayerActivity extends SupplyActivity implements VisibilityItem.ItemCallback {

    @Nullable
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * The single player; playActiveItem destroys and rebuilds it whenever a different item starts,
     * instead of reusing it.
     */
    private AbstractPlayer player;
    /**
     * Adapter position of the item last made active, read from the view's R.id.position tag.
     */
    private int activePosition;
    /**
     * Anchor id of the last requested page; a request with the same id is skipped, and since it
     * starts at 0 a first load with id 0 needs it reset.
     */
    private int lastSupplyId = 0;
    /**
     * True between onResume and onPause; a player that starts while this is false is stopped at
     * once.
     */
    private boolean isResumed = false;
    private View currentView; //当前处于激活状态的View

    private VisibilityUtilsAdapter adapter;
    /**
     * Shared by the adapter and the visibility calculator, so rows appended after a load are seen
     * by both.
     */
    private List<VisibilityItem> items = new ArrayList<>();
    private final ListItemsVisibilityCalculator visibilityCalculator = new SingleListViewItemActiveCalculator(
            new DefaultSingleItemCalculatorCallback(), items);

    private ItemsPositionGetter itemsPositionGetter;

    /**
     * Last state reported by the scroll listener; onActiveViewChangedActive starts playback only
     * when this is idle.
     */
    private int scrollState; //滚动的状态

    /**
     * Position whose item owns the current player, -1 before any player exists; comparing it with
     * activePosition decides between restarting and rebuilding.
     */
    private int playingPosition = -1;

    private void playActiveItem() {
        // The active item already owns the player, so it is simply started again, for example
        // after the start listener stopped it.
        if (playingPosition == activePosition && player != null) {
            player.start();
        }
        if (null == currentView) {
            return;
        }
        if (playingPosition == activePosition) { //正在播放直接return
            return;
        }
        // The old player's position is reported against the item it was playing, before
        // playingPosition is overwritten below.
        if (player != null) {
            reportVideoPlay(items.get(playingPosition).getSupplyId(), player.getCurrentDuration(), player.getVideoURI());
            player.onDestroy();
            player = null;
        }
        playingPosition = activePosition;
        Log.e("zs", "处理播放：" + activePosition + "-" + currentView.hashCode(),
                "com/ymt360/app/mass/supply/activity/VideosPlayerActivity");

        //创建播放器
        player = AbstractPlayer.VideoPlayerFactor.createPlayer(this);
        FrameLayout layout = currentView.findViewById(R.id.videoLayout);
        // Clears whatever an earlier player left in this reused layout, so only the new player
        // sits inside it.
        if (layout.getChildCount() > 0)
            layout.removeAllViews();
        layout.addView(player);
        String url = items.get(playingPosition).getVideoUrl();
        String preSrc = items.get(playingPosition).getPreImageUrl();
        player.setVideoURI(Uri.parse(url));
        // The preview URL is scaled using the item's two getItemHeightAndWidth results, with false
        // and true, as dimensions.
        player.setPreSrc(PicUtil.PicUrl4Scale(preSrc, items.get(playingPosition).getItemHeightAndWidth(this, false), items.get(playingPosition).getItemHeightAndWidth(this, true)));
        player.setIsCirclePlay(true);
        player.setAutoPlay(true);
        player.start();
        player.setOnPlayStateChangedListener(new OnVideoPlayListener() {
            @Override
            public void onStart() {
                player.setVisibility(View.VISIBLE);
                // Autoplay can fire after the page has left the foreground; setting wasPlaying
                // lets onResume resume this video.
                if (!isResumed && player != null) { //页面不在前台时不自动播放
                    wasPlaying = true;
                    player.stop();
                }
            }

            @Override
            public void onPause() {

            }
        });
    }

    private void dispatchScrollIdle() {
        // Passes 0 for both visible positions, unlike the scroll listener, which passes the layout
        // manager's real range.
        visibilityCalculator.onScrollStateIdle(itemsPositionGetter, 0, 0);
    }


    /**
     * 加载视频列表
     */
    public void loadVideoList(int excludeSupplyId, int includeSupplyIds) {
        // lastSupplyId is updated before the response arrives, so repeated calls with the same
        // anchor send one request, and a failed load is not retried for that id.
        if (excludeSupplyId != lastSupplyId) {
            lastSupplyId = excludeSupplyId;
            // Requests 10 items after the anchor; the last argument is 1 on the first load and 0
            // for later pages.
            api.fetch(new SearchApi.VideoDetailListRequest(lastSupplyId, 10, includeSupplyIds), new APICallback<SearchApi.VideoDetailListResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, SearchApi.VideoDetailListResponse response) {
                    if (response != null && !response.isStatusError()) {
                        if (response.result != null && items != null) {
                            for (SupplyItemInSupplyListEntity item : response.result) {
                                items.add(new VisibilityItem(item, VideosPlayerActivity.this, VideosPlayerActivity.this));
                                // Each row is announced as it is added, so adapter positions track
                                // items one by one.
                                adapter.notifyItemInserted(items.size() - 1);
                            }
                            // Lets the calculator pick an active item for the new rows, so the
                            // first video can start without any scrolling.
                            postScrollIdleCheck();
                        }
                    }
                    // The progress dialog is dismissed on both the completed and the failed path.
                    dismissProgressDialog();
                }

                @Override
                public void failedResponse(int statusCode, String responseString, Header[] headers) {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 视频播放上报接口
     */
    public void reportVideoPlay(int supplyId, long playTime, String videoUrl) {
        // Only non-negative play times are sent, and the reply is ignored.
        if (playTime >= 0) {
            api.fetch(new SearchApi.VideoPlayRequest(supplyId, videoUrl, playTime), new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {

                }
            });
        }
    }

    public void postScrollIdleCheck() {
        try {
            // Needs everything onCreate sets up; an empty list has nothing to activate.
            if (adapter != null && recyclerView != null && !items.isEmpty() && itemsPositionGetter != null && layoutManager != null) {
                // Posting to the view's queue runs the check after the current callback returns,
                // giving the inserted rows a chance to be laid out.
                recyclerView.post(() -> dispatchScrollIdle());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/VideosPlayerActivity");
            Log.e("zs", "initException:" + e.getMessage(), "com/ymt360/app/mass/supply/activity/VideosPlayerActivity");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tells onResume whether to resume; onPause sets it from the play status, or the start
     * listener sets it when the page is in the background.
     */
    private boolean wasPlaying = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (player != null) {
            // The status is recorded before pausing, so that onResume restarts only a video that
            // was playing.
            wasPlaying = player.getPlayStatus();
            player.pause();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        isResumed = true;
        if (player != null && wasPlaying) {
            player.resume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_player);
        recyclerView = findViewById(R.id.recyclerView);
        View backView = findViewById(R.id.iv_back);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VisibilityUtilsAdapter(this.items);
        recyclerView.setAdapter(adapter);

        backView.setOnClickListener((v) -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        });

        //无限滚动
        recyclerView.addOnScrollListener(new VideosLoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // The next page is anchored on the supply id of the last loaded item.
                loadVideoList(items.get(items.size() - 1).getSupplyId(), 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !items.isEmpty()) {
                    // On idle the calculator gets the real visible range, then the active item is
                    // started; playActiveItem returns early if that item already plays.
                    visibilityCalculator.onScrollStateIdle(itemsPositionGetter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                    playActiveItem();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!items.isEmpty()) {
                    try {
                        // The third argument is the visible count: first 3 and last 5 give 5 - 3 +
                        // 1 = 3.
                        visibilityCalculator.onScroll(itemsPositionGetter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1, scrollState);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/supply/activity/VideosPlayerActivity$1");
                        Log.b("zs", "mListItemVisibilityCalculator error:" + e.getMessage(),
                                "com/cyrotec/app/mass/supply/activity/VideosPlayerActivity$1");
                    }
                }
            }
        });


        // Created before any load is sent, so postScrollIdleCheck's null check passes when results
        // arrive.
        itemsPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, recyclerView);

        if (getIntent().hasExtra("supply_id")) {
            try {
                // The extra arrives as a string and is parsed here; the first load passes 1 as the
                // second argument.
                loadVideoList(Integer.parseInt(getIntent().getStringExtra("supply_id")), 1);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/VideosPlayerActivity");
                ToastUtil.showInCenter("请求数据失败");
                // lastSupplyId starts at 0, so without this reset the fallback loadVideoList(0, 1)
                // would be skipped by the duplicate check.
                lastSupplyId = -1;
                loadVideoList(0, 1);
                e.printStackTrace();
            }
        } else {
            // Without a supply id there is nothing to load, so the page shows a toast and closes.
            ToastUtil.showInCenter("请求异常，请稍后再试");
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player's resources; no play report is sent here.
        if (player != null) {
            player.onDestroy();
            player = null;
        }
    }

    @Override
    public void makeToast(String msg) {

    }

    @Override
    public void onActiveViewChangedActive(View view, int position) {
        // The position comes from the view's R.id.position tag; the position argument is not used.
        final int curPosition = (int) view.getTag(R.id.position);

        if (curPosition == activePosition && currentView != null) {
            return; //同一个播放，直接跳过
        }
        activePosition = curPosition;

        // On the first activation there is no player to stop, so playback starts right away,
        // whatever the scroll state.
        if (currentView == null) {
            currentView = view;
            playActiveItem();
        } else {
            // The old view shows its play icon again before currentView moves to the new view.
            currentView.findViewById(R.id.iv_stand_play).setVisibility(View.VISIBLE);
            currentView = view;
            // The old player is only stopped here; playActiveItem destroys it once the new item
            // starts.
            if (playingPosition != activePosition && player != null) {
                player.stop();
            }
        }
        currentView.findViewById(R.id.iv_stand_play).setVisibility(View.GONE);
        // While a scroll is in progress, starting waits for the listener's idle callback.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playActiveItem();
        }
    }

}
