/*
 * Notification screen that hosts MessageCenterFragment in a fill container. It starts SMS
 * verification on first creation and closes unless that verification returns as verified. On
 * recreation it reuses the fragment already in the container instead of adding a second one, and
 * marks it visible on every resume.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.fragment.MessageCenterFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;

/**
 * 我的通知
 *
 */
@PageName("我的通知|我的通知界面")
public class MyMessageActivity extends YMTFragmentActivity {

    private BaseFragment frag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_fragment);
        if (savedInstanceState == null) {
            // Verification starts only on first creation, not when the activity is rebuilt from
            // saved state.
            PhoneNumberManager.getInstance().goes2SmsVerification( "", this );
        }
        setTitleText(YMTApp.getApp().getMutableString(R.string.my_home_item_my_messages));
        // Looks for an existing fragment in the container first, so a restored one is kept.
        frag = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.rl_fill_fragment);
        if (frag == null) {
            frag = new MessageCenterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.rl_fill_fragment, frag).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment as visible each time the screen resumes.
        frag.setUserVisibleHint(true);
    }

    public static Intent getIntent2Me(Context context) {
        Intent i = new Intent();
        i.setClass(context, MyMessageActivity.class);
        return i;
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1215: SMS verification request
        if (resultCode == RESULT_OK && requestCode == 1215) {
            if (!data.getBooleanExtra("key_has_verified", false)) {
                finish();
            }
        } else {
            finish();
        }
    }
}
