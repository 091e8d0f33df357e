/*
 * Shows the list of businesses already joined under one of two business types: purchasers, keyed
 * by user type, or providers, keyed by category. onCreate reads both string extras, sets the
 * header title and adds the matching list fragment into one container. onResume then refreshes
 * that same fragment. The header's right button is shown or hidden from businessType and
 * userTypeId. It is re-checked whenever setPageTitle runs. Clicking it logs a stat event and opens
 * the join screen for the current type and id.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.fragment.BusinessProviderListFragment;
import com.cyrotec.app.mass.fragment.BusinessPurchaserListFragment;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

@PageName("商机|已入住商机列表页面")
public class BusinessPurchaserProviderListActivity extends YMTFragmentActivity implements View.OnClickListener {

    /**
     * Only the fragment matching businessType is created; the other stays null for the activity's
     * lifetime.
     */
    private BusinessPurchaserListFragment purchaserListFragment;
    private BusinessProviderListFragment providerListFragment;

    /**
     * 已入住商机-采购商(用户类型)
     */
    public static final int BUSINESS_TYPE_PURCHASER = 1;

    /**
     * 已入住商机-供应商(品类)
     */
    public static final int BUSINESS_TYPE_PROVIDER = 2;

    /**
     * Stays 0 when the extra is missing or not numeric, and then neither branch in onCreate adds a
     * fragment.
     */
    private int businessType;//商机类型 1-采购商 2-供应商
    private int userTypeId;// 商机类型-用户类型

    private TextView tv_page_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_purchaser_provider_list);

        String str_business_type = getIntent().getStringExtra("business_type");
        try {
            // Integer.parseInt throws on null or non-numeric text. finish() only schedules
            // closing, so onCreate keeps running with type 0.
            businessType = Integer.parseInt(str_business_type);
        } catch (Exception e) {
            businessType = 0;
            ToastUtil.showInCenter("参数错误");
            finish();
        }

        String str_user_type_id = getIntent().getStringExtra("user_type_id");
        try {
            // A missing id becomes 0, and showHideRightButton hides the join button for any id of
            // 0 or below.
            userTypeId = Integer.parseInt(str_user_type_id);
        } catch (Exception e) {
            userTypeId = 0;
        }
        tv_page_title= findViewById(R.id.app_header_text);
        // This first check runs before any title is set; setPageTitle below runs the same check
        // again.
        showHideRightButton();

        if (businessType == BUSINESS_TYPE_PURCHASER) {
            String type_name = BusinessUserTypeManager.getInstance().getTypeName(true, userTypeId);
            // Passing -1 keeps the parsed userTypeId. Falls back to a fixed title when the manager
            // has no name for the id.
            setPageTitle(-1,(TextUtils.isEmpty(type_name) ? "商机买家" : type_name));
            purchaserListFragment = new BusinessPurchaserListFragment();
            purchaserListFragment.setArguments(BusinessPurchaserListFragment.getBundle2Me(false, userTypeId, -1));
            this.getSupportFragmentManager().beginTransaction().add(R.id.container_purchaser_or_provider_list, purchaserListFragment).commit();
        } else if (businessType == BUSINESS_TYPE_PROVIDER) {
            String type_name = BusinessUserTypeManager.getInstance().getTypeName(false, userTypeId);
            // Passes the parsed id back in, so userTypeId is stored again unchanged and button
            // visibility is recomputed.
            setPageTitle(userTypeId,(TextUtils.isEmpty(type_name) ? "商机卖家" : type_name));
            providerListFragment = new BusinessProviderListFragment();
            providerListFragment.setArguments(BusinessProviderListFragment.getBundle2Me(false, userTypeId, -1));
            this.getSupportFragmentManager().beginTransaction().add(R.id.container_purchaser_or_provider_list, providerListFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (businessType == BUSINESS_TYPE_PURCHASER) {
            // Runs on every return to the foreground, for example after coming back from the join
            // screen, so the list is reloaded.
            purchaserListFragment.refreshList();
        } else if (businessType == BUSINESS_TYPE_PROVIDER) {
            // The provider fragment gets its own onResume called explicitly before the refresh;
            // the purchaser fragment does not.
            providerListFragment.onResume();
            providerListFragment.refreshList();
        }
    }

    /**
     * @param businessType 商机类型 1-采购商 2-供应商
     * @param userTypeId   商机类型-用户类型
     */
    public static Intent getIntent2Me(Context context, String businessType, String userTypeId) {
        // Both values travel as strings; onCreate parses them and falls back to 0 on bad input.
        Intent intent = new Intent();
        intent.setClass(context, BusinessPurchaserProviderListActivity.class);
        intent.putExtra("business_type", businessType);
        intent.putExtra("user_type_id", userTypeId);
        return intent;
    }

    /**
     * A negative id changes only the title. For example, setPageTitle(5, t) stores 5 and then
     * shows the button if type and id allow it.
     */
    public void setPageTitle(int userTypeId,String title) {
        if (userTypeId >= 0) {
            this.userTypeId = userTypeId;
        }
        tv_page_title.setText(title);
        showHideRightButton();
    }

    private void showHideRightButton() {
        // Hidden for any id of 0 or below, and for a provider with id 1. For example, a provider
        // with id 1 is hidden, while a purchaser with id 1 is shown.
        if ((businessType == BUSINESS_TYPE_PROVIDER && userTypeId == 1) || userTypeId <= 0) {
            getRightBtn().setVisibility(View.GONE);
        } else {
            getRightBtn().setVisibility(View.VISIBLE);
            getRightBtn().setText("我也要加入");
            getRightBtn().setTextSize(16);
            getRightBtn().setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_right: {
                // The boolean picks the purchaser name table for type 1 and the provider table
                // otherwise. The name only labels the stat event.
                String typeName = BusinessUserTypeManager.getInstance().getTypeName(businessType == BUSINESS_TYPE_PURCHASER, userTypeId);
                if (businessType == BUSINESS_TYPE_PURCHASER) {
                    // 用户类型
                    StatServiceUtil.trackEventV4("business_purchaser_join", "user_type", typeName);
                    // The id is turned back into a string because the join screens take string
                    // extras.
                    startActivity(BusinessPurchaserJoinActivity.getIntent2PurchaserJoin(this, userTypeId + ""));
                } else if (businessType == BUSINESS_TYPE_PROVIDER) {
                    // 品类id
                    StatServiceUtil.trackEventV4("business_provider_join", "user_type", typeName);
                    startActivity(BusinessProviderJoinActivity.getIntent2Me(this, userTypeId + ""));
                }
            }
            break;
        }
    }
}
