package com.cyrotec.app.mass.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.order.activity.TradingOrderDetailActivity;
import com.cyrotec.app.mass.order.adapter.OrderListAdapter;
import com.cyrotec.app.mass.order.api.TransactionOrderApi;
import com.cyrotec.app.mass.order.entity.OrderListEntity;
import com.cyrotec.app.mass.order.entity.OrderTabEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of TradingOrderListActivity: the orders of one tab_type, fetched a page at a time with
 * OrderListRequest as the given behavior ("2" buys, else supplies) and shown by OrderListAdapter.
 * Scrolling to the last row fetches the next page; a row opens its order detail. Every answer also
 * goes to the activity (IOnOrderListResponseListener), which sets the tab badges from it.
 */
public class TradingOrderListFragment extends YmtPluginFragment {

    public interface IOnOrderListResponseListener {
        void onOrderListResponse(TransactionOrderApi.OrderListResponse response);
    }

    private static final String KEY_TAB_TYPE = "tab_type";
    private static final String KEY_BEHAVIOR = "behavior";
    private static final int PAGE_SIZE = 20;

    private int tabType;
    private String behavior;
    private final List<OrderListEntity> orders = new ArrayList<>();
    private OrderListAdapter adapter;
    private boolean loading;
    private boolean hasMore = true;
    private int generation;

    public static TradingOrderListFragment newInstance(int tabType, String behavior) {
        TradingOrderListFragment fragment = new TradingOrderListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TAB_TYPE, tabType);
        args.putString(KEY_BEHAVIOR, behavior);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            tabType = getArguments().getInt(KEY_TAB_TYPE);
            behavior = getArguments().getString(KEY_BEHAVIOR);
        }
        ListView listView = new ListView(getContext());
        adapter = new OrderListAdapter(orders, getContext());
        // An action on a row (cancel, confirm, delete…) reloads this tab.
        adapter.setCallback(new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean changed) {
                onRefresh();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < orders.size()) {
                    startActivity(TradingOrderDetailActivity.getIntent2Me(getContext(), orders.get(position).order_id));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
                    fetchPage(orders.size());
                }
            }
        });
        fetchPage(0);
        return listView;
    }

    /**
     * Reloads the tab from its first page.
     */
    public void onRefresh() {
        fetchPage(0);
    }

    private void fetchPage(final int index) {
        if (index == 0) {
            generation++;
        }
        final int requestGeneration = generation;
        loading = true;
        API.fetch(new TransactionOrderApi.OrderListRequest(behavior, tabType, index, PAGE_SIZE),
                new APICallback<TransactionOrderApi.OrderListResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, TransactionOrderApi.OrderListResponse response) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        loading = false;
                        if (response.isStatusError() || response.payload == null) {
                            return;
                        }
                        List<OrderListEntity> page = response.payload.getOrder_list();
                        if (index == 0) {
                            orders.clear();
                        }
                        if (page != null) {
                            orders.addAll(page);
                        }
                        hasMore = page != null && page.size() >= PAGE_SIZE;
                        if (response.payload.getOrder_num() != null) {
                            for (OrderTabEntity tab : response.payload.getOrder_num()) {
                                if (tab.tab_type == tabType) {
                                    adapter.setOrderNum(tab.oreder_num);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (getActivity() instanceof IOnOrderListResponseListener && response.payload.getOrder_num() != null) {
                            ((IOnOrderListResponseListener) getActivity()).onOrderListResponse(response);
                        }
                    }

                    @Override
                    public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        loading = false;
                    }
                });
    }
}
