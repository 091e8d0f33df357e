/*
 * Fragment that shows one sub-tab of the main page in a RecyclerView. The list holds the static
 * page modules from the arguments, then a synthetic "list_title" entry built from
 * tab_url_suffixv2, then paged list items. staticItemSize marks where the paged items begin: a
 * refresh deletes everything from that index on, and a load-more appends after it. Requests go
 * through MainSubPagePresenter, which answers through the view callbacks showSkuList, setLoading,
 * showStaticData and showPageData. Bus subscriptions are bound in onCreate and released in
 * onDestroy.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.MainSubPageRecyclerViewAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.presenter.BasePresenter;
import com.cyrotec.app.mass.ymt_main.presenter.MainSubPagePresenter;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStaticDataEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.NetUtil;

import java.util.List;

@NBSInstrumented
@PageInfo(business = "jishi",owner = "李华",pageName = "首页-买家首页二级tab",pageSubtitle = "")
public class MainSubPageFragment extends YmtPluginWithPresenterFragment implements MainSubPagePresenter.MainSubPageView {
    /**
     * Argument keys that newArguments writes and initView reads.
     */
    public static String EXTRA_DATA_KEY = "extra_data";
    public static String FROM_PAGE_KEY = "from_page";
    public static String DYNAMIC_DATA_KEY = "dynamic_data";

    RecyclerView mRecyclerView;

    public String lastKey = "";

    /**
     * Updated in onScrolled and compared with the adapter item count when scrolling stops, to
     * detect that the bottom has been reached.
     */
    private int lastVisiblePosition;


    private LinearLayoutManager layoutManager;
    private MainSubPageRecyclerViewAdapter adapter;

    private MainPageStaticDataEntity mPageData;
    @Nullable
    private MainPageListTitleEntity mSelectedTitle;

    /**
     * hasMore, isLoading, loadedCount and limit hold the paging state. loadedCount is the offset
     * sent to the presenter, and limit is the page size. For example, after two full pages
     * loadedCount is 20.
     */
    private boolean hasMore = false;

    private boolean isLoading = false;

    private int loadedCount = 0;
    private int limit = 10;

    private View rootView;

    /**
     * The first successful bind does not scroll. Later first-page loads scroll to the first new
     * item.
     */
    private boolean isFirstBindData = true;

    private View emptyView;

    @Nullable
    private MainSubPagePresenter mPresenter;

    @Nullable
    private TextView mFloatingView;

    private boolean isFirstLoad = true;
    /**
     * Number of page_struct entries that are static, including the appended list_title entry. For
     * example, 3 modules plus the title gives 4, so a refresh removes indices from size-1 down to
     * 4.
     */
    private int staticItemSize = 0;

    /**
     * Passed to the adapter and the presenter, and it also picks the warning text when data is
     * missing.
     */
    public int fromPage = 1; //1:卖家，2：买家

    private boolean isInited;

    @Nullable
    private LinearLayout headerLayout;


    /**
     * Slides the view 300px down over 300ms and then hides it. The visibility check keeps repeated
     * scroll callbacks from restarting the animation.
     */
    private void hideFloatingView() {
        if (mFloatingView != null && mFloatingView.getVisibility() == View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, 300f);
            animation.setDuration(300);
            mFloatingView.setAnimation(animation);
            animation.startNow();
            mFloatingView.setVisibility(View.GONE);
        }
    }

    /**
     * Label and image are hidden, so the empty state is a blank layout. The view is kept in
     * emptyView so that a refresh can hide it.
     */
    private View createEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.findViewById(R.id.tv_label).setVisibility(View.GONE);
        emptyView.findViewById(R.id.img).setVisibility(View.GONE);
        return emptyView;
    }

    /**
     * 将所有条目的列表数据设为不可见
     */
    private void hideListData() {
        // Returns early before initView has created the layout manager.
        if (layoutManager == null) return;
        if (mPageData == null || ListUtil.isEmpty(mPageData.page_struct)) {
            return;
        }
        for (int i = 0; i < mPageData.page_struct.size(); i++) {
            mPageData.page_struct.get(i).setListDataInVisible();
        }
    }

    /**
     * 将可见范围内条目的列表数据设为可见
     */
    private void showListData() {
        // Does nothing while the fragment is not visible to the user.
        if (!getUserVisibleHint()){
            return;
        }
        if (layoutManager == null) return;
        if (mPageData == null || ListUtil.isEmpty(mPageData.page_struct)) {
            return;
        }
        // Adapter position p maps to page_struct index p-1. For example, with visible positions
        // 0..3 the loop runs i=0..4 (capped at size). Position 0 is skipped and indices 0..3 are
        // shown, which includes one item past the last visible one. The i <= size bound keeps i-1
        // in range.
        for (int i = layoutManager.findFirstVisibleItemPosition();
             i <= layoutManager.findLastVisibleItemPosition() + 1 && i <= mPageData.page_struct.size();
             i++) {
            if (i > 0) {//位置减一对应page_struct下标
                mPageData.page_struct.get(i - 1).setListDataVisible();
            }
        }
    }

    private void showFloatingView() {
        if (mFloatingView != null && mFloatingView.getVisibility() == View.GONE) {
            TranslateAnimation animation =
                    new TranslateAnimation(0f, 0f, 300, 0f);
            animation.setDuration(300);
            mFloatingView.setAnimation(animation);
            animation.startNow();
            mFloatingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires arguments built by newArguments. getArguments() is dereferenced directly.
     */
    private void initView(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mPageData = (MainPageStaticDataEntity) getArguments().getSerializable(EXTRA_DATA_KEY);
        fromPage = getArguments().getInt(FROM_PAGE_KEY);

        if (mPageData != null && mPageData.page_struct != null) {
            LogUtil.logDevOnly("MainSubPageFragment initView " + mPageData.tab_name);
            // Appends a synthetic title entry whose selection flags come from is_default, so only
            // the default titles start selected.
            MainPageDataPageStructEntity titleEntity = new MainPageDataPageStructEntity();
            titleEntity.model_type = "list_title";
            MainPageListDataEntity listDataEntity = new MainPageListDataEntity();
            listDataEntity.list_title = mPageData.tab_url_suffixv2;
            if (listDataEntity.list_title != null) {
                for (MainPageListTitleEntity entity : listDataEntity.list_title) {
                    if (entity.is_default == 1) {
                        entity.isSelected = true;
                    } else {
                        entity.isSelected = false;
                    }
                }
            }
            titleEntity.title_info = listDataEntity;
            mPageData.page_struct.add(titleEntity);
            // Recorded after the title entry is appended, so the title counts as static and
            // survives refreshes.
            staticItemSize = mPageData.page_struct.size();
        } else {
            // With no page data, a warning is traced (buyer text when fromPage is 2) and the list
            // starts empty.
            if (fromPage == 2) {
                Trace.warnTrace("buyerMainPgge data is null", "com/cyrotec/app/mass/ymt_main/fragment/MainSubPageFragment");
            } else {
                Trace.warnTrace("sellerMainPgge data is null", "com/cyrotec/app/mass/ymt_main/fragment/MainSubPageFragment");
            }
        }


        layoutManager = new LinearLayoutManager(getActivity());

        adapter = new MainSubPageRecyclerViewAdapter(getActivity(), layoutManager, fromPage,getChildFragmentManager());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Ignores scroll-state changes while a request is in flight, so load-more is not
                // triggered twice.
                if (isLoading) {
                    return;
                }
                //滚动停止且到达底部时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && adapter.getItemCount() > 1
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && hasMore) {
                    loadData(true);
                }

                //开始拖动时隐藏
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && layoutManager.getChildCount() > 0) {
                    hideListData();
                }
                //滑动停定时执行动画
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.getChildCount() > 0) {
                    showListData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                layoutManager.findFirstCompletelyVisibleItemPosition();
                layoutManager.findFirstVisibleItemPosition();
                // The footer is shown only while scrolling down with more pages to fetch.
                if (dy > 0 && hasMore) {
                    adapter.setFooterViewEnabled(true);
                }
                // Scrolling up reveals the floating view, and scrolling down hides it.
                if (dy < 0) {
                    showFloatingView();
                } else if (dy > 0) {
                    hideFloatingView();
                }

            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(createEmptyView());
        if (mPageData != null && mPageData.page_struct != null) {
            adapter.updateData(mPageData.page_struct);
        }

    }

    /**
     * Produces the Bundle that initView expects. DYNAMIC_DATA_KEY is not written here.
     */
    public static Bundle newArguments(MainPageStaticDataEntity data, int from) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_DATA_KEY, data);
        arguments.putInt(FROM_PAGE_KEY, from);
        return arguments;
    }

    public void loadData(boolean isLoadMore) {
        // When offline, shows a toast and clears isLoading, so a later attempt is not blocked.
        if (NetUtil.getNetworkType(getContext()) == 0) {
            isLoading = false;
            ToastUtil.show("当前无网络链接请检查");
            return;
        }
        //正在加载时不重复请求
        if (isLoading) {
            return;
        }
        //刷新时重置分页并隐藏空页面
        if (!isLoadMore) {
            loadedCount = 0;
            hasMore = true;
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (isFirstLoad) {
                isFirstLoad = false;
            }
        }
        isLoading = true;
        if (mPresenter != null) {
            // A refresh trims the paged entries back to staticItemSize. It walks from the end so
            // that removals do not shift indices still to be visited.
            if (!isLoadMore) {
                for (int i = mPageData.page_struct.size() - 1; i >= staticItemSize; i--) {
                    mPageData.page_struct.remove(i);
                }
            }
            // Notifying before the request makes the trimmed rows disappear immediately.
            adapter.notifyDataSetChanged();
            mPresenter.loadMainPageData(mPageData, mSelectedTitle, loadedCount, limit, staticItemSize, isLoadMore);
        }
    }

    /**
     * 收到banner可见事件时刷新可见条目
     * @param tag
     */
    @Receive(tag = "banner_visible", thread = 1)
    public void onBannerVisible(String tag) {
        showListData();
    }

    /**
     * Replaces the page data that later loads read. staticItemSize is left as it was.
     */
    @Override
    public void showStaticData(MainPageStaticDataEntity data) {
        this.mPageData = data;
    }

    public void setHeaderLayout(LinearLayout layout) {
        headerLayout = layout;
    }

    @Override
    public void showSkuList(MainPageApi.MainPageSkuListResponse data, MainPageListTitleEntity selectedTitleEntity, boolean isLoadMore) {
        if (data != null && !data.isStatusError() && data.getData() != null) {
            int dataSize = data.getData().size();
            int prePageStructSize = mPageData.page_struct.size();
            List<MainPageDataPageStructEntity> pageStructs = mPresenter.buildPageStructs(data.getData(), selectedTitleEntity.list_type);
            mPageData.page_struct.addAll(pageStructs);
            if (dataSize == 0) {
                adapter.setFooterViewEnabled(false);
                hasMore = false;
            } else {
                boolean updateLastView = false;
                if (loadedCount == 0) {//第一次加载
                    updateLastView = true;
                }

                loadedCount += dataSize;
                if (mPageData.page_struct.size() == 0) {
                    adapter.setFooterViewEnabled(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (!isFirstBindData && updateLastView) {
                        mRecyclerView.scrollToPosition(prePageStructSize + 1);
                    } else {
                        isFirstBindData = false;
                    }
                }
            }
        } else {
            // A null, failed or data-less response ends paging and hides the footer.
            adapter.setFooterViewEnabled(false);
            hasMore = false;
        }


    }

    public void setFloatingView(TextView floatingView) {
        mFloatingView = floatingView;

    }

    /**
     * The presenter calls this to clear the flag once a request finishes.
     */
    @Override
    public void setLoading(boolean is) {
        isLoading = is;
    }

    /**
     * The bus delivers to every sub-page, so entities whose list_type is not among this tab's
     * titles are ignored. For a match, the title with the same url is marked selected in the first
     * list_title entry. isLoading is reset so that an in-flight load does not suppress the
     * refresh.
     */
    @Receive(tag = "new_main_change_list", thread = 1)
    public void onListChanged(MainPageListTitleEntity entity) {
        if (mPageData != null && mPageData.tab_url_suffixv2 != null && mPageData.tab_url_suffixv2.size() > 0) {
            boolean contains = false;
            for (MainPageListTitleEntity entity1 : mPageData.tab_url_suffixv2) {
                if (entity.list_type.equals(entity1.list_type)) {
                    contains = true;
                }
            }
            if (!contains) {
                return;
            }
            mSelectedTitle = entity;
            for (MainPageDataPageStructEntity entity1 : mPageData.page_struct) {
                if (!"list_title".equals(entity1.model_type)) {
                    continue;
                }
                for (MainPageListTitleEntity entity2 : entity1.title_info.list_title) {
                    if (entity2.url.equals(entity.url)) {
                        entity2.isSelected = true;
                    } else {
                        entity2.isSelected = false;
                    }
                }
                break;
            }
            isLoading = false;
            loadData(false);
        }
    }

    /**
     * Holds the subscriptions from onCreate until onDestroy.
     */
    private UnBinder eventBinder = null;

    /**
     * Re-posts the dynamic module on the bus under "dynamic_data" for other listeners.
     */
    @Override
    public void showPageData(MainPageDataPageStructEntity data) {
        RxEvents.getInstance().post("dynamic_data", data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBinder = RxEvents.getInstance().binding(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The view is built once and reused. On re-creation it is detached from its old parent
        // first, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_sub_page_fragment, container, false);
            initView(rootView);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBinder != null) {
            eventBinder.unbind();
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
        if (isVisibleToUser) {
            showListData();
            refreshPresenter();
        } else {
            hideListData();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MainSubPagePresenter(this);
    }

    /**
     * Stores the presenter, loads dynamic data, selects the default title, and then fetches the
     * first page. isLoadMore=true keeps the static entries untouched while loadedCount is still 0,
     * and hasMore is then forced on.
     */
    @Override
    protected void onPresenterLoaded(BasePresenter presenter) {
        if (presenter instanceof MainSubPagePresenter) {
            this.mPresenter = (MainSubPagePresenter) presenter;
            refreshPresenter();

            if (mPageData != null && mPageData.tab_url_suffixv2 != null && mPageData.tab_url_suffixv2.size() > 0) {
                for (MainPageListTitleEntity entity : mPageData.tab_url_suffixv2) {
                    if (entity.is_default == 1) {
                        mSelectedTitle = entity;
                        break;
                    }
                }
                loadData(true);
                hasMore = true;
            }
        }
    }

    /**
     * Needs both the page data and the presenter. Otherwise it does nothing.
     */
    public void refreshPresenter() {
        if (mPageData != null && mPresenter != null) {
            mPresenter.loadDynamicData(mPageData, staticItemSize, fromPage);
        }
    }

}
