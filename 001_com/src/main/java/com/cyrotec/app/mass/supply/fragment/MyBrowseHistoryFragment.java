/*
 * Shows the user's supply browsing history. A JSON map stored under the preference key
 * browse_supply_history is read and flattened off the main thread, then its item ids are sent to
 * the server ten at a time and the returned supplies are shown in a recycler list. parseHistory
 * must fill historyEntities before loadHistoryPage runs: the Rx chain parses in doOnNext on the io
 * thread and calls onHistoryLoaded only afterwards, on the main thread. loadHistoryPage serves the
 * first load, scroll paging, later resumes and an activity result, and offset, supplyItems,
 * loadingMore and lastRequestIds carry state between those calls and the network callback.
 */
package com.cyrotec.app.mass.supply.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.activity.SearchSupplyListActivity;
import com.cyrotec.app.mass.supply.adapter.SupplyListFragmentV5Adapter;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.ui.button.BackToTopButton;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@PageInfo(business = "jishi", owner = "王明", pageName = "供应-浏览记录", pageSubtitle = "")
@NBSInstrumented
public class MyBrowseHistoryFragment extends YmtPluginFragment {
    private View rootView;
    RecyclerView recyclerView;
    SupplyListFragmentV5Adapter adapter;
    /**
     * Index in historyEntities of the first id in the current request. It is reset to 0 on a fresh
     * load and set to the number of shown items when paging.
     */
    int offset = 0;
    LinearLayoutManager layoutManager;
    ArrayList<SupplyItemInSupplyListEntity> supplyItems = new ArrayList<>();
    /**
     * Written in onScrolled and read in onScrollStateChanged to tell when the last adapter item is
     * on screen.
     */
    int lastVisiblePosition;
    private int pageSize = 10;
    /**
     * Set before a scroll-triggered page load and cleared in both network callbacks, so a second
     * scroll stop cannot start an overlapping page request.
     */
    boolean loadingMore; //是否正在加载更多
    BackToTopButton backToTopButton;
    /**
     * Lets onResume skip the first resume, because the history load started in onCreate already
     * fetches the first page.
     */
    private boolean firstResume = true;
    /**
     * Flattened history in display order, one entry per stored id. It is filled by parseHistory on
     * the io thread and indexed by position in loadHistoryPage.
     */
    ArrayList<BrowseHistoryEntity> historyEntities = new ArrayList<>();
    @Nullable
    private LinkedHashMap<String, LinkedHashSet<Long>> browseHistoryMap;
    @Nullable
    private Long[] lastRequestIds = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading and parsing happen on an io thread, and the first page is requested on the main
        // thread only after parsing ends, so it is built from the fully flattened list.
        RxPrefrences.create(BaseYMTApp.getInstance())
                .getString("browse_supply_history")
                .subscribeOn(Schedulers.io())
                .doOnNext(history -> parseHistory(history))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        history -> {
                            onHistoryLoaded(history);
                        },
                        error -> onHistoryError(error)
                );

        // The view tree is inflated once here, with no parent, and is handed out again by every
        // onCreateView call.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_supply_list_fragment, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list_supply);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SupplyListFragmentV5Adapter(getActivity(), layoutManager, true, "browse_history");
        View emptyView = createEmptyView();
        adapter.setEmptyView(emptyView);
        adapter.setFooterViewEnabled(false);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (loadingMore) {
                    return;
                }
                // Loads the next page once scrolling stops while the last adapter item is visible,
                // and only when the adapter holds more than one item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    loadingMore = true;
                    loadHistoryPage(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (layoutManager == null) {
                    return;
                }

                // The back-to-top button appears once the last visible position reaches 6:
                // position 6 or 7 shows it and position 5 hides it. Visibility is set only when it
                // actually differs.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                if (backToTopButton != null) {
                    if (lastVisiblePosition >= 6) {
                        if (backToTopButton.getVisibility() != View.VISIBLE) {
                            backToTopButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (backToTopButton.getVisibility() == View.VISIBLE) {
                            backToTopButton.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        backToTopButton = (BackToTopButton) rootView.findViewById(R.id.btn_back_to_top);
        backToTopButton.setOnClickListener(this::onBackToTopClick);
    }

    /**
     * Read or parse failures land here and are only reported through Trace, so no page is loaded
     * in that case.
     */
    private static void onHistoryError(Throwable error) {
        Trace.errorTraceDetail("browse_supply_history_error", error.getMessage(),
                "com/ymt360/app/mass/supply/fragment/MyBrowseHistoryFragment");
    }

    private void onHistoryLoaded(String history) {
        loadHistoryPage(true, true);
    }

    private void onBackToTopClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        scrollToTop();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Keys are visited in the map's insertion order, and each id under a key becomes one entry
     * carrying that key as addedTime. The whole list is then reversed so the last stored entry
     * comes first. For example, {"a":[5,6],"b":[7]} flattens to a:5, a:6, b:7 and is reversed to
     * b:7, a:6, a:5. New entries are appended to whatever historyEntities already holds.
     */
    private void parseHistory(String history) {
        Gson gson = new Gson();
        java.lang.reflect.Type mapType = new TypeToken<LinkedHashMap<String, LinkedHashSet<Long>>>() {
        }.getType();
        browseHistoryMap = gson.fromJson(history, mapType);
        if (null != browseHistoryMap) {
            //将以时间为key的map展开为浏览记录列表
            for (Map.Entry<String, LinkedHashSet<Long>> entity : browseHistoryMap.entrySet()) {
                String key = entity.getKey();
                LinkedHashSet<Long> value = entity.getValue();
                for (Long id : value) {
                    BrowseHistoryEntity historyEntity = new BrowseHistoryEntity();
                    historyEntity.addedTime = key;
                    historyEntity.itemId = id;
                    historyEntities.add(historyEntity);
                }
            }

            //将列表倒序存储
            Collections.reverse(historyEntities);
        }
    }

    /**
     * Keeps only the items not already in supplyItems, compared with equals, so a page that
     * overlaps the shown list adds just its new entries. Null or empty input yields an empty list.
     */
    private List<SupplyItemInSupplyListEntity> filterNewItems(List<SupplyItemInSupplyListEntity> items) {
        List<SupplyItemInSupplyListEntity> newItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (SupplyItemInSupplyListEntity item : items) {
                if (!supplyItems.contains(item)) {
                    newItems.add(item);
                }
            }
        }
        return newItems;
    }

    private void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        if (backToTopButton != null) {
            backToTopButton.setVisibility(View.INVISIBLE);
        }
    }

    @Nullable
    View emptyView;

    //空页面
    private View createEmptyView() {
        CommonEmptyView emptyView = new CommonEmptyView.Builder(getContext())
                .image(CommonEmptyView.EMPTY_IMAGE_DEFAULT)
                .title(getString(R.string.no_supply_search_browse_history))
                .link(getString(R.string.click_see_supply_hot))
                .build();
        emptyView.setOnLinkClickListener(this::onEmptyLinkClick);
        emptyView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_111), 0, 0);
        return emptyView;
    }

    /**
     * Records the empty-page link click, opens supply search and then closes the host activity.
     */
    private void onEmptyLinkClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        StatServiceUtil.trackEventFull("browse_history", "click", "browse_hostpry_empty", "", "");
        startActivity(SearchSupplyListActivity.getIntent2Me(getActivity()));
        if (getActivity() != null) {
            getActivity().finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * With clear set, the shown list is replaced by items. Otherwise only items not already
     * present are appended. Either way the adapter receives the whole accumulated list.
     */
    public void updateSupplyList(boolean clear, List<SupplyItemInSupplyListEntity> items) {
        if (clear) {
            supplyItems.clear();
            supplyItems.addAll(items);
        } else {
            if (items != null) {
                List<SupplyItemInSupplyListEntity> newData = filterNewItems(items);

                if (newData.size() > 0) {
                    supplyItems.addAll(newData);
                }
            }
        }
        adapter.updateDataWithPositions(supplyItems, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1215, a cancelled result closes the host activity and any other result
        // reloads the first page.
        if (requestCode == 1215) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                loadHistoryPage(true, true);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // rootView outlives the fragment's view lifecycle, so it is detached from any earlier
        // parent before being returned. Android refuses to add a view that already has a parent.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }



    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();

        // Later resumes reload from offset 0, but the request is skipped when its ids equal those
        // of the last successful request.
        if (firstResume) {
            firstResume = false;
        } else {
            loadHistoryPage(true, true);
        }

        NBSFragmentSession.fragmentResumeEnd(this);
    }



    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();

        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * @param initialize true:是下拉刷新    false：加载更多
     * @param loading    true:显示页面加载提示框  false：不显示页面加载提示框
     */
    public void loadHistoryPage(boolean initialize, boolean loading) {
        // A fresh load starts at 0. A load-more starts right after the items already shown.
        if (initialize) {
            offset = 0;
        } else {
            if (supplyItems != null) {
                offset = supplyItems.size();
            }
        }

        // The request covers history positions from offset up to the smaller of offset + pageSize
        // and the history size. For example, 25 entries with offset 20 give documentCount 25 and
        // ids from positions 20 to 24.
        int documentCount = offset + pageSize < historyEntities.size() ? offset + pageSize : historyEntities.size();
        final Long[] requestIds = new Long[documentCount - offset];
        for (int i = offset; i < documentCount; i++) {
            BrowseHistoryEntity historyEntity = historyEntities.get(i);
            requestIds[i - offset] = historyEntity.itemId;
        }

        // With no ids left, a fresh load shows an empty list and a load-more simply stops.
        if (requestIds.length <= 0) {
            if (initialize) {
                supplyItems.clear();
                adapter.updateData(supplyItems);
            }
            return;
        }

        //与上一次请求的ids相同时不再请求
        if (null != lastRequestIds && JsonHelper.toJson3(lastRequestIds).equals(JsonHelper.toJson3(requestIds))) {
            return;
        }

        if (loading) {
            DialogHelper.showProgressDialog(getActivity());
        }

        // The completed callback always dismisses the dialog and clears loadingMore. Only a
        // non-error response records requestIds and touches the list.
        api.fetch(new SupplyApi.BrowseHistoryRequest(requestIds),
                new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest IAPIRequest, IAPIResponse IAPIResponse) {
                        DialogHelper.dismissProgressDialog();
                        loadingMore = false;
                        SupplyApi.BrowseHistoryResponse response = (SupplyApi.BrowseHistoryResponse) IAPIResponse;
                        if (!response.isStatusError()) {
                            lastRequestIds = requestIds;
                            if (response.result != null && response.result.size() >= 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                // Result position i is paired with history entry offset + i, which
                                // relies on the server answering in request order. A non-null
                                // added_time is replaced with the key the id was stored under.
                                for (int i = 0; i < response.result.size(); i++) {
                                    if (response.result.get(i) != null && response.result.get(i).added_time != null) {
                                        response.result.get(i).added_time = historyEntities.get(offset + i).addedTime;
                                    }

                                }

                                updateSupplyList(initialize, response.result);

                                loadingMore = false;

                            } else {

                                // A missing result clears the list only on a fresh load, and a
                                // load-more leaves it as it is.
                                if (initialize) {
                                    supplyItems.clear();
                                    adapter.updateDataWithPositions(supplyItems, false);
                                    loadingMore = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String content, Header[] headers) {
                        DialogHelper.dismissProgressDialog();
                        loadingMore = false;
                    }
                });
    }

    /**
     * One flattened history record: the map key the id was stored under and the supply item id.
     */
    private class BrowseHistoryEntity {
        public String addedTime = "";
        public long itemId;
    }
}
