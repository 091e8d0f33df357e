/*
 * Shows the user's own short videos in a two-column staggered grid and pages through them with a
 * string cursor, lastDynamicId. Pull-to-refresh and becoming visible reset the cursor to "0".
 * Those paths and reloadData fetch with isLoadMore false, so the returned page replaces the list.
 * Reaching the bottom of the grid, or onLoadMore, fetches the page after the last item's
 * dynamic_id and appends it. fetchData sends the request and showResult merges the page into
 * treasureList, refreshes the adapter, moves the cursor and clears the isLoading flag that blocks
 * overlapping requests. The view tree is built once in initView and reused by later onCreateView
 * calls.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.VideoChannelActivity;
import com.cyrotec.app.mass.user_auth.adapter.VideoChannelListAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.linstener.VideoChannelListRefreshListener;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

@PageName("小视频频道")
@PageID("sub_video_normal")
@NBSInstrumented
public class VideoChannelMineFragment extends YmtPluginFragment implements AutoLoadMoreListView.OnLoadMoreListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener,View.OnClickListener {

	/**
	 * Inflated once and cached, so a later onCreateView returns the same tree with its list,
	 * adapter and scroll state intact.
	 */
	private View rootView;
	private SwipeRefreshLayoutWithHeaderView refreshLayout;
	/**
	 * Backing list shown by the adapter; showResult either clears it or appends to it depending on
	 * the cursor and load mode.
	 */
	private List<TreasureListEntity> treasureList = new ArrayList<>();

    private static String URL_ARG_KEY = "url";
    public static String TYPE_ARG_KEY = "fragment_type";
    public static String TITLE_ARG_KEY = "fragment_title";
    @Nullable
    private String fragmentType;
    /**
     * Static, so the title read by the most recently initialized instance is the one every
     * instance sees.
     */
    public static String title;
    /**
     * Set only after the offline check passes, and reset on every response path, so at most one
     * page request is in flight.
     */
    private boolean isLoading = false;

    private int pageSize = 20;
	/**
	 * Becomes false when a page comes back empty; this stops scroll-triggered loading and hides
	 * the footer until onRefresh sets it back to true.
	 */
	private boolean hasMore = true;

    @Nullable
    private VideoChannelListAdapter adapter;
    // "0" 表示从第一页开始加载
    @Nullable
	private String lastDynamicId;
    private RecyclerView recyclerView;
    @Nullable
    private StaggeredGridLayoutManager layoutManager;
    @Nullable
    private int[] lastVisiblePositions;
    @Nullable
    private int[] firstVisiblePositions;

    /**
     * 每次新页面打开都是"load"; 每次下拉刷新都是"refresh"; 每次上拉加载都是"load_more";
     */
    private String LOAD_TYPE = "load";
    private String REFRESH_TYPE = "refresh";
    private String LOAD_MORE_TYPE = "load_more";

    private UnBinder unBinder;
    private GifView loadingGif;
    private int firstVisibleItem = 0;
    /**
     * Largest last-visible adapter position across all spans, updated in onScrolled and compared
     * with the item count when scrolling stops.
     */
    private int lastVisibleItem = 0;
    private LinearLayout loadingLayout;
    @Nullable
    private Handler handler;

    public static final int PAGE_REQUEST_CODE = 1998;

    @Nullable
    private VideoChannelListRefreshListener refreshListener;
    /**
     * Needs at least one element, because it seeds from positions[0]; e.g. first positions [4, 3]
     * give 3.
     */
    private int findMinPosition(int[] positions) {
        int minPosition = positions[0];

        for (int value : positions) {
            if (value < minPosition) {
                minPosition = value;
            }
        }
        return minPosition;
    }

    /**
     * With two spans a last-visible array such as [18, 19] gives 19, the lowest visible row across
     * both columns.
     */
    private int findMaxPosition(int[] positions) {
        int max = positions[0];

        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public static Bundle getBundleWithType(int fragmentType) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_ARG_KEY, fragmentType);
        return bundle;
    }

    /**
     * Returns the text before the first "?", or the whole string when there is none; e.g.
     * "a/b?x=1" gives "a/b".
     */
    private String stripQuery(String url) {
        String[] segments = url.split("\\?");
        return segments[0];
    }
    /**
     * The cursor is copied before the request so the success path can put it back. showResult then
     * decides append versus replace by the cursor the request was sent with.
     */
    private void fetchData(final boolean isLoadMore) {
        if (isLoading) {
            return;
        }
        // 无网络时提示并延迟收起刷新状态
        if (NetUtil.getNetworkType(getAttachActivity()) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            isLoading = false;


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
        isLoading = true;
        final String requestDynamicId = lastDynamicId;

        // The request carries the current cursor: "0" asks for the first page, and any other value
        // asks for items after that dynamic_id.
        api.fetch(new UserInfoApi.GetVideoMineListRequest(lastDynamicId), new IAPICallback<UserInfoApi.GetVideoMineListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                // Callbacks for other request types are ignored, and they leave isLoading as it
                // is.
                if (!(request instanceof UserInfoApi.GetVideoMineListRequest))
                    return;
                if (response == null) {
                    isLoading = false;
                    refreshLayout.setRefreshing(false);
                    return;
                }
                UserInfoApi.GetVideoMineListResponse  res = (UserInfoApi.GetVideoMineListResponse) response.responseData;
                // A successful page also clears the host activity's red dot for this fragment
                // type, when the host is a VideoChannelActivity.
                if (res != null && !res.isStatusError()) {
                    List<TreasureListEntity> dataList = res.result;
                    lastDynamicId = requestDynamicId;
                    showResult(dataList, isLoadMore);
                    if(getAttachActivity() != null && getAttachActivity() instanceof VideoChannelActivity) {
                        ((VideoChannelActivity)getAttachActivity()).hideRedDot(fragmentType);
                    }
                } else {
                    // A failed or error-status response only resets the flag and the spinner, so
                    // the list and cursor keep their previous values.
                    isLoading = false;
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        });
    }

    /**
     * Returns the text after the first "?" up to any second "?", or null when the URL has none;
     * e.g. "a?x=1" gives "x=1".
     */
    @Nullable
    private String getQuery(String url) {
        String[] segments = url.split("\\?");
        if (segments.length == 1) {
            return null;
        }
        return segments[1];
    }


    /**
     * Keeps the first occurrence of each element by equals and hashCode, in the original order,
     * and rewrites the given list in place; e.g. [A, B, A] becomes [A, B].
     */
    public static void removeDuplicates(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element)) {
                newList.add(element);
            }
        }
        list.clear();
        list.addAll(newList);
    }
    /**
     * Called on every successful fetch and by replaceItems, and is the only place that advances
     * the cursor and sets hasMore.
     */
    private void showResult(List<TreasureListEntity> dataList, boolean isLoadMore) {
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (getAttachActivity() != null) {
            DialogHelper.dismissDialog();
        }
        // Appends only for a load-more with a real cursor. A load-more that reaches here with
        // cursor "0" replaces the list instead, like a refresh.
        if (isLoadMore && !"0".equals(lastDynamicId)) {
            //追加
        } else {
            treasureList.clear();
        }

        TextView hintTextView = rootView.findViewById(R.id.tv_service_emptyview);
        hintTextView.setVisibility(View.GONE);
        // The empty-state hint appears only for a first-page load that returned nothing, never for
        // an empty load-more.
        if (("0").equals(lastDynamicId) && (dataList == null || dataList.size() == 0)) {
            hintTextView.setText(Html.fromHtml("暂无内容"));
            hintTextView.setVisibility(View.VISIBLE);
        }

        if (dataList != null) {
            treasureList.addAll(dataList);
        }


        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (treasureList.size() > 0) {
            // Example: if the list now ends with an item whose dynamic_id is "812", the next
            // load-more asks for items after "812". An empty list falls back to "0".
            lastDynamicId = treasureList.get(treasureList.size() - 1).dynamic_id;

        } else {
            lastDynamicId = "0";
        }
        // A page with any items keeps loading enabled. An empty page turns it off and hides the
        // footer.
        hasMore = (dataList != null && dataList.size() > 0);
        if (adapter != null && !hasMore) {
            adapter.setFooterViewEnabled(false);
        }
        refreshLayout.setRefreshing(false);
        isLoading = false;
    }



    /**
     * Packs the fragment type and URL under the keys read back by initData and the URL key.
     */
    public static Bundle getBundle(String fragment_type, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_ARG_KEY, fragment_type);
        bundle.putString(URL_ARG_KEY, url);
        return bundle;
    }

    public static Bundle getBundle(String fragment_type, String url, String fragment_title) {
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_ARG_KEY, fragment_type);
        bundle.putString(URL_ARG_KEY, url);
        bundle.putString(TITLE_ARG_KEY, fragment_title);
        return bundle;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Must run before the adapter is built in initView, because the adapter receives fragmentType.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            fragmentType = args.getString(TYPE_ARG_KEY);
            title = args.getString(TITLE_ARG_KEY);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy or onDetach; the isUnbind check keeps it from
        // being unbound twice.
        unBinder = RxEvents.getInstance().binding(VideoChannelMineFragment.this);

    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_channel_mine, container, false);
            initView(rootView);
        } else {
            // A cached view still attached to an old container must be detached first, since
            // Android will not add a view that already has a parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    public List<TreasureListEntity> getTreasureList(){
        return this.treasureList;
    }

    public void reloadData() {
        fetchData(false);
    }

    /**
     * An empty or null list is ignored, so the current items stay. Otherwise the list is cleared
     * and the new items go through showResult, which also sets the cursor to the last item's id.
     */
    public void replaceItems(List<TreasureListEntity> dataList) {
        if(dataList==null||dataList.size()<=0){
            return;
        }
        this.treasureList.clear();
        showResult(dataList,false);
    }

    /**
     * Only the first listener is kept. It is passed to the adapter immediately if the adapter
     * already exists.
     */
    public void setRefreshListener(VideoChannelListRefreshListener refreshListener){
        if(this.refreshListener==null){
            this.refreshListener = refreshListener;
            if(this.adapter!=null){
                this.adapter.setRefreshListener(refreshListener);
            }
        }
    }


    /**
     * recyclerView being non-null shows initView has run, which is also when the adapter is
     * created.
     */
    public void addHeaderView(View headerView) {
        if (headerView != null && recyclerView != null) {
            adapter.addHeaderView(headerView);
            adapter.notifyDataSetChanged();
        }
    }
    public void removeHeaderView(View headerView) {
        if (headerView != null && recyclerView != null) {
            adapter.removeHeader(headerView);
            adapter.notifyDataSetChanged();
        }
    }

    public void initView(View view) {
        initData();
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) view.findViewById(R.id.recyclerViewLayout);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recipe_list);

        refreshLayout.setOnRefreshListener(this);
        TextView hintTextView = (TextView) view.findViewById(R.id.tv_service_emptyview);
        hintTextView.setText(Html.fromHtml("正在加载最新动态"));

        loadingLayout = (LinearLayout)view.findViewById(R.id.layout_loading);
        loadingGif = (GifView)view.findViewById(R.id.gifView1);
        loadingGif.setGifResource(R.drawable.shortvideoloading);
        // Two vertical columns, so the visible-position arrays used in onScrolled hold two
        // entries.
        layoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new VideoChannelListAdapter(getAttachActivity(),layoutManager,fragmentType);

        recyclerView.setAdapter(adapter);
        adapter.updateData(treasureList);
        // The footer starts hidden and is shown only once the user scrolls down while more pages
        // remain.
        adapter.setFooterViewEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, a load-more is started only if nothing is loading, more
                // pages exist and the last visible position equals the final adapter position;
                // e.g. with 20 positions the trigger is position 19.
                if (isLoading || !hasMore)
                    return;

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int itemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();

                    // 判断是否滚动到底部
                    if (itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem == totalItemCount - 1) {
                        //加载更多功能的代码
                        fetchData(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Shows the loading footer on downward scrolls while more pages remain.
                if (dy > 0) {
                    if (hasMore) {
                        adapter.setFooterViewEnabled(true);
                    }
                }

                // Allocated on first scroll with one slot per span and reused, because the layout
                // manager fills the arrays passed in.
                if (lastVisiblePositions == null) {
                    lastVisiblePositions = new int[layoutManager.getSpanCount()];
                }
                if (firstVisiblePositions == null) {
                    firstVisiblePositions = new int[layoutManager.getSpanCount()];
                }

                layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                lastVisibleItem = findMaxPosition(lastVisiblePositions);
                firstVisibleItem = findMinPosition(firstVisiblePositions);
            }
        });


        // Created on the thread running initView; fetchData's offline path posts its delayed
        // spinner reset here.
        handler = new Handler();

            TitleBar titleBar = (TitleBar) view.findViewById(R.id.titleBar);
            titleBar.setTitleText(title);
            titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    {
                        // The back button finishes the host activity after two separate
                        // fast-double-click filters.
                        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view);
                        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/fragment/VideoChannelMineFragment$2");
                        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        getAttachActivity().finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }


                }
            });

    }

    @Override
    public void onLoadMore() {
        fetchData(true);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor and hasMore makes the following fetch load the first page and
        // replace the list.
        this.lastDynamicId = "0";
        hasMore = true;
        fetchData(false);
    }



    @Override
    public void onClick(View v) {
        // After the fast-double-click filter this only records the click with the instrumentation
        // calls.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/VideoChannelMineFragment");
        v.getId();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onDestroy() {
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the RxEvents binding here too, guarded by isUnbind, and drops the adapter
        // reference.
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it shows the loading layout and reloads from the
        // first page. The layout is null-checked because this can run before the view exists.
        if (isVisibleToUser) {
            lastDynamicId = "0";
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            reloadData();
        }
    }

}
