/*
 * Chooses at most one launcher badge implementation per process and forwards badge counts to it. A
 * static initializer runs once when the class loads. It tests the manufacturer for HONOR first,
 * then asks OSUtil about EMUI, Funtouch OS, MIUI and ColorOS in that order, and stores the first
 * match in a static field. Devices that match none only get a log line, and the field stays null.
 */
package com.cyrotec.app.plugin.common.badge;

import android.os.Build;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.plugin.common.badge.platform.HWBadge;
import com.cyrotec.app.plugin.common.badge.platform.HonorBadge;
import com.cyrotec.app.plugin.common.badge.platform.MIBadge;
import com.cyrotec.app.plugin.common.badge.platform.OPPOBadge;
import com.cyrotec.app.plugin.common.badge.platform.VIVOBadge;
import com.cyrotec.app.plugin.common.badge.platform.base.BadgeInterface;
import com.cyrotec.app.util.OSUtil;

public class BadgeNumberManager {
    //小米
    private static final String XIAOMI_NAME = "Xiaomi";
    //华为
    private static final String HUAWEI_NAME = "Huawei";
    //nova
    private static final String NOVA_NAME = "nova";

    //根据当前系统去实现对应的设置角标
    private static BadgeInterface badgeInterface;

    /**
     * Does nothing when no implementation was chosen. Clamping of negative counts is left to the
     * chosen implementation.
     */
    public static void setBadgeNumber(int number) {
        if (badgeInterface != null) {
            badgeInterface.setBadgeNumber(number);
        }
    }

    static {
        String mManufacturer = android.os.Build.MANUFACTURER;
        // This test runs before the EMUI test, so an Honor device gets HonorBadge even if isEmui
        // would also return true. The case-insensitive compare matches both "Honor" and "HONOR".
        if (mManufacturer.equalsIgnoreCase("HONOR")) {
            badgeInterface = new HonorBadge();
        } else if (OSUtil.getInstance().isEmui()) {
            badgeInterface = new HWBadge();
        } else if (OSUtil.getInstance().isFuntouchOs()) {
            badgeInterface = new VIVOBadge();
        } else if (OSUtil.getInstance().isMiui()) {
            badgeInterface = new MIBadge();
        } else if (OSUtil.getInstance().isColorOs()) {
            badgeInterface = new OPPOBadge();
        } else {
            Log.e("zkh", "目前未适配：" + mManufacturer);
        }
    }
}
