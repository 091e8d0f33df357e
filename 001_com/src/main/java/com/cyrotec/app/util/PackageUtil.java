package com.cyrotec.app.util;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * 根据应用类型 id 判断当前包的类型
 */
public class PackageUtil {
    /**
     * Each check reads the app id afresh. Ids other than 0, 1 and 2 match none of them.
     */
    public static boolean isTypeOne() {
        return BaseYMTApp.getInstance().getAppId() == 1;
    }

    public static boolean isTypeZero() {
        return BaseYMTApp.getInstance().getAppId() == 0;
    }

    public static boolean isTypeZeroOrOne() {
        return isTypeZero() || isTypeOne();
    }
    public static boolean isTypeTwo() {
        return BaseYMTApp.getInstance().getAppId() == 2;
    }

    public static boolean isDebug() {
        return BaseYMTApp.getInstance().isDebug();
    }

    /**
     * Type two is the released package (production hosts); types zero and one are the test
     * packages (development and QA hosts).
     */
    public static boolean isReleasePackage() {
        return isTypeTwo();
    }

    public static boolean isTestPackage() {
        return isTypeZeroOrOne();
    }
}
