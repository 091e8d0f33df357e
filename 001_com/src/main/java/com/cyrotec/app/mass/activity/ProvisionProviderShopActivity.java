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
import com.cyrotec.app.mass.api.ProvisionApi;
import com.cyrotec.app.mass.apiEntity.ProvisionProviderShopEntity;
import com.cyrotec.app.mass.fragment.ProvisionPurchaserListFragment;
import com.cyrotec.app.mass.view.NoScroll2GetChildChangePullToRefreshScrollView;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * A provider's shop (opened from the provider rows of a purchaser's shop): the provider's name and
 * intro from ProvisionProviderShopRequest, and below them the purchasers it supplies, listed by
 * ProvisionPurchaserListFragment as type 18, whose pull-up loads further pages.
 */
public class ProvisionProviderShopActivity extends YMTFragmentActivity {

    private String provider_id;
    private NoScroll2GetChildChangePullToRefreshScrollView scrollview;
    private ProvisionPurchaserListFragment purchaserListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provision_provider_shop);
        provider_id = getIntent().getStringExtra("provider_id");
        scrollview = (NoScroll2GetChildChangePullToRefreshScrollView) findViewById(R.id.sv_provision_provider_shop);
        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (purchaserListFragment != null && purchaserListFragment.isAdded()) {
                    purchaserListFragment.onPullUpToRefresh();
                }
            }
        });
        getData();
    }

    private void getData() {
        showProgressDialog();
        API.fetch(new ProvisionApi.ProvisionProviderShopRequest(provider_id, 0, 15), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                dismissProgressDialog();
                ProvisionApi.ProvisionProviderShopResponse r = response.success ? (ProvisionApi.ProvisionProviderShopResponse) response.responseData : null;
                if (r != null && !r.isStatusError() && r.getResult() != null) {
                    fillView(r.getResult());
                } else {
                    ToastUtil.show(YMTApp.getApp().getMutableString(R.string.get_data_failure));
                    finish();
                }
            }
        });
    }

    private void fillView(ProvisionProviderShopEntity entity) {
        if (!TextUtils.isEmpty(entity.getProvider_name())) {
            setTitleText(entity.getProvider_name());
            ((TextView) findViewById(R.id.tv_provider_name)).setText(entity.getProvider_name());
        }
        ((TextView) findViewById(R.id.tv_provider_intro)).setText(TextUtils.isEmpty(entity.getProvider_intro())
                ? YMTApp.getApp().getMutableString(R.string.no_intro) : entity.getProvider_intro());
        if (purchaserListFragment == null) {
            long providerId = 0;
            try {
                providerId = Long.parseLong(provider_id);
            } catch (Exception e) {
            }
            purchaserListFragment = new ProvisionPurchaserListFragment();
            purchaserListFragment.setArguments(ProvisionPurchaserListFragment.getBundle2Me(18, 0, providerId));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.rl_fragment_container, purchaserListFragment, "purchaserListFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    public String getProviderId() {
        return provider_id;
    }

    /**
     * Ends the pull-up indicator once the purchaser list has loaded its page.
     */
    public void onRefreshComplete() {
        if (scrollview != null) {
            scrollview.onRefreshComplete();
        }
    }

    public static Intent getIntent2Me(Context context, String provider_id) {
        Intent intent = new Intent();
        intent.setClass(context, ProvisionProviderShopActivity.class);
        intent.putExtra("provider_id", provider_id);
        return intent;
    }
}
