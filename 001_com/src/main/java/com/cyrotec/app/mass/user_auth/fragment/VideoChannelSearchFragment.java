/*
 * Shows a paged, pull-to-refresh list of video entries, with a search bar that opens a search page
 * and a back button that finishes the host activity. onCreateView inflates the layout once and
 * wires the views in initView. Becoming visible, pulling to refresh, or stopping a scroll on the
 * last item all lead to requestList, which fetches a page and hands a successful result to
 * handleListResponse. The shared fields loading, hasMore, pageIndex and requestGeneration
 * coordinate these paths: loading blocks overlapping load-more requests, and the generation
 * counter makes callbacks from superseded requests return without touching the list.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.cyrotec.app.mass.user_auth.R;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.activity.VideoChannelActivity;
import com.cyrotec.app.mass.user_auth.adapter.VideoChannelSearchAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.linstener.VideoChannelListRefreshListener;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.validation.constraints.NotNull;

@PageInfo(business = "jishi", owner = "王小明",
        pageName = "内容-小视频搜索频道", pageSubtitle = "")
@NBSInstrumented
public class VideoChannelSearchFragment extends YmtPluginFragment implements View.OnClickListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener {
    /**
     * Argument key for fragmentType, whose value is later sent as the stats "position" and passed
     * to hideRedDot.
     */
    public static String FRAGMENT_TYPE = "fragment_type";
    private static String URL_KEY = "url";

    private UnBinder unBinder;
    private ImageView backButton;//返回按钮
    private View rootView;

    private GifView loadingGif;

    private LinearLayout loadingLayout, searchLayout;
    private TextView searchText;
    private SwipeRefreshLayoutWithHeaderView swipeRefreshLayout;//下拉刷新 和 加载更多
    private RecyclerView recyclerView;
    @Nullable
    VideoChannelSearchAdapter adapter;
    @Nullable
    private VideoChannelListRefreshListener refreshListener;

    private long userId;
    @Nullable
    String fragmentType;
    @Nullable
    private String url;
    /**
     * Accumulated rows across pages, handed to the adapter in initView and then changed in place
     * by handleListResponse before each notifyDataSetChanged.
     */
    private List<TreasureListEntity> entities = new ArrayList<>();
    boolean loading = false;
    /**
     * Next page number to request; reset to 0 by loadFirstPage and onRefresh and raised by one per
     * handled response, so after the first page arrives it is 1 and the next load-more asks for
     * page 1.
     */
    private int pageIndex = 0;
    /**
     * Sent with every request; nothing compares the size of the returned page against it.
     */
    int pageSize = 20;
    @Nullable
    LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll event and checked against the adapter item count when scrolling
     * stops.
     */
    int lastVisiblePosition;
    /**
     * Becomes false once a page comes back null or empty, which stops load-more and the footer
     * until loadFirstPage or onRefresh sets it back to true.
     */
    boolean hasMore = true;
    @Nullable
    private Handler handler;

    private String loadType = "load";
    private String refreshType = "refresh";
    private String loadMoreType = "load_more";
    private int scrollPosition = 0;
    /**
     * Raised for each request that passes the load-more guard; each callback captures its own
     * value and compares it with this field.
     */
    private int requestGeneration = 0;

    private int listState, savedListState;

    /**
     * Builds the arguments that initData reads back under the same two keys.
     */
    public static Bundle getBundle(String fragmentType, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TYPE, fragmentType);
        bundle.putString(URL_KEY, url);
        return bundle;
    }

    /**
     * Stores the area code as text under the fragment type key only, so initData leaves url null
     * for fragments built this way.
     */
    public static Bundle createArgs(int areaCode) {
        final Bundle result = new Bundle();
        result.putString(FRAGMENT_TYPE, String.valueOf(areaCode));
        return result;
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            fragmentType = arguments.getString(FRAGMENT_TYPE);
            url = arguments.getString(URL_KEY);
        }
    }

    /**
     * Runs only from the request callback, after that callback has already checked the status, and
     * casts the response to the list response type to get the rows.
     */
    private void handleListResponse(IAPIResponse response, boolean isLoadMore) {
        List<TreasureListEntity> datas;
        datas = ((UserInfoApi.VideoChannelSearchListResponse) response).getResult();

        loading = false;
        if(getAttachActivity()!=null&&getAttachActivity() instanceof YmtPluginActivity) {
            ((YmtPluginActivity)getAttachActivity()).dismissProgressDialog();
        }

        if (response.isStatusError()) {
            return;
        }

        // A first-page or refresh request replaces the list instead of appending, as does any
        // response while pageIndex is still 0.
        if (!isLoadMore || this.pageIndex == 0) {//是第一页，那就不是loadMore操作
            entities.clear();
        }

        loadingLayout.setVisibility(View.GONE);

        TextView vLoadingText = rootView.findViewById(R.id.tv_loading);
        vLoadingText.setVisibility(View.GONE);

        // Only an empty first page shows the empty message; an empty later page leaves the
        // existing rows visible.
        if (this.pageIndex == 0 && (datas == null || datas.size() == 0)) {//第一页没有拿到数据，显示空视频
            loadingLayout.setVisibility(View.GONE);
            vLoadingText.setVisibility(View.VISIBLE);
            vLoadingText.setText(Html.fromHtml("暂无最新动态"));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (datas != null) {
            entities.addAll(datas);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Advances even when the page was empty, so the next request would skip past it.
        pageIndex++;

        // Example: a page of 0 rows sets hasMore false and the next line hides the footer; a page
        // of 5 rows keeps hasMore true even though fewer than pageSize came back.
        hasMore = (datas != null && datas.size() > 0);

        if (adapter != null && !hasMore) {
            adapter.setFooterViewEnabled(false);
        }
        this.loading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 只添加列表中尚未存在的数据
     * @param list
     */
    private void addUniqueEntities(List<TreasureListEntity> list) {
        // Appends only entities not already present by equals, so duplicates inside list also
        // collapse because earlier additions are seen by later checks. Each check scans the whole
        // list.
        if (list == null) {
            return;
        }

        if (entities == null) {
            entities = new ArrayList<>();
        }
        for (TreasureListEntity entity : list) {
            int count = Collections.frequency(entities, entity);
            if (count < 1) {
                entities.add(entity);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscription released in onDestroy.
        unBinder = RxEvents.getInstance().binding(this);

    }

    /**
     * 从第一页开始加载列表数据
     */
    public void loadFirstPage() {
        // Resets paging and requests page 0 as a plain load, so the response clears the list
        // before adding rows.
        pageIndex = 0;
        hasMore = true;
        requestList(0, pageSize, false, loadType, fragmentType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page 0 every time the fragment becomes visible, replacing what was shown.
        if(isVisibleToUser) {
            loadFirstPage();
        }
    }

    public void initView(View view) {
        initData();
        swipeRefreshLayout = (SwipeRefreshLayoutWithHeaderView) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        swipeRefreshLayout.setOnRefreshListener(this);

        TextView vLoadingText = view.findViewById(R.id.tv_loading);
        vLoadingText.setText(Html.fromHtml("正在加载最新动态"));

        loadingLayout = view.findViewById(R.id.ll_loading);
        loadingGif = view.findViewById(R.id.loading_image);
        loadingGif.setGifResource(R.raw.loding);

        // Both the layout manager and the adapter take the application's current activity as their
        // context.
        layoutManager = new LinearLayoutManager(BaseYMTApp.getInstance().getCurrentActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoChannelSearchAdapter(BaseYMTApp.getInstance().getCurrentActivity(), layoutManager, fragmentType);
        recyclerView.setAdapter(adapter);
        adapter.updateData(entities);
        adapter.setFooterViewEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Scroll checks skip any request while one is in flight or after an empty page.
                if (loading) {//正在请求数据
                    return;
                }

                if (!hasMore) {//没有更多数据了，无需继续了
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动
                    if (!hasMore) {
                        return;
                    }

                    // With one or no adapter items no load-more starts. Otherwise, with 21 items
                    // (positions 0 to 20), a last visible position of 20 gives 21, which equals
                    // the count, so the next page is requested.
                    if (adapter.getItemCount() <= 1) {
                        return;
                    }
                    //到了最后一个item，开始加载下一页的数据
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        requestList(pageIndex, pageSize, true, loadMoreType, fragmentType);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the last visible position current so the idle check can compare it with
                // the item count.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The footer turns on for downward scrolls while more pages may exist and is
                // turned off again when a page comes back empty.
                if (dy > 0) {//向下滚动
                    if (hasMore) {//还有数据的时候才显示loading底部
                        adapter.setFooterViewEnabled(true);
                    }
                }
            }


        });
        handler = new Handler();
        searchLayout = view.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        searchText = view.findViewById(R.id.search_text);
        searchText.setOnClickListener(this);
        backButton = view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two separate debounce checks both have to pass before the host activity is
                // finished.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    return;
                }
                getAttachActivity().finish();
            }
        });
    }



    @Override
    public void onDestroy() {
        // The event subscription is released before the base class tears down.
        if (null != unBinder && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
        super.onDestroy();

        if (adapter != null) {
            adapter = null;
        }
    }


    /**
     * @param pageIndex             页码
     * @param pageSize
     * @param isLoadMore
     * @param functionName 触发操作的动作名（下拉刷新或者加载更多）
     * @param position     触发请求的位置
     */
    private void requestList(int pageIndex, int pageSize, final boolean isLoadMore, String functionName, String position) {
        // The stats event fires before any guard, so skipped and offline requests are still
        // recorded.
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + isLoadMore, "function", functionName, "position", position);

        userId = UserInfoManager.getInstance().getCustomerId();

        // Overlapping load-more requests are dropped, not queued. A first-page request replaces any
        // request in flight, whose response is then ignored. userId above is still refreshed even
        // when the request is skipped.
        if (loading && isLoadMore) {//正在请求数据
            return;
        }
        // Taken before the network check, so even an offline attempt makes any older in-flight
        // response stale.
        final int generation = ++requestGeneration;

        // 0 表示当前没有网络
        if (NetUtil.getNetworkType(getAttachActivity()) == 0 && swipeRefreshLayout != null) {
            // Offline: shows a toast, clears loading, and after 500 ms stops the refresh spinner
            // if it is still spinning.
            ToastUtil.show("当前无网络链接请检查");
            loading = false;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout.isRefreshing()) {//下拉刷新，加载完数据，使得loading的缓冲圆圈消失
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 500);
            return;
        }

        //发送请求
        this.loading = true;

        // Only pageIndex and pageSize go into the request; functionName and position only feed
        // stats and the red-dot call.
        api.fetch(new UserInfoApi.VideoChannelSearchListRequest(pageIndex, pageSize), new IAPICallback<UserInfoApi.VideoChannelSearchListResponse>() {
            @Override
            public void completedResponse(IAPIRequest<UserInfoApi.VideoChannelSearchListResponse> req, DataResponse<UserInfoApi.VideoChannelSearchListResponse> rsp) {
                // A newer request has started since this one, so its result is dropped.
                if (generation != requestGeneration) {
                    return;
                }
                if (req instanceof UserInfoApi.VideoChannelSearchListRequest) {
                    if (rsp == null) {
                        return;
                    }

                    UserInfoApi.VideoChannelSearchListResponse response = rsp.responseData;
                    // Success goes through handleListResponse; an error or missing body only
                    // clears loading and the spinner and keeps the current rows.
                    if (response != null && !response.isStatusError()) {
                        handleListResponse(response, isLoadMore);


                        // After a successful page, the host activity is told to hide the red dot
                        // for this fragment's type.
                        if (getAttachActivity() != null && getAttachActivity() instanceof VideoChannelActivity) {
                            ((VideoChannelActivity) getAttachActivity()).hideRedDot(position);
                        }
                    } else {//出错情况
                        loading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest<UserInfoApi.VideoChannelSearchListResponse> req, DataResponse<UserInfoApi.VideoChannelSearchListResponse> rsp) {

            }
        });
    }



    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
        // The root view is built once and reused; on later calls it is detached from its old
        // parent first, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_channel_search_list, container, false);
            initData();
            initView(rootView);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh resets paging the same way as loadFirstPage, with only the stats name
        // differing.
        pageIndex = 0;
        hasMore = true;
        requestList(0, pageSize, false, refreshType, fragmentType);
    }

    /**
     * 外部调用，添加headerView
     */
    public void addHeaderView(View view) {
        // Checks recyclerView rather than adapter; both are set together in initView and adapter
        // is nulled in onDestroy.
        if (view != null && recyclerView != null) {
            adapter.addHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 外部调用，删除headerView
     */
    public void removeHeaderView(View view) {
        if (view != null && recyclerView != null) {
            adapter.removeHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    public void setRefreshListener(VideoChannelListRefreshListener listener) {
        // Keeps only the first listener; if the adapter does not exist yet, the listener is stored
        // but not passed on to it.
        if (refreshListener == null) {
            this.refreshListener = listener;
            if (adapter != null) {
                adapter.setListRefreshListener2(listener);
            }
        }
    }


    @Override
    public void onClick(View v){
        // Same two debounce checks as the back button.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            return;
        }
        // A click on the container or on the text opens the same search page after recording one
        // stats event.
        switch (v.getId()) {
            case R.id.search_layout://搜索栏容器被点击
            case R.id.search_text://搜索框被点击
                StatServiceUtil.trackEvent("video_channel", "function", "go_search");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=business_circle_search_suggest&source=search_video");
                break;
        }
    }
}
