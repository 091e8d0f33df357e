/*
 * Switches a buyer to the seller side of the main page. Repeat taps are dropped first.
 * ensureBuyerRole then passes only the exact role "buyer"; any other role is set to seller with a
 * notification, the main page is reopened and the current activity finished. Only the buyer path
 * reverts the role, reopens main, closes a MainActivity and logs the switch.
 */
package com.cyrotec.app.mass.ymt_main.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.activity.BaseMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class MainPageUtil {

    public static MainPageUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so the instance is
     * created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final MainPageUtil INSTANCE = new MainPageUtil();
    }

    private MainPageUtil() {
    }

    private boolean ensureBuyerRole() {
        if (UserInfoManager.getInstance().getUserRole().equals("buyer")) {
            return true;
        }
        UserInfoManager.getInstance().setUserRoleAndNotify("seller");

        PluginWorkHelper.goMain();
        BaseYMTApp.getInstance().getCurrentActivity().finish();
        return false;
    }

    public void switchToSellerRole() {
        if (OnSingleClickListenerUtil.isQuickDoubleClickHandler(500)) {
            return;
        }
        if (ensureBuyerRole()) {
            BaseMainActivity.revertUserRole(true);
            PluginWorkHelper.goMain();
            // Only a MainActivity is finished here; any other current activity stays open.
            if (BaseYMTApp.getInstance().getCurrentActivity() instanceof MainActivity) {
                BaseYMTApp.getInstance().getCurrentActivity().finish();
            }
            StatServiceUtil.trackEventWithValidation("useride_change", "function", "我要卖");
        }
    }
}
