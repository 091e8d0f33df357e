/*
 * Shows the user's favourite supplies, fetched from the server by offset in pages of twenty and
 * collected in a recycler list that loads further pages when scrolled to its end. The first load
 * in onCreate depends on the host activity. Outside BrowseHistoryActivity it runs only when the
 * phone-number helper call returns false. Inside it, it runs only when a phone number is bound,
 * and otherwise a login prompt replaces the list. A local broadcast receiver marks the list stale
 * when favourites change, and onResume then reloads it from the start, with offset, supplyItems,
 * hasMore and loadingMore shared between the scroll listener, loadFavList and its callbacks.
 */
package com.cyrotec.app.mass.supply.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.activity.BrowseHistoryActivity;
import com.cyrotec.app.mass.supply.activity.SearchSupplyListActivity;
import com.cyrotec.app.mass.supply.adapter.SupplyListFragmentV5Adapter;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.ui.button.BackToTopButton;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 供应收藏列表
 */
@PageInfo(business = "jishi", owner = "王明", pageName = "供应-我的收藏子页面", pageSubtitle = "")
@NBSInstrumented
public class MyFavSupplyListFragment extends YmtPluginFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private SupplyListFragmentV5Adapter adapter;
    /**
     * Server offset for the next request: 0 for a fresh load, and the number of shown items when
     * paging.
     */
    private int offset = 0;
    private LinearLayoutManager layoutManager;
    private ArrayList<SupplyItemInSupplyListEntity> supplyItems = new ArrayList<>();
    private int lastVisiblePosition;
    private int pageSize = 20;
    /**
     * Raised when a scroll-triggered load starts and cleared by every reply, which blocks
     * overlapping page loads.
     */
    private boolean loadingMore; //是否正在加载更多
    private BackToTopButton backToTopButton;
    /**
     * Becomes false when a reply brings fewer than pageSize items or no result, which stops scroll
     * paging until a later reply brings a full page.
     */
    private boolean hasMore = true;
    private BroadcastReceiver favReceiver;
    /**
     * Set by favReceiver and consumed in onResume, so a change made while another screen is in
     * front causes one reload on return.
     */
    private boolean favChanged;
    /**
     * Assigned only for the login prompt. Both network callbacks hide it once a reply arrives.
     */
    CommonEmptyView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_my_supply_list_fragment, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list_supply);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SupplyListFragmentV5Adapter(getActivity(), layoutManager, true, "my_fav_list");
        adapter.setFooterViewEnabled(false);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No page load starts while one is running or after the last page. Otherwise the
                // next page loads when scrolling stops with the last adapter item visible and more
                // than one item in the adapter.
                if (loadingMore || !hasMore) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    loadingMore = true;
                    loadFavList(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Last visible position 6 or more shows the back-to-top button and anything lower
                // hides it. Visibility is set only when it differs.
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

        // Outside BrowseHistoryActivity the first page loads only when the helper call returns
        // false. Inside it, a bound phone number is required.
        if (!(getActivity() instanceof BrowseHistoryActivity)) {
            if (!PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext())) {
                loadFavList(true, true);
            }
        } else {
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                loadFavList(true, true);
            } else {
                // Without a bound number the list is emptied and the layout's own empty view is
                // turned into a login prompt. Its link calls the verification helper and closes
                // the host.
                supplyItems.clear();
                adapter.updateDataWithPositions(supplyItems, false);
                emptyView = (CommonEmptyView) rootView.findViewById(R.id.cev_supply_empty);
                emptyView.setImage(CommonEmptyView.EMPTY_IMAGE_DEFAULT);
                emptyView.setTitle("请登录后查看您的收藏");
                emptyView.setLink("去登录");
                emptyView.setOnLinkClickListener(this::onLoginLinkClick);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        // favChanged becomes true only for the favor_supply_changed action. The receiver is
        // registered here and unregistered in onDestroy, pairing it with the fragment's lifetime.
        favReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                favChanged = (intent != null) && ("favor_supply_changed".equals(intent.getAction()));
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("favor_supply_changed");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(favReceiver, intentFilter);
    }

    /**
     * Calls the verification helper and then closes the host activity.
     */
    private void onLoginLinkClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
        if (getActivity() != null) {
            getActivity().finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onBackToTopClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        scrollToTop();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Keeps only the items not already shown, compared with equals, so overlapping pages add just
     * their new entries. Null or empty input yields an empty list.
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

    //空页面
    private CommonEmptyView createEmptyView() {
        CommonEmptyView emptyView = new CommonEmptyView.Builder(getContext())
                .image(CommonEmptyView.EMPTY_IMAGE_DEFAULT)
                .title(getString(R.string.fav_supply_empty)).link(getString(R.string.click_see_supply_hot))
                .build();
        emptyView.setOnLinkClickListener(this::onEmptyLinkClick);
        emptyView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_111), 0, 0);
        return emptyView;
    }

    /**
     * Opens supply search and then closes the host activity.
     */
    private void onEmptyLinkClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        startActivity(SearchSupplyListActivity.getIntent2Me(getActivity()));
        if (getActivity() != null) {
            getActivity().finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * With clear set, the shown list is replaced by items. Otherwise only items not yet present
     * are appended. The adapter always receives the whole list.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // rootView is built once in onCreate and reused, so it is detached from an earlier parent
        // first, because a view cannot have two parents.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 1215, a cancelled result closes the attached activity and any other
        // result reloads from offset 0.
        if (requestCode == 1215) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (getAttachActivity() != null) {
                    getAttachActivity().finish();
                }
            } else {
                loadFavList(true, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (favReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(favReceiver);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();

        // The flag is cleared before reloading, so one broadcast change causes exactly one reload.
        if (favChanged) {
            favChanged = false;
            loadFavList(true, true);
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
     * @param clear 是否需要先清除正在显示的数据
     * @param bOpen true:显示页面加载提示框  false：不显示页面加载提示框
     */
    public void loadFavList(boolean clear, boolean bOpen) {
        if (clear) {
            offset = 0;
        } else {
            if (supplyItems != null) {
                offset = supplyItems.size();
            }
        }

        // The dialog is dismissed in both callbacks, so every shown dialog is closed when the
        // reply arrives.
        if (bOpen) {
            DialogHelper.showProgressDialog(getActivity());
        }

        // For example, after 40 shown items a load-more asks from offset 40 for up to 20 more.
        api.fetch(new SupplyApi.MyFavSupplyListRequest(offset, pageSize),
                new APICallback() {
                    @Override
                    public void completedResponse(IAPIRequest IAPIRequest, IAPIResponse IAPIResponse) {
                        // Any completed reply, error or not, shows the list again and hides the
                        // login prompt.
                        recyclerView.setVisibility(View.VISIBLE);
                        if (null != emptyView) {
                            emptyView.setVisibility(View.GONE);
                        }
                        DialogHelper.dismissProgressDialog();
                        if (!IAPIResponse.isStatusError()) {
                            SupplyApi.MyFavSupplyListResponse response = (SupplyApi.MyFavSupplyListResponse) IAPIResponse;
                            if (!IAPIResponse.isStatusError()) {
                                // hasMore is true only for a full page: 20 of 20 keeps paging on,
                                // 13 stops it, and a missing result leaves it false.
                                hasMore = false;
                                if (response.result != null && response.result.size() >= 0) {
                                    hasMore = response.result.size() == pageSize;
                                    updateSupplyList(clear, response.result);
                                } else {
                                    if (clear) {
                                        supplyItems.clear();
                                        adapter.updateDataWithPositions(supplyItems, false);
                                    }
                                }
                            }
                        }
                        // Reset after any reply.
                        loadingMore = false;
                    }

                    @Override
                    public void failedResponse(int statusCode, String content, Header[] headers) {
                        // A failed request restores the list view and clears the busy state
                        // without changing the shown items.
                        DialogHelper.dismissProgressDialog();
                        loadingMore = false;
                        recyclerView.setVisibility(View.VISIBLE);
                        if (null != emptyView) {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
