/*
 * Shows the details of one account transaction. createIntent packs the entity as JSON together
 * with a type of 1 or 2. onCreate unpacks it and reads the type, then initView sets up the views
 * and the title. loadDetails then fetches the record again by its serial_no through the request
 * for that type, and a good response's payload goes to bindEntity. Type 1 labels the amount as
 * income or expense from inout_type. Type 2 labels it as top-up or withdrawal from trans_type and
 * hides layout_container.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.apiEntity.AccountDetailsEntity;
import com.cyrotec.app.mass.pay.util.StringUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.util.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 田贝-明细详情页面
 */
@PageInfo(business = "tianbei", owner = "张三", pageName = "田贝-明细详情页面", pageSubtitle = "")
public class AccountDetailsItemActivity extends YMTPayActivity {

    /**
     * createIntent and onCreate must use the same keys; a mismatch leaves onCreate with no entity
     * or with type 0.
     */
    private static final String ENTITY_EXTRA_KEY = "AccountDetailsEntity";
    private static final String TYPE_EXTRA_KEY = "IntentType";

    private LinearLayout layoutContainer;
    private TextView tvTypeLabel;
    private TextView tvSerialNo;
    private TextView tvAmount;
    private TextView tvPayType;
    private TextView tvDate;
    private TextView tvBalance;
    private TextView tvDesc;

    private int intentType; // 1 or 2: selects the detail request, labels and title

    public static Intent createIntent(Context context, AccountDetailsEntity entity, int IntentType) {
        Intent intent = YmtPluginActivity.newIntent(AccountDetailsItemActivity.class);
        intent.setExtrasClassLoader(entity.getClass().getClassLoader());
        // The entity travels as a JSON string, and onCreate turns it back into an object with
        // JsonHelper.fromJson2.
        intent.putExtra(ENTITY_EXTRA_KEY, JsonHelper.toJson3(entity));
        intent.putExtra(TYPE_EXTRA_KEY, IntentType);
        return intent;
    }

    /**
     * A null payload shows an "error" toast and leaves the views as they were.
     */
    private void bindEntity(AccountDetailsEntity entity) {
        if (entity != null) {
            tvDesc.setText(entity.desc + "");//交易内容
            tvSerialNo.setText(entity.serial_no + "");//流水号
            tvBalance.setText(StringUtil.formatCentAmount(entity.avai_amt));//我的余额
            // With type 1, inout_type 1 gives a "+" amount in the price colour, and any other
            // value gives "-" in orange. For a type other than 1 or 2, the label and amount are
            // left unset.
            if(intentType==1){
                if(entity.inout_type==1){//收入 支出
                    tvTypeLabel.setText("收入");
                    tvAmount.setText("+" + StringUtil.formatCentAmount(entity.amt));
                    tvAmount.setTextColor(getResources().getColor(R.color.price));
                }else {
                    tvTypeLabel.setText("支出");
                    tvAmount.setText("-" + StringUtil.formatCentAmount(entity.amt));
                    tvAmount.setTextColor(getResources().getColor(R.color.orange));
                }

            }else if(intentType==2){
                // With type 2, trans_type 1 gives a "+" top-up, and any other value gives a "-"
                // withdrawal.
                if (entity.trans_type==1){
                    tvTypeLabel.setText("充值");
                    tvAmount.setText("+" + StringUtil.formatCentAmount(entity.amt));
                    tvAmount.setTextColor(getResources().getColor(R.color.price));
                }else {
                    tvTypeLabel.setText("提现");
                    tvAmount.setText("-" + StringUtil.formatCentAmount(entity.amt));
                    tvAmount.setTextColor(getResources().getColor(R.color.orange));
                }
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // trans_date is taken as seconds and multiplied by the long 1000L. For example,
            // 1600000000 seconds becomes 1600000000000 ms, which is past the int range. The date
            // is formatted in the device's default time zone.
            tvDate.setText("" + simpleDateFormat.format(new Date(entity.trans_date * 1000L)));//交易时间
            tvPayType.setText(entity.pay_type + "");//交易方式
            // A non-empty business_type replaces the type label set above, so this must stay after
            // the type branches.
            if (!TextUtils.isEmpty(entity.business_type)) {
                tvTypeLabel.setText(entity.business_type + "");//交易名称
            }

        } else {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        }

    }

    private void loadDetails(String order_id) {
        // Only types 1 and 2 send a request. Each of their callbacks dismisses this dialog before
        // handling the response.
        showProgressDialog();
        if (intentType == 1) {
            AccountDetailsApi.AccountDetailEntryRequest1 request = new AccountDetailsApi.AccountDetailEntryRequest1(
                    order_id);
            api.fetch(request, new IAPICallback() {
                @Override
                public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                    dismissProgressDialog();
                    // A null response, a failed response or a status error falls through to the
                    // data-error toast. The return skips that toast on success.
                    if (dataResponse != null && dataResponse.success) {
                        // The cast depends on AccountDetailEntryRequest1 producing an
                        // AccountDetailEntryResponse1.
                        AccountDetailsApi.AccountDetailEntryResponse1 response = (AccountDetailsApi.AccountDetailEntryResponse1) dataResponse.responseData;
                        if (response != null && !response.isStatusError()) {
                            bindEntity(response.payload);
                            return;
                        }
                    }
                    ToastUtil.showInCenter(getString(R.string.data_error));
                }

                @Override
                public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

                }
            });
        } else if (intentType == 2) {
            AccountDetailsApi.AccountDetailEntryRequest2 request = new AccountDetailsApi.AccountDetailEntryRequest2(
                    order_id);
            api.fetch(request, new IAPICallback() {
                @Override
                public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                    dismissProgressDialog();
                    if (dataResponse != null && dataResponse.success) {
                        // The cast depends on AccountDetailEntryRequest2 producing an
                        // AccountDetailEntryResponse2.
                        AccountDetailsApi.AccountDetailEntryResponse2 response = (AccountDetailsApi.AccountDetailEntryResponse2) dataResponse.responseData;
                        if (response != null && !response.isStatusError()) {
                            bindEntity(response.payload);
                            return;
                        }
                    }
                    ToastUtil.showInCenter(getString(R.string.data_error));
                }

                @Override
                public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

                }
            });
        }

    }

    private void initView() {
        tvSerialNo = (TextView) findViewById(R.id.tv_serial_no);
        tvTypeLabel = (TextView) findViewById(R.id.tv_type_label);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvPayType = (TextView) findViewById(R.id.tv_type);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        layoutContainer = (LinearLayout) findViewById(R.id.layout_container);
        // The type must be read before this runs, because it picks the title and whether
        // layout_container is shown.
        if (intentType == 1) {
            setTitleText(getString(R.string.balance_details));
        } else if (intentType == 2) {

            layoutContainer.setVisibility(View.GONE);
            setTitleText("交易详情");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hsdt_activity_account_details_item);
        AccountDetailsEntity accountDetailsEntity = JsonHelper.fromJson2(this.getIntent().getStringExtra(ENTITY_EXTRA_KEY), AccountDetailsEntity.class);
        // Defaults to 0 when the extra is absent; that value matches no title, request or label
        // branch.
        intentType = getIntent().getIntExtra(TYPE_EXTRA_KEY, 0);
        // Must run before loadDetails, because bindEntity writes into the views that are looked up
        // here.
        initView();
        // The passed entity is used only for its serial_no as the order id. The screen shows the
        // fetched payload, not the passed copy.
        loadDetails(accountDetailsEntity.serial_no);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still open if the page is destroyed before a response
        // arrives.
        dismissProgressDialog();
    }
}
