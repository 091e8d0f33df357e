/*
 * Lists the providers supplying one product to one purchaser, loading them from ProvisionApi in
 * pages of 15. onCreate reads the purchaser and product ids and names from the extras built by
 * getIntent2Me, builds the view and fetches the first page. Pulling at the list's end calls
 * getList again through $1. Each reply arrives in this activity's completedResponse, which appends
 * entries to providerList and advances start so the next request continues after them.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.ProvisionPurchaserShopProviderAdapter;
import com.cyrotec.app.mass.api.ProvisionApi;
import com.cyrotec.app.mass.apiEntity.ProvisionProviderEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@PageName("供应商供应列表|供应商供应列表界面")
public class ProvisionPurchaserProductListActivity extends YMTActivity implements IAPICallback {

    private PullToRefreshListView lv;
    private ProvisionPurchaserShopProviderAdapter adapter;
    private String purchaser_id;
    private String provision_product_id;
    private String provision_product_name;
    private String purchaser_name;
    /**
     * Grows across pages and is never cleared, so the adapter shows every page loaded so far.
     */
    private ArrayList<ProvisionProviderEntity> providerList = new ArrayList<ProvisionProviderEntity>();


    /**
     * Offset of the next page. It advances by the number of entries actually returned: for example
     * 0, then 15, then 27 if the second page held 12.
     */
    private int start = 0;
    /**
     * Page size sent with each request.
     */
    private int pageNum = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provision_purchaser_product_list);
        purchaser_id = getIntent().getStringExtra("purchaser_id");
        provision_product_id = getIntent().getStringExtra("provision_product_id");
        provision_product_name = getIntent().getStringExtra("provision_product_name");
        purchaser_name = getIntent().getStringExtra("purchaser_name");
        initView();
        getList();
    }

    private void initView() {
        setTitleText(provision_product_name);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        adapter = new ProvisionPurchaserShopProviderAdapter(this, providerList, 20);
        // Only pulling at the end triggers a refresh, which here means loading more rather than
        // reloading.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ListView listView = lv.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setSelection(0);
        lv.setOnRefreshListener(new ProvisionPurchaserProductListActivity$1(this));

        // The lengths of the two fixed text pieces let the spans below skip them.
        int before = YMTApp.getApp().getMutableString(R.string.text_purchaser_a).length();
        int after = YMTApp.getApp().getMutableString(R.string.text_purchaser_b).length();
        // purchaser_name must not be null, since its length sets the span bounds. Example: name
        // "AB", text_a "xy", product "PQR", text_b "z" give "ABxyPQRz" (length 8). The first span
        // covers 0 to 2 and the second 4 to 7, so exactly "AB" and "PQR" turn red.
        String purchaser_product = purchaser_name + YMTApp.getApp().getMutableString(R.string.text_purchaser_a) + provision_product_name + YMTApp.getApp().getMutableString(R.string.text_purchaser_b);

        Spannable word = new SpannableString(purchaser_product);

        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)), 0, purchaser_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_red)), before + purchaser_name.length(), purchaser_product.length() - after, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.tv_purchaser_name)).setText(word);

    }

    /**
     * Shows the progress dialog that completedResponse later dismisses. The ids are parsed with
     * Long.parseLong, so a missing or non-numeric extra throws NumberFormatException here.
     */
    final void getList() {
        showProgressDialog();
        ProvisionApi.ProvisionProviderListRequest provisionProviderListRequest = new ProvisionApi.ProvisionProviderListRequest(start, pageNum, Long.parseLong(purchaser_id), Long.parseLong(provision_product_id), 0);
        API.fetch(provisionProviderListRequest, this);
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {

    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        // Dismissing the dialog and ending the refresh animation come first, so they happen on
        // every outcome.
        dismissProgressDialog();
        lv.onRefreshComplete();
        if (response.success) {
            ProvisionApi.ProvisionProviderListResponse my = (ProvisionApi.ProvisionProviderListResponse) response.responseData;
            List<ProvisionProviderEntity> provisionProviderEntities = my.getProviderList();
            if (my.getStatus() == 0) {
                // A non-empty page is appended and advances start. An empty page with nothing
                // loaded yet shows the tv_no_proviser view, and an empty page after earlier pages
                // changes nothing.
                if (provisionProviderEntities != null && provisionProviderEntities.size() > 0) {
                    start = start + provisionProviderEntities.size();
                    providerList.addAll(provisionProviderEntities);
                    adapter.setProviderList(providerList);
                    adapter.notifyDataSetChanged();
                } else if (providerList != null && providerList.size() == 0) {
                    if (providerList.size() != 0) {
                        ToastUtil.show(YMTApp.getApp().getMutableString(R.string.no_my_provision));
                    } else {
                        findViewById(R.id.tv_no_proviser).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A non-zero status and a transport failure show the same retry toast. start is
                // unchanged, so the next pull asks for the same page again.
                ToastUtil.show(YMTApp.getApp().getMutableString(R.string.getdata_fail_retry));
            }

        } else {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.getdata_fail_retry));
        }
    }

    /**
     * All values travel as strings; getList later parses the two ids as longs.
     */
    public static Intent getIntent2Me(Context context, String purchaser_id, String provision_product_id, String provision_product_name, String purchaser_name) {
        Intent intent = new Intent();
        intent.setClass(context, ProvisionPurchaserProductListActivity.class);
        intent.putExtra("purchaser_id", purchaser_id);
        intent.putExtra("provision_product_id", provision_product_id);
        intent.putExtra("provision_product_name", provision_product_name);
        intent.putExtra("purchaser_name", purchaser_name);
        return intent;
    }
}
