/*
 * Shows a cash-back list of the type given through setType, with pull-down refresh and pull-up
 * paging through UserInfoApi.CashBackListRequest. onCreate builds the views and adapter, and
 * firstGetNetData starts the first load once the fragment is both created and visible, whichever
 * of onCreate and setUserVisibleHint comes last. Each response is merged into cashItemList, the
 * same list the adapter shows, so callbacks change it in place and then notify. Tapping a row with
 * a real order number opens the order details screen.
 */
package com.cyrotec.app.mass.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.TradingOrderDetailsActivity;
import com.cyrotec.app.mass.adapter.CashBackListAdapter;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.apiEntity.CashBackListItem;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CashBackListFragment extends BaseFragment {

    private ListView listView;
    private int type;
    private View containerView;
    private Button btn_no_data;
    private View view_no_data;
    private String commentType;
    private TextView tv_no_data;
    private Activity act;
    private APIManager manager;
    private UserInfoApi.CashBackListRequest request;
    List<CashBackListItem> cashItemList;
    private final int pagesize = 10;
    private int start = 0;
    /**
     * Set once the first load has been triggered; after that, firstGetNetData does nothing.
     */
    private boolean hasGetData;
    CashBackListAdapter listViewAdapter;
    PullToRefreshListView refreshableView;
    /**
     * Starts true, so a fragment that never receives setUserVisibleHint still loads from onCreate.
     */
    private boolean isVisibleToUser=true;
    public CashBackListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        act = getActivity();
        manager = YMTApp.getApiManager();

        start = 0;
        containerView = LayoutInflater.from(act).inflate(R.layout.fragment_cash_back_list, null);
        initEmptyView(0);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        refreshableView = (PullToRefreshListView) containerView.findViewById(R.id.listview);
        listView = refreshableView.getRefreshableView();
        refreshableView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCashBackList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCashBackList(true);
            }
        });
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the pull-to-refresh list is not a data row, so positions are
                // shifted down by one and checked against the list size before use.
                position = position - 1;
                if (position >= 0 && cashItemList != null && cashItemList.size() >= position + 1) {
                    // Rows whose order number is empty or "0" do nothing when tapped.
                    if (!TextUtils.isEmpty(cashItemList.get(position).order_num) && !"0".equals(cashItemList.get(position).order_num)) {
                        startActivity(TradingOrderDetailsActivity.getIntent2Me(getActivity(), cashItemList.get(position).order_num, cashItemList.get(position).identity + ""));
                    }
                }

            }
        });
        cashItemList = new ArrayList<CashBackListItem>();
        listViewAdapter = new CashBackListAdapter(act, cashItemList);
        listView.setAdapter(listViewAdapter);
        ((ViewGroup) listView.getParent()).addView(view_no_data);
        listView.setEmptyView(view_no_data);
        start = 0;
        cashItemList.clear();
        // Loads only if the fragment is already marked visible; otherwise the load waits for
        // setUserVisibleHint(true).
        firstGetNetData();

    }

    @Override
    public void initName4Stat() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (containerView.getParent() != null) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        return containerView;
    }

    /**
     * Must be called before the first load, because each request reads type when it is built.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initEmptyView(int emptyType) {
        view_no_data = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        view_no_data.setVisibility(View.VISIBLE);
        tv_no_data = (TextView) view_no_data.findViewById(R.id.tv_no_data);
        btn_no_data = (Button) view_no_data.findViewById(R.id.btn_no_data);
        tv_no_data.setText(YMTApp.getApp().getMutableString(R.string.activity_cash_back_no_data));
        tv_no_data.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
        btn_no_data.setVisibility(View.GONE);


    }

    public void getCashBackList(final boolean isLoadMore) {
        if (isLoadMore) {
            // Load-more uses the current item count as the offset; for example, 20 rows held means
            // items are requested from 20. Duplicates are removed on merge, so the count is the
            // number of distinct rows.
            start = cashItemList.size();
        } else {

            start = 0;
        }
        request = new UserInfoApi.CashBackListRequest(start, pagesize, type);
        // Success and failure alike close the progress dialog and end the pull animation before
        // the result is checked.
        manager.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest mYmtReq, DataResponse ret) {
            }

            @Override
            public void completedResponse(IAPIRequest mYmtReq, DataResponse responseRsp) {
                dismissProgressDialog();
                refreshableView.onRefreshComplete();

                if (mYmtReq instanceof UserInfoApi.CashBackListRequest && responseRsp.success) {
                    UserInfoApi.CashBackListResponse response = (UserInfoApi.CashBackListResponse) responseRsp.responseData;
                    if (response != null && !response.isStatusError()) {

                        if (response.getResult() != null && response.getResult().size() > 0) {

                            // 服务端返回的列表
                            List<CashBackListItem> tempList = response.getResult();

                            // 如果新增列表在原列表中已经存在, 则先移除原列表重复项
                            for (CashBackListItem cashBackListItem : tempList) {
                                // An existing copy, matched by equals, is removed so the item
                                // appears only once, at its new place.
                                if (cashItemList.contains(cashBackListItem))
                                    cashItemList.remove(cashBackListItem);
                            }

                            // A refresh does not clear the list; the new page goes to the top. For
                            // example, holding [A,B,C] and receiving [A,D] gives [A,D,B,C].
                            if (isLoadMore)
                                cashItemList.addAll(tempList);
                            else {
                                cashItemList.addAll(0, tempList);
                            }

                            listViewAdapter.notifyDataSetChanged();
                        }
                        // A successful empty page while rows are already shown only shows the
                        // load-complete toast; an empty first load leaves the empty view showing
                        // instead.
                        if (cashItemList.size() != 0 && response.getResult() != null && response.getResult().size() == 0) {
                            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.load_complete));
                        }
                    } else {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.load_list_fail));
                    }
                } else {
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.load_list_fail));
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;
        // setUserVisibleHint can arrive before onCreate, while containerView is still null; the
        // check inside firstGetNetData then leaves the load to onCreate.
        firstGetNetData();
    }

    /**
     * 只有当初次加载  并且  当前显示时给数据 上拉刷新
     */
    private void firstGetNetData(){
        // getCashBackList is called only from the refresh listener, so the first load is started
        // by putting the list into its refreshing state, posted 200 ms later on the view.
        // hasGetData is set at once, so repeat calls within that delay do nothing.
        if (isVisibleToUser && containerView != null && !hasGetData) {
            containerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshableView.setRefreshing(true);
                }
            }, 200);

            hasGetData = true;
        }
    }
}
