/*
 * Hosts the personal QR-code sharing screen by adding the sharing fragment to a single container,
 * and starts SMS verification on creation. Each resume marks in preferences that the user, once
 * bound, has opened this screen, and tells the fragment it is visible. The verification result
 * closes the page unless it returns OK with the verified flag.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.fragment.ShareQRCodeFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.ShareManager;
import com.cyrotec.app.plugin.common.manager.UserShareManager;

/**
 * 个人中心(我的)分享二维码
 */
@PageName("个人中心分享二维码|我的二维码页面")
public class MyShareQRCodeActivity extends YMTFragmentActivity {

    /**
     * Stored as the string "1" under the "has_opened_my_share" preference key.
     */
    public final static int HAS_OPENED_MY_SHARE = 1; // 打开过个人中心分享二维码界面

    private ShareQRCodeFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_fragment);
        PhoneNumberManager.getInstance().goes2SmsVerification("", this);
        setTitleText(YMTApp.getApp().getMutableString(R.string.qrcode_my_qrcode));
        fragment = new ShareQRCodeFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.rl_fill_fragment, fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes the flag only for a bound phone number and only if it was not already recorded.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound() && !UserShareManager.getInstance().hasOpenedMyShare()) {
            YMTApp.getApp().getAppPrefs().setString("has_opened_my_share", HAS_OPENED_MY_SHARE + "");
        }
        // Sent on every resume so the fragment treats itself as shown each time the page returns.
        fragment.setUserVisibleHint(true);
    }

    public static Intent getIntent2Me(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyShareQRCodeActivity.class);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareManager.handleActivityResult(requestCode, resultCode, data);
        // A non-OK or unverified result for the verification request closes the page.
        if (requestCode == 1215) {
            if (resultCode != RESULT_OK || !data.getBooleanExtra("key_has_verified", false)) {
                finish();
            }
        }
    }
}
