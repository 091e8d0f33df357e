/*
 * Shows the user's view and contact counts fetched by getStatistics, gated on phone number
 * verification. onCreate sends unverified users to SMS verification, and onActivityResult then
 * loads the data or closes the page; onStart fetches again each time it runs while verified. The
 * response also stores a help URL that the button opens in a web view.
 */
package com.cyrotec.app.mass.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.ShopActivity;
import com.cyrotec.app.mass.shop.api.SupplyApi;
import com.cyrotec.app.util.StatServiceUtil;

import org.apache.http.Header;

/**
 * 效果统计，查看货品被查看的效果
 */
@PageName("效果统计|查看货品被查看的效果页面")
public class SupplyStatisticsActivity extends ShopActivity implements View.OnClickListener {

    /**
     * True from onCreate until the first onResume, so only later resumes, such as returning from
     * another screen, close an unverified page.
     */
    private boolean isFirst;
    TextView tv_contact_num;
    TextView tv_view_num;
    private Button tv_get;
    /**
     * Empty until a successful fetch; the button ignores clicks until it holds a URL starting with
     * http.
     */
    String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_statistics);
        initView();
        isFirst = true;

        if (!getPhoneNumberManager().hasPhoneNumberVerified()) {
            getPhoneNumberManager().goes2SmsVerification("", this);
        }
    }


    @Override
    public void onStart() {

        super.onStart();
        if (getPhoneNumberManager().hasPhoneNumberVerified()) {
            getStatistics();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping the first resume leaves the page open while SMS verification is first launched
        // from onCreate.
        if (!isFirst) {
            if (!getPhoneNumberManager().hasPhoneNumberVerified()) {
                finish();
            }
        }
        isFirst = false;
    }

    private void initView() {

        setTitleText(getStr(R.string.supply_statistics_title));
        tv_view_num = (TextView) findViewById(R.id.tv_view_num);
        tv_contact_num = (TextView) findViewById(R.id.tv_contact_num);

        tv_get = (Button) findViewById(R.id.tv_get);
        tv_get.setText(
                getString(R.string.statisticsa_ctivity_def_get)
        );
        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatServiceUtil.trackEventV5("supply_statistics_click","0","get_help","","");
                if(!TextUtils.isEmpty(url) && url.startsWith("http")){
                    // Appends the no_head=1 query parameter to the stored URL before opening it in
                    // the web view.
                    startActivity(WebviewInformationActivity.getIntent2Me(SupplyStatisticsActivity.this,url+"?no_head=1"));
                }
            }
        });
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public static Intent getIntent2Me(Context context) {
        // Builds the launch intent from this class through the base class newIntent.
        return newIntent(SupplyStatisticsActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1215: 短信验证的请求码
        if (resultCode == Activity.RESULT_OK && requestCode == 1215) {
            // A missing key_has_verified extra counts as false, so the page closes unless
            // verification was reported.
            if (!data.getBooleanExtra("key_has_verified", false)) {
                finish();
            } else {
                getStatistics();
            }
        } else {
            // Any cancelled result, or a result for another request code, also closes the page.
            finish();
        }
    }

    private String getStr(int id) {

        return getString(id);
    }

    /**
     * 获取统计数据
     */
    public void getStatistics() {
        showProgressDialog();
        API.fetch(new SupplyApi.SupplyStatisticsRequestV5(), new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                dismissProgressDialog();
                // On a status error the counts and URL keep their previous values.
                if (!response.isStatusError()) {
                    SupplyApi.SupplyStatisticsResponseV5 response1 = (SupplyApi.SupplyStatisticsResponseV5) response;
                    // Concatenating with "" passes text to setText; a bare int would be read as a
                    // string resource id.
                    tv_contact_num.setText(response1.contact_num + "");
                    tv_view_num.setText(response1.view_num + "");
                    url = response1.url;
                }
            }

            @Override
            public void failedResponse(int statusCode, String message, Header[] headers) {
                dismissProgressDialog();
            }
        });
    }
}
