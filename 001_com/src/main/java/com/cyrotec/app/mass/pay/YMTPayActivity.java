/*
 * Base screen for the pay pages: it gates entry on a permission check and SMS phone verification,
 * and provides string-format helpers. onCreate finishes at once if the caller lacks the pay
 * permission; otherwise it starts verification through PhoneNumberManagerHelp. Each later onResume
 * restarts verification while no phone number is bound. onActivityResult closes the page on a
 * cancelled or unconfirmed verification, and otherwise calls the onVerified hook.
 */
package com.cyrotec.app.mass.pay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@PageInfo(business = "tianbei", owner = "张三", pageName = "田贝-支付基础页面V2", pageSubtitle = "")
public class YMTPayActivity extends YmtPluginActivity {

    public static final String KEY_HAS_VERIFIED = "key_has_verified";
    public static final int REQUEST_CODE_VERIFY = 1215;
    /**
     * Set in onCreate and cleared at the end of the first onResume, so the resume that follows
     * creation does not start verification a second time.
     */
    private boolean justCreated = false;


    /**
     * Logs and swallows any lookup exception and returns "", so callers always get a string.
     */
    public String getResourceString(int resourceId) {
        try {
            return getResources().getString(resourceId);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/YMTPayActivity");
        }
        return "";
    }

    public String getFormattedString(int resourceId, Object... args) {
        // A failed resource lookup gives the pattern "", so the result is "" whatever args are
        // passed.
        return String.format(getResourceString(resourceId), args);
    }

    public String formatString(String string, Object... args) {
        return String.format(string, args);
    }

    /**
     * Called only when a REQUEST_CODE_VERIFY result carries KEY_HAS_VERIFIED as true; empty in
     * this class.
     */
    public void onVerified() {

    }

    /**
     * Reloads the page's data; pay screens that load data override it.
     */
    public void reloadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result of any request code closes the page only while no phone number is
        // bound; if one is bound, the page stays.
        if (resultCode == RESULT_CANCELED) {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                finish();
            }

        } else {
            switch (requestCode) {
                case REQUEST_CODE_VERIFY:
                    // A missing Intent, or a false or absent flag, counts as failed verification
                    // and closes the page.
                    if (data != null && data.getBooleanExtra(KEY_HAS_VERIFIED, false)) {
                        onVerified();
                    } else {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        justCreated = true;
        if (checkCallingOrSelfPermission("com.cyrotec.app.mass.permission.YMT_PAY") != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logDevOnly("没有权限使用...");
            finish();
            return;
        }
        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the resume right after onCreate, which has just started verification itself.
        if (!justCreated && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
        }
        justCreated = false;
    }
}
