package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;

/**
 * Lets the user choose a buyer or supplier role, then opens user info entry or the main screen.
 */
@PageName("选择角色|选择角色页面")
public class SelectBehaviorActivity extends YMTActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_behavior);
    }


    @Override
    protected void initViews() {
        findViewById(R.id.fl_select_behavior_buy).setOnClickListener(this);
        findViewById(R.id.fl_select_behavior_supply).setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.fl_select_behavior_buy:
                // 2: buyer
                updateUserBehavior(2);
                break;
            case R.id.fl_select_behavior_supply:
                // 1: supplier
                updateUserBehavior(1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the info screen, keeps this screen open so a
        // role can be picked again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    //////////////////////PRIVATE METHOD////////////////////////////////////////////////////////////

    private void updateUserBehavior(int behavior) {
        // The role is stored before branching, so it is kept whichever screen opens next.
        UserInfoManager.getInstance().setUserBehavior(behavior);
        if (PhoneNumberManager.getInstance().hasPhoneNumberVerified()) {
            // Request code 0 is never checked: any RESULT_OK from the info screen closes this one
            // too.
            startActivityForResult(WriteUserInfoActivity.getIntent2me(this), 0);
        } else {
            startActivity(MainActivity.createIntent(this));
            finish();
        }
    }

    public static Intent getIntent2me(Context context) {
        return new Intent(context, SelectBehaviorActivity.class);
    }

}
