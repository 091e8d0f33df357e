/*
 * Shows view and contact counts fetched with SupplyStatisticsRequestV5. The screen needs a bound
 * phone number. onCreate starts SMS verification through PhoneNumberManager when none is bound,
 * and onActivityResult then either fetches the statistics or finishes. onResume finishes the
 * screen when it comes back without a bound number, skipping the first resume through isFirst. The
 * help button opens the URL returned with the statistics.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.api.SupplyApi;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

@PageName("效果统计|查看货品被查看的效果页面")
public class SupplyStatisticsActivity extends YMTFragmentActivity implements View.OnClickListener {
    TextView tv_view_num;
    TextView tv_contact_num;
    private Button tv_get;

    /**
     * True only until the first onResume, so the resume right after onCreate never finishes the
     * screen.
     */
    private boolean isFirst;
    /**
     * Help page address from the last response; it stays "" until statistics load, and until then
     * the help button does nothing.
     */
    String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_statistics);

        initView();

        isFirst = true;
        if(!PhoneNumberManager.getInstance().isPhoneNumberBound()){
            PhoneNumberManager.getInstance().goes2SmsVerification("", this);
        }else{
            getStatistics();
        }
    }

    private void initView() {
        setTitleText(getStr(R.string.supply_statistics_title));
        tv_view_num = (TextView) this.findViewById(R.id.tv_view_num);
        tv_contact_num = (TextView) this.findViewById(R.id.tv_contact_num);
        tv_get = (Button) this.findViewById(R.id.tv_get);
        tv_get.setText(YMTApp.getApp().getMutableString(R.string.statisticsa_ctivity_def_get));
        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatServiceUtil.trackEventV5("supply_statistics_click", "0", "get_help", "", "");
                // Only addresses starting with "http" open, with no_head=1 appended as the query
                // string.
                if(!TextUtils.isEmpty(url) && url.startsWith("http")){
                    startActivity(WebviewInformationActivity.getIntent2Me(SupplyStatisticsActivity.this, url+"?no_head=1"));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes, such as returning from another screen, close it if the number is still
        // unbound.
        if(!isFirst && !PhoneNumberManager.getInstance().isPhoneNumberBound()){//主动判断是否验证手机号
            finish();
        }
        isFirst = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
    }

    public static Intent getIntent2Me(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SupplyStatisticsActivity.class);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1215: 手机号短信验证的请求码
        if (resultCode == Activity.RESULT_OK && requestCode == 1215) {
            // RESULT_OK alone is not enough: the key_has_verified extra must also be true, and any
            // other result or request code finishes the screen.
            if (!data.getBooleanExtra("key_has_verified", false)) {
                finish();
            } else {
                getStatistics();
            }
        } else {
            finish();
        }
    }

    private String getStr(int res) {
        return YMTApp.getApp().getMutableString(res);
    }

    /**
     * Shows a progress dialog that both callbacks dismiss. On success the two counts are shown and
     * url is kept for the help button; on a status error or failure the views stay as they were.
     */
    public void getStatistics() {
        showProgressDialog();
        API.fetch(new SupplyApi.SupplyStatisticsRequestV5(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse responsedata) {
                dismissProgressDialog();
                if (!responsedata.isStatusError()) {
                    SupplyApi.SupplyStatisticsResponseV5 response = (SupplyApi.SupplyStatisticsResponseV5) responsedata;
                    if (response != null) {

                        // Concatenating with "" turns the value into text before setText.
                        tv_contact_num.setText(response.contact_num + "");
                        tv_view_num.setText(response.view_num + "");

                        url = response.url;
                    }

                }
            }

            @Override
            public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                dismissProgressDialog();
            }
        });
    }
}
