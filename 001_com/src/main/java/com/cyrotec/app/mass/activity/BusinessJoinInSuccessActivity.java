/*
 * Confirmation screen shown after a business join-in is submitted. It records a tracking event
 * when created and renders a resource string as HTML for the verification intro. Its two buttons
 * either return to the main activity with tab arguments 1 and 0, or record a second event and open
 * identity verification tagged with the source "business_join_success".
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.util.StatServiceUtil;

@PageName("入住商机成功|入住商机成功页面")
public class BusinessJoinInSuccessActivity extends YMTActivity implements View.OnClickListener {
    private Button btn_back_to_business,btn_verify;
    private TextView tv_verify_intro;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_stall_in_success);
        initView();
        StatServiceUtil.trackEventV4("business_in_success");
    }

    private void initView(){
        setTitleText("提交成功");
        tv_verify_intro = (TextView) findViewById(R.id.tv_verify_intro);
        // Html.fromHtml lets the resource string carry formatting markup.
        tv_verify_intro.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.verify_intro)));
        btn_verify = (Button) findViewById(R.id.btn_verify);
        btn_back_to_business = (Button) findViewById(R.id.btn_back_to_business);
        btn_verify.setOnClickListener(this);
        btn_back_to_business.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.btn_back_to_business:
            startActivity(MainActivity.createIntentWithTabs(this, 1, 0));
                break;
            case R.id.btn_verify:
                StatServiceUtil.trackEventV4("business_in_success_verify");
                // The string argument identifies this screen as the source of the verification
                // flow.
                startActivity(IdentityVerifyActivity.getIntent2Me(this,"business_join_success"));
                break;
            default:
                break;
        }
    }

    public static Intent getIntent2Me(Context context) {
        return new Intent(context, BusinessJoinInSuccessActivity.class);
    }
}
