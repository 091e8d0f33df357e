/*
 * Shows an order's transaction timeline as a list. onCreate parses identity and payType from
 * string extras into ints and reads the order id. initView then picks the title from payType and
 * wires the ListView, the empty view and the adapter over the shared status list, and getData
 * requests the statuses. The response handler replaces the list contents and notifies the adapter.
 * Both initView and the handler post a runnable that measures the first row's height after layout
 * and passes it to the adapter, while lineHeigth is still 0.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.ProvisionPurchaserTransactionStatusListAdapter;
import com.cyrotec.app.mass.api.PurchaseIntentionApi;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentiontransactionStatusEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@PageName("交易动态|交易动态流程页面")
public class TradingOrderTransactionStatusActivity extends YMTActivity {

    private static String IDENTITY = "identity";
    private static String PAYTYPE = "payType";
    private static String ORDER_ID = "order_id";
    /**
     * Defaults of 1 are kept when the activity is started without extras.
     */
    private int identity = 1;
    private int payType = 1;//支付方式
    private String order_id = "";

    ListView lv_status;
    private View view_empty;

    ProvisionPurchaserTransactionStatusListAdapter statusAdapter;
    /**
     * 0 means the row height has not been measured yet.
     */
    int lineHeigth =0;
    /**
     * The adapter is given this same list instance, so it must be changed in place with clear and
     * addAll, never reassigned.
     */
    List<PurchaseIntentiontransactionStatusEntity> status =new ArrayList<PurchaseIntentiontransactionStatusEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_order_transaction_status);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A null or non-numeric extra closes the page. If payType fails after identity was
            // parsed, identity keeps its parsed value.
            try {
                identity = Integer.parseInt(getIntent().getStringExtra(IDENTITY));
                payType = Integer.parseInt(getIntent().getStringExtra(PAYTYPE));
            } catch (Exception e) {
                finish();
            }
            order_id = getIntent().getStringExtra(ORDER_ID);
            if (TextUtils.isEmpty(order_id)) {
                finish();
            }
        }

        initView();
        getData();
    }

    private void getData() {
        showProgressDialog();
        API.fetch(new PurchaseIntentionApi.TransactionStatusRequest(order_id,identity+""), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest purchaseIntentionTransactionStatusRequest, DataResponse dataResponse) {
                dismissProgressDialog();
                if (dataResponse != null && dataResponse.success) {
                    PurchaseIntentionApi.TransactionStatusResponse transactionStatusResponse = (PurchaseIntentionApi.TransactionStatusResponse) dataResponse.responseData;
                    if (transactionStatusResponse != null && transactionStatusResponse.status == 0) {
                        status.clear();
                        status.addAll(transactionStatusResponse.result);
                        statusAdapter.notifyDataSetChanged();
                        if (lineHeigth == 0) {
                            // The post runs after the ListView has laid out the new rows, so
                            // getChildAt(0) can return a row whose height is measured.
                            lv_status.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (status.size() >= 1 && lv_status != null && lv_status.getChildAt(0) != null) {
                                        lineHeigth = lv_status.getChildAt(0).getHeight();
                                        statusAdapter.setLineheigth(lineHeigth);
                                    }
                                }
                            });

                        }
                        // Returning skips the failure toast below.
                        return;
                    }
                    // When the transport succeeds but the status is non-zero, the page closes and
                    // the toast still shows. When the transport fails, only the toast shows and
                    // the page stays open.
                    finish();
                }
                ToastUtil.showInCenter("获取数据失败");
            }

            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }
        });
    }

    private void initView() {
        // payType 1, 2 and 3 select specific titles; any other value gets the default title.
        if(payType==1){
            setTitleText(YMTApp.getApp().getMutableString(R.string.activity_title_bank));
        }else if(payType==2){
            setTitleText(YMTApp.getApp().getMutableString(R.string.activity_title_ali));
        }else if(payType==3){
            setTitleText(YMTApp.getApp().getMutableString(R.string.activity_title_offbank));
        }else{
            setTitleText(YMTApp.getApp().getMutableString(R.string.activity_title_no));
        }
        view_empty = findViewById(R.id.view_empty);
        ((TextView)view_empty.findViewById(R.id.tv_no_data)).setText("没有更多数据");
        view_empty.findViewById(R.id.btn_no_data).setVisibility(View.GONE);
        lv_status = (ListView) findViewById(R.id.lv_status);
        // The empty view shows while status is empty, including before the data arrives.
        lv_status.setEmptyView(view_empty);
        statusAdapter = new ProvisionPurchaserTransactionStatusListAdapter(this,status,lineHeigth);
        lv_status.setAdapter(statusAdapter);
        if(lineHeigth ==0){
            // When this runs before the data arrives, status is empty and nothing is measured; the
            // post in getData covers that case.
            lv_status.post(new Runnable() {
                @Override
                public void run() {
                    if(status.size()>=1 && lv_status !=null && lv_status.getChildAt(0) !=null) {
                        lineHeigth = lv_status.getChildAt(0).getHeight();
                        statusAdapter.setLineheigth(lineHeigth);
                    }
                }
            });

        }
    }

    /**
     * All three values travel as strings, so identity and payType must be numeric strings or the
     * activity closes.
     */
    public static Intent getIntent2Me(Context mContext, String identity, String payType, String order_id) {
        Intent mIntent = new Intent(mContext, TradingOrderTransactionStatusActivity.class);
        mIntent.putExtra(IDENTITY, identity);
        mIntent.putExtra(PAYTYPE, payType);
        mIntent.putExtra(ORDER_ID, order_id);
        return mIntent;
    }

}
