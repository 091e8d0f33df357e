/*
 * Shows a paged list of supply quotes. initViews builds the presenter and asks for the first page
 * at offset 0, and the presenter answers through showQuotes or supplyDataGetError. On a refresh,
 * showQuotes rebuilds supplyItems with up to three header rows followed by the results, records
 * headerCount, and posts it on the "gif_quotes_broadcast" event once the main thread is idle.
 * Later scroll-idle events post the first fully visible position on the same event, raised to at
 * least headerCount. Load-more asks for the next page only while the response's next field is 1,
 * and the offset grows by PAGE_SIZE after each response.
 */
package com.cyrotec.app.mass.supply.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyActivity;
import com.cyrotec.app.mass.supply.adapter.QuotesAdapter;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.presenter.QuotesPresenter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.ui.button.BackToTopButton;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

@Router(path = "quoter_broadcast")
@PageInfo(business = "jishi", owner = "张三", pageName = "热门-产地联播", pageSubtitle = "")
@NBSInstrumented
public class QuotesBroadcastActivity extends SupplyActivity implements QuotesPresenter.IView,
        LoadMoreRecyclerView.OnLoadMoreListener, View.OnClickListener, MessageQueue.IdleHandler {

    /**
     * Used as the request size and also as the step added to loadOffset after every non-null
     * response, so offsets run 0, 20, 40 and so on.
     */
    public static final int PAGE_SIZE = 20;

    private QuotesAdapter adapter;

    private QuotesPresenter presenter;

    private BackToTopButton backToTopButton;

    private LoadMoreRecyclerView recyclerView;
    private LinearLayout statusBarContainer;

    /**
     * The whole list is handed to the adapter on each update, with header rows first and then the
     * result rows.
     */
    List<SupplyItemInSupplyListEntity> supplyItems = new ArrayList<>();

    /**
     * Offset for the next request. It starts at 0 and grows by PAGE_SIZE after every non-null
     * response, including a refresh.
     */
    private int loadOffset = 0;

    /**
     * Number of header rows at the top of supplyItems, set on each refresh. It stays -1 until
     * then, so onScrolled leaves any position of -1 or more unchanged.
     */
    private int headerCount = -1;

    /**
     * Holds the response's next field. It starts at 1, so the first load-more is allowed.
     */
    private int nextPage = 1;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes the touch to the gesture instrumentation before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initViews() {
        statusBarContainer = findViewById(R.id.v_container_status_bar);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // Top padding equal to the status bar height keeps the container's content below the
        // status bar.
        statusBarContainer.setPadding(0, statusBarHeight, 0, 0);
        backToTopButton = findViewById(R.id.button_back_to_top);
        backToTopButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        presenter = new QuotesPresenter(this);
        // Requests the first page as a refresh, and the response arrives in showQuotes, which adds
        // the header rows.
        presenter.fetchQuotes(true, loadOffset, PAGE_SIZE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new QuotesAdapter(this, layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (recyclerView != null) {
            // Enables load-more with this activity as the listener, so reaching the end calls
            // onLoadMore.
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.initLoadMore(this);
        }


    }

    @Override
    public void onClick(View v) {
        // Returns before the enter hook, so a debounced click is neither handled nor recorded.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/activity/QuotesBroadcastActivity");
        if (v.getId() == R.id.button_back_to_top) {
            if (recyclerView != null) {
                // Jumps to the first row and hides the button at once; onScroll shows it again
                // once the ninth row is visible.
                recyclerView.scrollToPosition(0);
                backToTopButton.setVisibility(View.GONE);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_broadcast);

        StatusBarUtil.setColor(this, getResources().getColor(com.cyrotec.app.plugin.common.R.color.white), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, false);

        getTitleBar().setBackgroundResource(com.cyrotec.app.plugin.common.R.color.white);
        getTitleBar().setWhiteStyle();
        getTitleBar().setTitleText("产地联播");

        loadOffset = 0;
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        // Requests another page only while the last response said next is 1. Otherwise it just
        // stops the load-more indicator, so the list stops growing.
        if (nextPage == 1) {
            presenter.fetchQuotes(false, loadOffset, PAGE_SIZE);
        } else {
            recyclerView.loadMoreComplete();
        }

    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onScroll(RecyclerView rv, int dx, int dy) {
        if (rv.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            // Positions start at 0: a last visible position of 7 hides the button and 8 shows it.
            if (lastPosition >= 8) {
                backToTopButton.setVisibility(View.VISIBLE);
            } else {
                backToTopButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int newState) {
        // Posts only when scrolling has settled into the idle state, not on each frame.
        if (rv.getLayoutManager() != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Rows above the headers are replaced by headerCount. For example, with 3 headers,
            // position 0 posts 3 and position 10 posts 10. A NO_POSITION value of -1 is also
            // raised when headerCount is at least 0.
            int firstVisibleItemPosition = firstCompletelyVisibleItemPosition < headerCount ? headerCount : firstCompletelyVisibleItemPosition;
            RxEvents.getInstance().post("gif_quotes_broadcast", firstVisibleItemPosition);
        }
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
    public void showQuotes(boolean refresh, SearchApi.SearchSupplyResponse result) {
        if (result != null) {

            // Stored before any other step, so it governs the next onLoadMore even when the result
            // list is empty.
            nextPage = result.next;
            if (refresh) {
                // A refresh drops all previous rows, headers included, before building new ones.
                if (!supplyItems.isEmpty()) {
                    supplyItems.clear();
                }
                //热词组件
                if (result.search_guide != null && !result.search_guide.isEmpty()) {
                    // Only the first guide entry is used, and only when it has nodes.
                    SupplyItemInSupplyListEntity item = result.search_guide.get(0);
                    if (item != null) {
                        if (item.nodes != null && !ListUtil.isEmpty(item.nodes)) {
                            item.style = "VIEW_TYPE_HEADER_HOTWORD_STYLE";
                            supplyItems.add(item);
                        }
                    }
                }
                //广告位
                if (result.ad_post_id > 0) {
                    SupplyItemInSupplyListEntity item = new SupplyItemInSupplyListEntity();
                    item.shop_id = result.ad_post_id;
                    item.style = "VIEW_TYPE_HEADER_SEARCH_BANNER_STYLE";
                    supplyItems.add(item);
                }

                // This list header row is always added, so headerCount after a refresh is between
                // 1 and 3.
                SupplyItemInSupplyListEntity searchHeaderItem = new SupplyItemInSupplyListEntity();
                searchHeaderItem.style = "VIEW_TYPE_SEARCH_LIST_HEADER_STYLE";
                searchHeaderItem.title = result.title;

                supplyItems.add(searchHeaderItem);

                headerCount = supplyItems.size();
                // 主线程空闲时发送列表头部数量
                Looper.myQueue().addIdleHandler(this);

            }

            // On a refresh the results go after the headers; on load-more they are appended after
            // the existing rows.
            if (result.result != null && !ListUtil.isEmpty(result.result)) {
                supplyItems.addAll(result.result);
            }

            // The offset grows even when no results came back.
            loadOffset += PAGE_SIZE;
            adapter.updateData(supplyItems);
            // Clears the load-more indicator so the next scroll to the end can trigger onLoadMore
            // again.
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void supplyDataGetError() {
        if (recyclerView != null) {
            // loadOffset and nextPage are unchanged on failure, so a retry asks for the same
            // offset.
            recyclerView.loadMoreFailed();
        }
    }

    @Override
    public boolean queueIdle() {
        RxEvents.getInstance().post("gif_quotes_broadcast", headerCount);
        // Returning false removes this handler after one run, so each registration posts exactly
        // once.
        return false;
    }
}
