package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.fragment.MerchantBuyListFragment;
import com.cyrotec.app.mass.view.NoScroll2GetChildChangePullToRefreshScrollView;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * A market merchant's page: name, market and stall from MerchantDetailRequest, and below them the
 * merchant's buy list (MerchantBuyListFragment as MERCHANT_DETAIL), whose pull-up loads further pages.
 */
public class MerchantDetailActivity extends YMTFragmentActivity {

    private String merchant_id;
    private NoScroll2GetChildChangePullToRefreshScrollView scrollview;
    private MerchantBuyListFragment buyListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_detail);
        merchant_id = getIntent().getStringExtra("merchant_id");
        scrollview = (NoScroll2GetChildChangePullToRefreshScrollView) findViewById(R.id.sv_merchant_detail);
        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (buyListFragment != null && buyListFragment.isAdded()) {
                    buyListFragment.onPullUpToRefresh();
                }
            }
        });
        buyListFragment = new MerchantBuyListFragment();
        buyListFragment.setArguments(MerchantBuyListFragment.getBundle2Me(MerchantBuyListFragment.MERCHANT_DETAIL, merchant_id));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rl_fragment_container, buyListFragment, "buyListFragment");
        transaction.commitAllowingStateLoss();
        getData();
    }

    private void getData() {
        API.fetch(new BusinessApi.MerchantDetailRequest(merchant_id), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                BusinessApi.MerchantDetailResponse r = response.success ? (BusinessApi.MerchantDetailResponse) response.responseData : null;
                if (r == null || r.isStatusError()) {
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                    return;
                }
                if (!TextUtils.isEmpty(r.getMerchant_name())) {
                    setTitleText(r.getMerchant_name());
                    ((TextView) findViewById(R.id.tv_merchant_name)).setText(r.getMerchant_name());
                }
                ((TextView) findViewById(R.id.tv_market_name)).setText(r.getMarket_name());
                ((TextView) findViewById(R.id.tv_stall_pos)).setText(r.getStall_pos());
            }
        });
    }

    /**
     * Ends the pull-up indicator once the buy list has loaded its page.
     */
    public void onRefreshComplete() {
        if (scrollview != null) {
            scrollview.onRefreshComplete();
        }
    }

    public static Intent getIntent2Me(Context context, String merchant_id) {
        Intent intent = new Intent();
        intent.setClass(context, MerchantDetailActivity.class);
        intent.putExtra("merchant_id", merchant_id);
        return intent;
    }
}
