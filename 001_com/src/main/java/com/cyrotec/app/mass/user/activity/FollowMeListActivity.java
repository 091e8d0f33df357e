/*
 * Shows a paged list of the people who follow the current user, fetched from the user API twenty
 * rows at a time. onResume and pull-to-refresh go back to page 0 and replace the list, while
 * stopping a scroll at the bottom fetches the next page and appends it. Every fetch goes through
 * loadFollowers, which the loading flag limits to one request at a time. Its callback hands each
 * good response to applyFollowList, which fills the shared customers list, advances pageIndex and
 * sets hasMore. Tapping a row opens that person's user card.
 */
package com.cyrotec.app.mass.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user.R;
import com.cyrotec.app.mass.user.UserAuthActivity;
import com.cyrotec.app.mass.user.adapter.FollowMeListAdapter;
import com.cyrotec.app.mass.user.api.UserInfoApi;
import com.cyrotec.app.mass.user.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注我的人列表页面
 */
@NBSInstrumented
@Router(path = "follow_me_list")
@PageInfo(business = "jishi", owner = "李明", pageName = "用户-关注我的人列表页", pageSubtitle = "")
public class FollowMeListActivity extends UserAuthActivity implements SwipeRefreshLayoutWithHeaderView.OnRefreshListener, View.OnClickListener {

    public SwipeRefreshLayoutWithHeaderView refreshLayout;
    public AutoLoadMoreListView listView;
    public FollowMeListAdapter adapter;
    /**
     * One past the last row on screen (firstVisibleItem + visibleItemCount) from the latest scroll
     * callback; read when scrolling stops to decide whether to load more.
     */
    private int lastVisibleItem;
    private Handler handler;
    /**
     * The same list object is given to the adapter in initView and changed in place by
     * applyFollowList, which then notifies the adapter.
     */
    private List<FollowCustomerInfoEntity> customers = new ArrayList<FollowCustomerInfoEntity>();
    /**
     * True from the start of a fetch until its response arrives; loadFollowers, onResume,
     * onRefresh and the scroll listener all skip their work while it is set.
     */
    private boolean loading = false;
    /**
     * pageIndex is the next page to request and grows by one per applied response; pageSize is
     * also the test for whether a page came back full.
     */
    private int pageIndex = 0, pageSize = 20;
    /**
     * Whether a further page may exist; derived from the size of the last page and reset to true
     * on pull-to-refresh.
     */
    private boolean hasMore = true;

    /**
     * Builds a launch intent for this page with no extras.
     */
    public static Intent createIntent(){
        return YmtPluginActivity.newIntent(FollowMeListActivity.class);
    }

    /**
     * initView must run here, before onResume, because loadFollowers uses the handler, refresh
     * layout and list view that it sets up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(FollowMeListActivity.this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(FollowMeListActivity.this, true);
        setContentView(R.layout.activity_follow_me_list);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Each time the page returns to the front, unless a request is still in flight, the list
        // restarts at page 0 and is replaced instead of appended to.
        if (!loading) {
            pageIndex = 0;
            loadFollowers(pageIndex, pageSize, false, false);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Calls made while a request is in flight are dropped. The loading flag is set just before the
     * fetch and cleared when any response, failed or not, arrives.
     */
    private void loadFollowers(final int pageIndex, final int pageSize, final boolean needAppendToLast, final boolean isAutoRefresh){
        if (loading) {
            return;
        }
        // With no network (net type 0) the page shows a toast, stops any refresh spinner after 500
        // ms and returns without fetching; loading stays false so a later call can try again.
        if (NetUtil.getNetType(FollowMeListActivity.this) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            loading = false;
            handler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
            return;
        }
        loading = true;
        // The page number comes from the field this.pageIndex, not from the argument; every caller
        // in this class passes the field, so the two match.
        UserInfoApi.FollowMeListRequest request = new UserInfoApi.FollowMeListRequest(this.pageIndex, pageSize);

        api.fetch(request, new IAPICallback<UserInfoApi.FollowMeListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                // Cleared, and the spinner stopped, before any check, so a failed or rejected
                // response still unblocks later fetches and leaves the list as it was.
                loading = false;
                refreshLayout.setRefreshing(false);
                // Only a non-null response to this request type, with a non-null body that is not
                // a status error, updates the list and the title.
                if (request instanceof UserInfoApi.FollowMeListRequest && response != null) {
                    UserInfoApi.FollowMeListResponse responseData = (UserInfoApi.FollowMeListResponse) response.responseData;
                    if (responseData != null && !responseData.isStatusError()) {
                        // Every caller in this class passes false for isAutoRefresh, so
                        // onFollowListFetched runs on each good response.
                        if (!isAutoRefresh) {
                            onFollowListFetched(responseData);
                        }
                        applyFollowList(responseData, needAppendToLast);
                        // The title shows the server's total, e.g. a total of 35 gives 关注我的人(35),
                        // which can be larger than the number of rows loaded so far.
                        setTitleText("关注我的人" + "(" + responseData.total + ")");
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        });
    }

    private void onFollowListFetched(UserInfoApi.FollowMeListResponse followList) {
    }

    /**
     * Takes the response as the base interface and casts it, so callers must pass a
     * FollowMeListResponse.
     */
    private void applyFollowList(IAPIResponse response, boolean needAppendToLast) {
        UserInfoApi.FollowMeListResponse responseData = (UserInfoApi.FollowMeListResponse) response;
        loading = false;

        // Replaces rather than appends when asked to, or when this is the first page, so a page-0
        // response never stacks on old rows.
        if (!needAppendToLast || pageIndex == 0) {
            this.customers.clear();
        }

        if (responseData.result != null) {
            customers.addAll(responseData.result);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Advances only after a response has been applied, so a failed fetch asks for the same
        // page again.
        pageIndex++;

        // A page counts as the last unless it came back exactly full: 20 rows with pageSize 20
        // keep hasMore true, while 7 rows or a null result set it false and turn off load-more on
        // the list.
        hasMore = false;

        if (responseData.result != null) {
            hasMore = responseData.result.size() != pageSize ? false : true;
        }

        listView.setLoadMoreEnable(hasMore);
        refreshLayout.setRefreshing(false);
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        listView = (AutoLoadMoreListView) findViewById(R.id.lv_recents);
        adapter = new FollowMeListAdapter(this.customers, FollowMeListActivity.this);

        // The empty view is cast straight to TextView, so R.id.empty must be a TextView in the
        // layout.
        View emptyView = findViewById(R.id.empty);
        TextView tvEmpty = (TextView)emptyView;
        tvEmpty.setText(Html.fromHtml("暂无关注你的人"));
        listView.setEmptyView(emptyView);

        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (loading) {
                    return;
                }
                // Next-page loading is checked only once scrolling has come to rest.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    // 判断滚动时停止
                    if (adapter != null && adapter.getCount() > 0) {
                        // The visible range must reach one position past the adapter's rows: with
                        // 20 rows, lastVisibleItem must be at least 21, e.g. first visible row 12
                        // with 9 rows on screen.
                        if (lastVisibleItem >= adapter.getCount() + 1
                                && hasMore) {
                            loadFollowers(pageIndex, pageSize, true, false);
                        }
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hashCode();
                // Fast repeated taps are dropped before the instrumentation enter call, so this
                // path needs no matching exit call.
                if(XClickUtil.isFastDoubleClick()){
                    return;
                }
                NBSActionInstrumentation.onItemClickEnter(view, position);
                // Positions at or past the end of customers, e.g. 20 when there are 20 rows, are
                // ignored; exit is still called to pair with the enter above.
                if (position >= customers.size()) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                StatServiceUtil.trackEvent("click_follow_list_item","","");
                // Opens the user card for the tapped person's client_customer_id, passing the
                // current page name.
                PluginWorkHelper.showUserCard(customers.get(position).client_customer_id, BaseYMTApp.getApp().getCurrentPageName(), "");
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        setTitleText("关注我的人");
        // The no-network branch of loadFollowers posts to this handler, so it must exist before
        // the first load in onResume.
        handler = new Handler();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page 0 and turns load-more back on before fetching, unless
        // a request is still in flight.
        if (loading) {
            return;
        }
        pageIndex = 0;
        hasMore = true;
        loadFollowers(pageIndex, pageSize, false, false);
    }

    @Override
    public void onClick(View v) {
        // Debounces by this activity's hash code and the view, then only logs the click.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/user/activity/FollowMeListActivity");
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The remaining lifecycle overrides only wrap the super call in instrumentation begin and end
     * hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

}
