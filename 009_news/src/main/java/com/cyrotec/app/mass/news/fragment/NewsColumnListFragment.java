/*
 * Shows one news column as a paged list inside a swipe-to-refresh layout. onCreate and
 * onCreateView are routed through EventHandler's page-event aspect. onCreateBody builds the view
 * tree once, wires the pull, click and scroll listeners and sends the first request, while
 * onCreateView only returns that same root. Pulls call refreshData and scrolls to the end call
 * loadMore. Both go through requestPage, which sets offset and page size and fetches through
 * API.fetchOverCache. Replies reach handleResponse via NewsColumnListFragment$4, which drops items
 * already held, merges the rest into entities and pushes that list to the adapter.
 */
package com.cyrotec.app.mass.news.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.mass.news.YMTNewsApp;
import com.cyrotec.app.mass.news.adapter.NewsColumnListAdapter;
import com.cyrotec.app.mass.news.api.NewsApi;
import com.cyrotec.app.mass.news.apiEntity.NewsColumnEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 新闻列表界面
 */
@PageID("sub_news_list")
@PageName("新闻列表|新闻列表")
public class NewsColumnListFragment extends YmtPluginFragment {

    /**
     * Mode flags travel from requestPage to the callback and back into handleResponse.
     * refreshMode's value 0 also serves as the start offset of a refresh.
     */
    private final int refreshMode = 0;
    private final int loadMoreMode = 1;
    /**
     * Columns created with isFixedItemNum ask for 15 items per request, and all others ask for 10.
     */
    private static final int PAGE_SIZE = 10;
    private static final int FIXED_PAGE_SIZE = 15;

    /**
     * Built once in the static initializer and passed to Factory.makeJP on every onCreateView and
     * onCreate call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private boolean fixedItemNum;
    /**
     * Holds whatever API.fetchOverCache returned for the latest request. loadInitialData treats a
     * non-null value as a column reply it can show at once.
     */
    private YmtResponse cachedResponse;
    private SwipeRefreshLayoutWithHeaderView swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * These fields are package-private so the listener classes $2 to $4 can read and write them
     * directly.
     */
    LinearLayoutManager layoutManager;
    NewsColumnListAdapter adapter;
    /**
     * Updated on every scroll by $3 and compared with the item count when scrolling stops.
     */
    int lastVisiblePosition;
    private int columnId;
    private View rootView;
    NewsApi.NewsColumnResponse response;
    private NewsApi.NewsColumnRequest request;
    /**
     * Offset sent with the current request: 0 on refresh, or the number of items already held on
     * load-more.
     */
    private int start;
    /**
     * All items shown so far, in display order. The adapter receives this same list, and $2 looks
     * rows up in it by position.
     */
    ArrayList<NewsColumnEntity> entities = new ArrayList<>();

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("NewsColumnListFragment.java", NewsColumnListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.cyrotec.app.mass.news.fragment.NewsColumnListFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 67);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.news.fragment.NewsColumnListFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 77);
    }

    /**
     * Detaches rootView from any former parent before returning it, because the same view is
     * handed back each time the view is recreated and a view may have only one parent.
     * onCreateBody must have run first so that rootView exists.
     */
    static final View onCreateViewBody(NewsColumnListFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        if (fragment.rootView.getParent() != null) {
            ((ViewGroup) fragment.rootView.getParent()).removeView(fragment.rootView);
        }
        return fragment.rootView;
    }

    // The body runs through the page-event aspect
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state order must match the indices NewsColumnListFragment$AjcClosure1 reads. The
        // aspect's return value is used as the fragment's view.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
        return (View) handler.onPageEvent(new NewsColumnListFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Builds the view tree in onCreate rather than in onCreateView, so that onCreateView can keep
     * returning the same tree with its list and data.
     */
    final void onCreateBody(Bundle savedInstanceState, JoinPoint joinPoint) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout params are set explicitly on the next line.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_column, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle args = getArguments();
        // Without arguments, columnId stays 0 and fixedItemNum stays false.
        if (args != null) {
            columnId = args.getInt("column_id", 0);
            fixedItemNum = args.getBoolean("isFixedItemNum");
        }

        swipeRefreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.swipe_refresh_layout_news);
        swipeRefreshLayout.setOnPullListener(new NewsColumnListFragment$1(this));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_news);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NewsColumnListAdapter(getActivity(), layoutManager);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new NewsColumnListFragment$2(this));
        recyclerView.setOnScrollListener(new NewsColumnListFragment$3(this));
        // Called last because handleResponse does nothing while adapter is null. The adapter and
        // the listeners must exist before any cached or fetched reply is handled.
        loadInitialData();
    }

    // The body runs through the page-event aspect
    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, savedInstanceState);
        EventHandler handler = EventHandler.aspectOf();
        // The state order must match the indices 0 to 2 that NewsColumnListFragment$AjcClosure3
        // reads.
        Object[] state = {this, savedInstanceState, joinPoint};
        handler.onPageEvent(new NewsColumnListFragment$AjcClosure3(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is created only in onCreateBody, hence the null check.
        if (adapter != null) {
            adapter.unregisterDataObserver();
        }
    }

    /**
     * Builds the placeholder given to the adapter through setEmptyView: the shared no-data layout
     * with this column's message, the text_999 colour and its button hidden.
     */
    private View createEmptyView() {
        View typeView = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        typeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv = (TextView) typeView.findViewById(com.cyrotec.app.mass.baseStyle.R.id.tv_no_data);
        tv.setText(YMTNewsApp.getInstance().getString(R.string.news_column_content_no_data));
        tv.setTextColor(YMTNewsApp.getInstance().getResources().getColor(R.color.text_999));
        typeView.findViewById(com.cyrotec.app.mass.baseStyle.R.id.btn_no_data).setVisibility(View.GONE);
        return typeView;
    }

    /**
     * Called by the pull listener $1, and it always restarts from offset 0.
     */
    protected void refreshData() {
        requestPage(refreshMode);
    }

    /**
     * Called by the scroll listener $3 when scrolling stops on the last item.
     */
    protected void loadMore() {
        StatServiceUtil.trackEventV5("ymt_news", "action", "list_load_more", "", "");
        requestPage(loadMoreMode);
    }

    /**
     * Builds the Bundle that onCreateBody reads, so these keys must match the keys read there.
     */
    public static Bundle createArguments(int columnId, boolean fixedItemNum) {
        Bundle bundle = new Bundle();
        bundle.putInt("column_id", columnId);
        bundle.putBoolean("isFixedItemNum", fixedItemNum);
        return bundle;
    }


    /**
     * Sends the first refresh request. If fetchData left a non-null cachedResponse that has a
     * result list, it is shown right away.
     */
    private void loadInitialData() {
        StatServiceUtil.trackEventV5("ymt_news", "action", "news_home_list", "", "");
        requestPage(refreshMode);
        if (cachedResponse != null) {
            response = (NewsApi.NewsColumnResponse) cachedResponse;
            if (response != null && response.getResult() != null) {
                handleResponse(response, refreshMode);
            }
        }
    }

    /**
     * mode goes into the callback so the reply is merged as a refresh or as a load-more.
     */
    private void fetchData(int mode) {
        cachedResponse = (YmtResponse) API.fetchOverCache(request, new NewsColumnListFragment$4(this, mode));
    }

    /**
     * position is a mode, not a row. Example: with 20 entities and fixedItemNum false, a load-more
     * sends start 20 and pagesize 10, while a refresh sends start 0.
     */
    private void requestPage(int position) {
        if (position == refreshMode) {
            start = refreshMode;
        } else {
            start = entities.size();
        }
        if (fixedItemNum) {
            request = new NewsApi.NewsColumnRequest(columnId, start, FIXED_PAGE_SIZE);
        } else {
            request = new NewsApi.NewsColumnRequest(columnId, start, PAGE_SIZE);
        }
        fetchData(position);
    }

    /**
     * Incoming items whose news id is already held are dropped first. A refresh then puts the rest
     * in front and a load-more appends them. Example: with entities A, B, a refresh page C, A
     * loses A, and the list becomes C, A, B.
     */
    void handleResponse(NewsApi.NewsColumnResponse response, int pos) {
        if (adapter == null) {
            return;
        }
        ArrayList<NewsColumnEntity> newsColumnEntities = response.getResult();
        if (newsColumnEntities != null && newsColumnEntities.size() > 0) {
            removeDuplicates(newsColumnEntities);
            if (pos == refreshMode) {
                entities.addAll(0, newsColumnEntities);
            } else {
                entities.addAll(newsColumnEntities);
            }
        }
        if (fixedItemNum && entities.size() > FIXED_PAGE_SIZE) {
        }
        // An empty list is never pushed, so the adapter keeps whatever it showed before, which at
        // first is its empty view.
        if (entities.size() != 0) {
            adapter.updateData(entities);
        }
    }

    /**
     * 去重
     */
    private boolean removeDuplicates(List<NewsColumnEntity> newsColumnEntities) {
        // Removes from the incoming list, in place, every item whose news id equals that of a held
        // item, and returns whether anything was removed. Null held items are skipped, and each
        // held item's id must be non-null for equals.
        boolean isClear = false;
        // The cost is held items times incoming items: 100 held and 10 new make 1000 comparisons.
        for (int position = 0; position < entities.size(); position++) {
            NewsColumnEntity item = entities.get(position);
            for (Iterator<NewsColumnEntity> iterator = newsColumnEntities.iterator(); iterator.hasNext(); ) {
                NewsColumnEntity entity = iterator.next();
                if (item != null && item.getNews_id().equals(entity.getNews_id())) {
                    iterator.remove();
                    isClear = true;
                }
            }
        }

        return isClear;
    }


    /**
     * Called by $4 on every reply, error or not. It closes the shared progress dialog and ends any
     * pull animation.
     */
    final void dismissLoading() {
        DialogHelper.dismissProgressDialog();
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same check as dismissLoading, but it reports whether a refresh animation was stopped and
     * leaves the progress dialog alone.
     */
    public boolean stopRefreshing() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            return true;
        }

        return false;
    }

    /**
     * Does nothing when called before onCreateBody has created the adapter.
     */
    public void addHeaderView(View headerView) {
        if (adapter != null) {
            adapter.addHeaderView(headerView);
        }
    }

}
