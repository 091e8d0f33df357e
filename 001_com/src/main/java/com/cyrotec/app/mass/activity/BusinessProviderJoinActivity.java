/*
 * Hosts the supplier join form. It reads a provider type from the launching intent, makes sure the
 * phone number is verified, then shows one form fragment for that type. Types 2 to 5 build a new
 * BusinessProviderJoinEntity locally, while any other type loads the user's saved entity from the
 * server first. setupContainer is the single entry into that choice, called either from onCreate
 * or from onActivityResult once verification returns under code 1215. The form views stay hidden
 * until setupFragment gets a non-null entity, and results for codes 11 and 22 go on to the shared
 * "other" fragment.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.apiEntity.BusinessProviderJoinEntity;
import com.cyrotec.app.mass.fragment.BusinessProviderJoinAgentFragment;
import com.cyrotec.app.mass.fragment.BusinessProviderJoinOtherFragment;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.util.CallPhoneUtil;

    /*
    *供应入住商机
     */
@PageName("供应入住商机|供应入住商机页面")
/*
供应商机入住
 */
public class BusinessProviderJoinActivity extends YMTFragmentActivity {

    /**
     * Extra key holding the provider type as a string; getIntent2Me writes it and onCreate parses
     * it back to an int.
     */
    private static final String KEY_PROVIDER_TYPE = "key_provider_type";

    /**
     * True for provider types 2 to 5, meaning a fresh entity is built locally instead of being
     * fetched from the server.
     */
    private boolean isCreate;
    private int providerType;
    /**
     * Entity handed to whichever fragment setupFragment creates; it stays null until
     * setupContainer builds or fetches it.
     */
    BusinessProviderJoinEntity  joinEntity;
    private BusinessProviderJoinAgentFragment joinAgentFragment;
    private BusinessProviderJoinOtherFragment  joinOtherFragment;
    private ScrollView sv_container;
    private TextView tv_tips;//温馨提示
    private View view_divider;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        providerType = 0;
        // A missing or non-numeric extra makes parseInt throw, so providerType keeps 0 and
        // finish() is requested, while onCreate still runs on through the layout and verification
        // steps.
        try {
            providerType = Integer.parseInt(getIntent().getStringExtra(KEY_PROVIDER_TYPE));
        } catch (Exception e) {
            finish();
        }
        // Example: getIntent2Me4ProviderCoop passes "3", giving isCreate true; getIntent2Me4Net
        // passes "0", giving false and the server lookup.
        isCreate = providerType == 2//
                || providerType == 3//
                || providerType == 4//
                || providerType == 5;

        setContentView(R.layout.activity_business_provider_join);
        initView();
        // 未验证手机先验证手机
        if (!PhoneNumberManager.getInstance().goes2SmsVerification("", this)) {
            // Runs only when goes2SmsVerification returns false; otherwise the same call comes
            // later from the 1215 branch of onActivityResult, if the verified flag comes back set.
            setupContainer();
        }
    }

    /**
     * Sets the right button to dial the service number from ClientConfigManager and hides the
     * tips, divider and container, which only setupFragment shows again; if the server lookup
     * fails they stay hidden.
     */
    private void initView(){
        getRightBtn().setText("联系客服");
        getRightBtn().setTextSize(16);
        getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                CallPhoneUtil.dialPhone(BusinessProviderJoinActivity.this, ClientConfigManager.getYMT_TEL());
            }
        });

        tv_tips = (TextView)findViewById(R.id.tv_tips);
        tv_tips.setVisibility(View.INVISIBLE);
        view_divider = findViewById(R.id.view_divider);
        view_divider.setVisibility(View.INVISIBLE);
        sv_container = (ScrollView)findViewById(R.id.sv_container);
        sv_container.setVisibility(View.INVISIBLE);

    }
    /**
     * Builds or loads the entity, then hands off to setupFragment. The server branch accepts only
     * a successful response with status 0 and user_type 1; any other outcome just closes the
     * progress dialog and leaves the page blank.
     */
    private void setupContainer() {
        if (isCreate) {
            joinEntity = new BusinessProviderJoinEntity();
            joinEntity.setProvider_type(providerType);
            setupFragment();
        } else {
            //从服务器获取已提交的信息
            showProgressDialog();
            BusinessApi.BusinessUserGetRequest request = new BusinessApi.BusinessUserGetRequest();
            API.fetch(request, new IAPICallback() {
                @Override
                public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {
                }

                @Override
                public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
                    dismissProgressDialog();
                    if (dataResponse != null && dataResponse.success) {
                        BusinessApi.BusinessUserGetResponse response = (BusinessApi.BusinessUserGetResponse) dataResponse.responseData;
                        if (response != null && response.getStatus() == 0 && response.getUser_type() == 1) {
                            joinEntity = response.getProvider_business();
                            setupFragment();
                        }
                    }
                }
            });
        }
    }

    /**
     * Picks the fragment from the entity's own provider type, which for loaded data comes from the
     * server, not the intent: 2 gets the agent fragment, while 3, 4 and 5 share the other fragment
     * under different titles. replace() swaps out any fragment already in sv_container, and a type
     * outside 2 to 5 shows the views with nothing inside.
     */
    final void setupFragment() {
        if(joinEntity != null){
            tv_tips.setVisibility(View.VISIBLE);
            view_divider.setVisibility(View.VISIBLE);
            sv_container.setVisibility(View.VISIBLE);

            if(joinEntity.getProvider_type() == 2){
                setTitleText(YMTApp.getApp().getMutableString(R.string.provider_agent_join_in));//供应经纪人入住商机
                // 商机经纪人类型
                joinAgentFragment = BusinessProviderJoinAgentFragment.newInstance(joinEntity);
                getSupportFragmentManager().beginTransaction().replace(R.id.sv_container,joinAgentFragment)
                        .commit();
            }else if(joinEntity.getProvider_type() == 3){
                setTitleText(YMTApp.getApp().getMutableString(R.string.provider_coop_join_in));//供应合作社入住商机
                // 商机合作社类型
                joinOtherFragment = BusinessProviderJoinOtherFragment.newInstance(joinEntity);
                getSupportFragmentManager().beginTransaction().replace(R.id.sv_container,joinOtherFragment)
                        .commit();
            }else if(joinEntity.getProvider_type() == 4){
                setTitleText(YMTApp.getApp().getMutableString(R.string.provider_special_join_in));//供应特色乡镇入住商机
                // 商机其他类型
                joinOtherFragment = BusinessProviderJoinOtherFragment.newInstance(joinEntity);
                getSupportFragmentManager().beginTransaction().replace(R.id.sv_container,joinOtherFragment)
                        .commit();
            }else if(joinEntity.getProvider_type() == 5){
                setTitleText(YMTApp.getApp().getMutableString(R.string.provider_other_join_in));//供应其他入住商机
                // 商机其他类型
                joinOtherFragment = BusinessProviderJoinOtherFragment.newInstance(joinEntity);
                getSupportFragmentManager().beginTransaction().replace(R.id.sv_container,joinOtherFragment)
                        .commit();
            }
        }
    }

    /**
     * Code 1215 is the phone verification result: only RESULT_OK with key_has_verified true goes
     * on to setupContainer, and anything else closes the page. Codes 11 and 22 reach the other
     * fragment only while it is visible; the agent fragment gets none here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1215:
                if (resultCode == RESULT_OK) {
                    // 验证模块跳转而来，标示手机号已验证有效
                    if (data.getBooleanExtra("key_has_verified", false)) {
                        setupContainer();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;

            case 22:
            case 11:
                if (joinOtherFragment != null && joinOtherFragment.isVisible()) {
                    joinOtherFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;

        }
    }

    /**
     * The type travels as a string, so callers must pass digits for onCreate's parseInt; the
     * helpers below fix it to 2, 3, 4, 5 and 0.
     */
    public static Intent getIntent2Me(Context context, String provider_type) {
        Intent intent = new Intent(context, BusinessProviderJoinActivity.class);
        intent.putExtra(KEY_PROVIDER_TYPE, provider_type);
        return intent;
    }

    public static Intent getIntent2Me4ProviderAgent(Context context) {
        return getIntent2Me(context, "2");
    }

    public static Intent getIntent2Me4ProviderCoop(Context context) {
        return getIntent2Me(context, "3");
    }

    public static Intent getIntent2Me4ProviderSpecial(Context context) {
        return getIntent2Me(context, "4");
    }

    public static Intent getIntent2Me4ProviderOther(Context context) {
        return getIntent2Me(context, "5");
    }

    public static Intent getIntent2Me4Net(Context context) {//无网
        return getIntent2Me(context, "0");
    }
}
