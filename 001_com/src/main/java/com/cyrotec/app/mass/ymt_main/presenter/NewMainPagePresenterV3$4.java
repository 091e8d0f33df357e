/*
 * Runnable that records the login way, then opens the SMS login dialog route for one phone number.
 * It expects a result under the presenter's shared request code.
 */
package com.cyrotec.app.mass.ymt_main.presenter;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.router.MainRouter;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;

public class NewMainPagePresenterV3$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;
    final NewMainPagePresenterV3 presenter;
    final String phoneNumber;

    NewMainPagePresenterV3$4(NewMainPagePresenterV3 newMainPagePresenterV3, String str, Activity activity) {
        this.presenter = newMainPagePresenterV3;
        this.phoneNumber = str;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15302, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before routing, so the value is already in place when the dialog route opens.
        PhoneNumberManagerHelp.getInstance().setLoginWay("首页滑动登录");
        // The phone number fills the phone_no query value; for example "123" yields phone_no=123.
        MainRouter.routeForResult(String.format("ymtpage://com.cyrotec.app.mass/sms_login_dialog?phone_no=%s", this.phoneNumber), NewMainPagePresenterV3.requestCode);
        // Applies the two given animation resources, called right after the route so they belong
        // to that transition.
        this.activity.overridePendingTransition(2130771983, 2130771984);
    }
}
