/*
 * Hosts the purchaser join form for six purchaser types, keeping the form data in the shared
 * BusinessPurchaserJoinEntity singleton instead of a field. onCreate reads the type, and
 * optionally a market id, from the intent. After phone verification it either adds the matching
 * fragment through initFrag or, with no usable type, loads the saved entity from the server and
 * picks the fragment from that entity's type. commitJoinPurchaser reads the singleton back, tidies
 * the user name and posts it, then opens the success page and closes on status 0. setInstanceNull
 * is called on the singleton at start and in finish().
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.api._DefaultResponse;
import com.cyrotec.app.mass.apiEntity.BusinessPurchaserJoinEntity;
import com.cyrotec.app.mass.fragment.BusinessPurchaserCanteenJoinFragment;
import com.cyrotec.app.mass.fragment.BusinessPurchaserOtherJoinFragment;
import com.cyrotec.app.mass.fragment.BusinessPurchaserProcessorJoinFragment;
import com.cyrotec.app.mass.fragment.BusinessPurchaserRestaurantJoinFragment;
import com.cyrotec.app.mass.fragment.BusinessPurchaserSupermarketJoinFragment;
import com.cyrotec.app.mass.fragment.BusinessPurchaserWholesaleMarketJoinFragment;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.util.StatServiceUtil;

@PageName("采购入住商机|采购入住商机页面")
/*
采购商机入住
 */
public class BusinessPurchaserJoinActivity extends YMTFragmentActivity {
    /**
     * Public request codes; onActivityResult does not handle them itself but passes every code
     * other than 1215 on to the current fragment.
     */
    public static final int REQUEST_CODE_MANAGE_ADRESS = 3;
    public static final int REQUEST_CODE_ADD_FIRST_ADRESS = 4;
    public static final int CHOOSE_MARKET_REQUEST_CODE = 1;
    public static final int CHOOSE_PRODUCT_REQUEST_CODE = 2;
    private EditText et_company_name, et_user_name,et_stall_address_name,
            et_annual_amount;
    private Button btn_confirm;
    private TextView tv_select_main_product,tv_market_name;
    private FlowLayout flow_layout_recommend_label;
    /**
     * Parsed from the purchaser_type extra; it is 0 when the extra is absent, empty or not a
     * number, which sends onCreate to the server lookup instead of initFrag.
     */
    int purchaser_type;//采购商类型
    /**
     * Kept as the raw intent string and converted only in initFrag case 5.
     */
    String market_id;//批发市id
    String market_name;
    /**
     * The one fragment added by initFrag or the server callback; onActivityResult passes
     * non-verification results to it and skips them while it is null.
     */
    BaseFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_purchaser_join);
        // The same reset call that finish() makes, run before any fragment is added, so each visit
        // starts from that reset state.
        BusinessPurchaserJoinEntity.getInstance().setInstanceNull();
        getRightBtn().setText("联系客服");
        getRightBtn().setTextSize(16);
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                CallPhoneUtil.dialPhone(BusinessPurchaserJoinActivity.this, ClientConfigManager.getYMT_TEL());
            }
        });

        market_id = getIntent().getStringExtra("market_id");
        market_name = getIntent().getStringExtra("market_name");
        String type = getIntent().getStringExtra("purchaser_type");
        // A NumberFormatException is ignored, so "abc" leaves purchaser_type at 0 and the page
        // falls back to the server lookup.
        try {
            if (!TextUtils.isEmpty(type)) {
                purchaser_type = Integer.parseInt(type);
            }
        } catch (NumberFormatException e) {

        }

        // 未验证手机先验证手机
        if (!PhoneNumberManager.getInstance().goes2SmsVerification("", this)) {
            // Types 1 to 6 each add a fragment; a positive value above 6 reaches initFrag but
            // matches no case, so no form appears. When goes2SmsVerification returns true, this
            // choice is made again in onActivityResult under code 1215.
            if (purchaser_type > 0) {
                initFrag(purchaser_type);
            } else {
                getBusinessJoinInfo();
            }
        }
    }
    /**
     * Sets the title and adds one fragment to container_view for types 1 to 6. Each call adds and
     * does not replace; it is reached only from onCreate or the 1215 result branch.
     */
    private void initFrag(int purchaser_type) {
        switch (purchaser_type) {//入住类型
            case 1://超市
                setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_supermarket_join_in));//采购超市入住商机
                fragment = new BusinessPurchaserSupermarketJoinFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                        .commit();
                break;
            case 2:
                setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_canteen_join_in));//采购食堂入住商机
                fragment = new BusinessPurchaserCanteenJoinFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                        .commit();
                break;
            case 3:
                setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_restaurant_join_in));//采购餐厅入住商机
                fragment = new BusinessPurchaserRestaurantJoinFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                        .commit();
                break;
            case 4:
                setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_processor_join_in));//采购加工商入住商机
                fragment = new BusinessPurchaserProcessorJoinFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                        .commit();
                break;
            case 5://批发市场
                // Only case 5 uses market_id: a numeric id such as "12" is stored in the singleton
                // as 12 before the fragment is made, while an empty or non-numeric id leaves the
                // entity untouched.
                if (!TextUtils.isEmpty(market_id)) {
                    try {
                        BusinessPurchaserJoinEntity.getInstance().setMarket_id(Integer.parseInt(market_id));
                    } catch (NumberFormatException e) {
                    }
                }
                setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_farmmarket_join_in));//采购批发市场入住商机
                fragment = new BusinessPurchaserWholesaleMarketJoinFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                        .commit();
                break;
            case 6://其他
                setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_other_join_in));//采购其他入住商机
                fragment = new BusinessPurchaserOtherJoinFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                        .commit();
                break;

        }
    }
    //获取收购商入住初始化信息

    private void getBusinessJoinInfo() {
        BusinessApi.BusinessUserGetRequest request = new BusinessApi.BusinessUserGetRequest();
        APIManager apiManager = YMTApp.getApiManager();
        showProgressDialog();
        apiManager.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
                // Dismissed first so the dialog closes whatever the outcome.
                dismissProgressDialog();
                if (dataResponse != null && dataResponse.success) {
                    BusinessApi.BusinessUserGetResponse response = (BusinessApi.BusinessUserGetResponse) dataResponse.responseData;
                    if (response != null && response.getStatus() == 0) {
                        BusinessPurchaserJoinEntity.getInstance().setInstance(response.getPurchaser_business());
                        // Guards the switch against getInstance() returning null; a type outside 1
                        // to 6 adds no fragment.
                        if (BusinessPurchaserJoinEntity.getInstance() != null) {
                            switch (BusinessPurchaserJoinEntity.getInstance().getPurchaser_type()) {//入住类型
                                case 1://超市
                                    setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_supermarket_join_in));//采购入驻商机
                                    fragment = new BusinessPurchaserSupermarketJoinFragment();
                                    getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                                            .commit();
                                    break;
                                case 2://食堂
                                    setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_canteen_join_in));//采购食堂入住商机
                                    fragment = new BusinessPurchaserCanteenJoinFragment();
                                    getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                                            .commit();
                                    break;
                                case 3://餐厅
                                    setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_restaurant_join_in));//采购餐厅入住商机
                                    fragment = new BusinessPurchaserRestaurantJoinFragment();
                                    getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                                            .commit();
                                    break;
                                case 4://加工商
                                    setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_processor_join_in));//采购加工商入住商机
                                    fragment = new BusinessPurchaserProcessorJoinFragment();
                                    getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                                            .commit();
                                    break;
                                case 5://批发市场
                                    setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_farmmarket_join_in));//采购批发市场入住商机
                                    fragment = new BusinessPurchaserWholesaleMarketJoinFragment();
                                    getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                                            .commit();
                                    break;
                                case 6://其他
                                    setTitleText(YMTApp.getApp().getMutableString(R.string.purchaser_other_join_in));//采购其他入住商机
                                    fragment = new BusinessPurchaserOtherJoinFragment();
                                    getSupportFragmentManager().beginTransaction().add(R.id.container_view, fragment)
                                            .commit();
                                    break;

                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Submits the shared entity as it stands, with no form checks of its own. It logs the
     * purchaser type name, normalizes the user name, picks the request class by type and waits for
     * the callback.
     */
    public void commitJoinPurchaser() {//提交数据
        final BusinessPurchaserJoinEntity entity = BusinessPurchaserJoinEntity.getInstance();
        if (entity != null) {
            StatServiceUtil.trackEventV4("business_purchaser_join_submit", "user_type",
                    BusinessUserTypeManager.getInstance().getTypeName(true, entity.getPurchaser_type()));

            APIManager apiManager = YMTApp.getApiManager();
            // Example: " abc " is trimmed to "abc"; if UserInfoManager already holds "abc", the
            // name is then set to null, so the request carries null for it and the success handler
            // skips writing it back.
            if (!TextUtils.isEmpty(entity.getUsername())) {
                entity.setUsername(entity.getUsername().trim());
            } else {
                entity.setUsername(entity.getUsername());
            }
            if (!TextUtils.isEmpty(entity.getUsername()) && entity.getUsername().equals(UserInfoManager.getInstance().getUserName())) {
                entity.setUsername(null);
            }

            // Type 5 (wholesale market) posts BusinessPuchaserMarketJoinRequest; every other type
            // posts BusinessPurchaserJoinRequest with the same entity.
            IAPIRequest request = entity.getPurchaser_type() == 5 ? new BusinessApi.BusinessPuchaserMarketJoinRequest(
                    entity) : new BusinessApi.BusinessPurchaserJoinRequest(entity);
            showProgressDialog();
            apiManager.fetch(request, new IAPICallback() {
                @Override
                public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {
                }

                @Override
                public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
                    dismissProgressDialog();
                    if (dataResponse != null && dataResponse.success) {
                        _DefaultResponse response = (_DefaultResponse) dataResponse.responseData;
                        if(response != null && response.getStatus() == 0){
                            // Only a name that differed from the stored one is still non-null
                            // here, so only that one is saved locally.
                            if (entity.getUsername() != null) {
                                UserInfoManager.getInstance().setUserName(entity.getUsername());
                            }
                            // On status 0 the success page opens and finish() resets the shared
                            // entity; any failure just closes the dialog and leaves the form open
                            // for another try.
                            startActivity(BusinessJoinInSuccessActivity.getIntent2Me(BusinessPurchaserJoinActivity.this));
                            finish();
                        }

                    }
                }
            });
        }
    }

    /**
     * 采购商机入住
     *
     * @param context
     * @return
     */
    public static Intent getIntent2MeFromUserCenter(Context context) {
        return new Intent(context, BusinessPurchaserJoinActivity.class);
    }

    /**
     * 采购商机入住(某市场)
     *
     * @param market_id   批发市id
     * @param market_name 批发市名称
     * @param context
     * @return
     */
    public static Intent getIntent2WholesaleMarket(Context context, String market_id, String market_name) {
        Intent intent = new Intent(context, BusinessPurchaserJoinActivity.class);
        intent.putExtra("market_id", market_id);
        intent.putExtra("market_name", market_name);
        intent.putExtra("purchaser_type", "5");
        return intent;
    }

    /**
     * 采购商机入住(超市、酒店等等）
     *
     * @param purchaser_type 超市、加工商、食堂、酒店
     * @param context
     * @return
     */
    public static Intent getIntent2PurchaserJoin(Context context, String purchaser_type) {
        Intent intent = new Intent(context, BusinessPurchaserJoinActivity.class);
        intent.putExtra("purchaser_type", purchaser_type);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1215:
                if (resultCode == RESULT_OK) {
                    // 验证模块跳转而来，标示手机号已验证有效
                    if (data.getBooleanExtra("key_has_verified", false)) {
                        if (purchaser_type > 0) {
                            initFrag(purchaser_type);
                        } else {
                            getBusinessJoinInfo();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            default:
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;

        }
    }

    @Override
    public void finish() {
        super.finish();
        BusinessPurchaserJoinEntity.getInstance().setInstanceNull();

    }
}
