/*
 * Sets up the crash and performance reporting SDKs when the app starts. Each of the three public
 * entry points first installs MainCrashHandler on the calling thread. It then starts its own
 * subset of Umeng, Bugly and the NBS agent. For builds where PackageUtil.isTypeZeroOrOne() holds,
 * it ends by turning off the hidden-API warning through reflection. Every SDK reads user, device
 * and app identity from BaseYMTApp.getInstance(), so the Application must already be attached
 * before any entry point is called. Bugly crash callbacks forward each report to
 * CrashLogServiceUtil and attach the current page name.
 */
package com.cyrotec.app.apm;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.networkbench.agent.impl.NBSAppAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.IUMCrashCallbackWithType;
import com.umeng.umcrash.UMCrash;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.util.MainCrashHandler;
import com.cyrotec.app.stat.CrashLogServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.PackageUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class YmtApmManager {

    /**
     * Runs only on API 28 (P) and above. It marks the warning as already shown on the current
     * ActivityThread, which makes the framework treat its hidden-API warning as already done. Each
     * reflective step has its own try, so a failure is logged and swallowed without stopping
     * start-up.
     */
    @SuppressLint("PrivateApi")
    private static void disableHiddenApiWarning() {
        if (PackageUtil.isTypeZeroOrOne() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/apm/YmtApmManager");
                e.printStackTrace();
            }

            try {
                //反射方式关闭
                Class clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                // currentActivityThread is static, so it is invoked with a null receiver and
                // returns the process's ActivityThread.
                Object activityThread = currentActivityThread.invoke(null);
                Field field = clazz.getDeclaredField("mHiddenApiWarningShown");
                field.setAccessible(true);
                field.setBoolean(activityThread, true);
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/apm/YmtApmManager");
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts all three SDKs. The handler goes in before any SDK starts. It is set with
     * Thread.setUncaughtExceptionHandler, so it covers only the calling thread, not the
     * process-wide default.
     */
    public static void initAll(String nbsAppKey, String buglyId, String umengKey) {
        setUncaughtHandler();
        initUmeng(umengKey);
        initBugly(buglyId);
        initNbsAgent(nbsAppKey);
        if (PackageUtil.isTypeZeroOrOne()) {
            disableHiddenApiWarning();
        }
    }

    /**
     * Builds a Bugly UserStrategy from the app's providers, starts Bugly with it, and then
     * attaches user data to later reports.
     */
    private static void initBugly(String id) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(BaseYMTApp.getInstance());
        strategy.setAppChannel(BaseYMTApp.getInstance().getUserInfoProvider().getUuid());
        strategy.setUploadProcess(BaseYMTApp.getInstance().getProcessInfoProvider().isSandboxProcess());
        String appVersionSuffix = BaseYMTApp.getInstance().getAppInfoProvider().getAppVersionName();
        String appVersion = null;
        try {
            appVersion = BaseYMTApp.getInstance().getPackageManager().getPackageInfo(BaseYMTApp.getInstance().getPackageName(),0).versionName
                    +"."+appVersionSuffix;
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.log(e,"com/ymt360/app/apm/YmtApmManager");
        }
        strategy.setAppVersion(appVersion);
        strategy.setDeviceModel(BaseYMTApp.getInstance().getDeviceInfoProvider().getName());
        strategy.setEnableNativeCrashMonitor(true);
        // Called by Bugly when it starts handling a crash. The returned map is attached to that
        // report.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // Bugly 回调类型：0 Java 崩溃，2 Native 崩溃，4 ANR，7 卡顿
                switch (crashType) {
                    // Types 0, 2, 4 and 7 each go to CrashLogServiceUtil under their own label.
                    // Any other type is not forwarded, but the page-name map is still returned.
                    case 0:
                        CrashLogServiceUtil.reportCrash("crash_java", errorType, errorMessage, errorStack);
                        break;
                    case 2:
                        CrashLogServiceUtil.reportCrash("crash_native", errorType, errorMessage, errorStack);
                        break;
                    case 4:
                        CrashLogServiceUtil.reportCrash("anr", errorType, errorMessage, errorStack);
                        break;
                    case 7:
                        CrashLogServiceUtil.reportCrash("exception_block", errorType, errorMessage, errorStack);
                        break;
                }
                Map<String, String> stringsMap = new LinkedHashMap<>();
                // Throwable is caught so that a failing page lookup inside crash handling cannot
                // throw again. The map is then returned empty.
                try {
                    stringsMap.put("page_name", BaseYMTApp.getInstance().getPageName());
                } catch (Throwable e) {
                    LocalLog.log(e,"com/cyrotec/app/apm/YmtApmManager$1");
                    e.printStackTrace();
                }
                return stringsMap;
            }
        });
        // The strategy must be fully set up before this call, because Bugly takes it at init. The
        // debug flag comes from isDebugMode().
        CrashReport.initCrashReport(BaseYMTApp.getInstance(), id, BaseYMTApp.getInstance().isDebugMode(), strategy);// 初始化SDK

        // These user fields are set after init. They use the same keys that initNbsAgent gives the
        // NBS agent: app_uid, customer_id, version and build.
        CrashReport.setUserId(BaseYMTApp.getInstance().getUserInfoProvider().getUserId());//userid
        CrashReport.putUserData(BaseYMTApp.getInstance(), "app_uid", BaseYMTApp.getInstance().getUserInfoProvider().getUserId());
        CrashReport.putUserData(BaseYMTApp.getInstance(), "customer_id", BaseYMTApp.getInstance().getUserInfoProvider().getSid());
        CrashReport.putUserData(BaseYMTApp.getInstance(), "version", BaseYMTApp.getInstance().getAppInfoProvider().getEnvironment());
        // Adding "" turns the package name into a String, so a null value is stored as "null".
        CrashReport.putUserData(BaseYMTApp.getInstance(), "build", BaseYMTApp.getInstance().getAppInfoProvider().getPackageName2() + "");
        CrashReport.setCrashFilter("/system/framework/arm/boot-framework.oat");
    }

    /**
     * Like initAll, but Umeng is not started.
     */
    public static void initBuglyAndNbs(String nbsAppKey, String buglyId) {
        setUncaughtHandler();
        initBugly(buglyId);
        initNbsAgent(nbsAppKey);
        if (PackageUtil.isTypeZeroOrOne()) {
            disableHiddenApiWarning();
        }
    }

    private static void setUncaughtHandler() {
        Thread.currentThread().setUncaughtExceptionHandler(new MainCrashHandler());
    }

    /**
     * Configures the agent's license, host and start option, then starts it with the Application.
     * The crash fields are set once it has started.
     */
    private static void initNbsAgent(String nbsAppKey) {
        NBSAppAgent.setLicenseKey(nbsAppKey).setRedirectHost("wkrd.tingyun.com")
                .setStartOption(395)
                .start(BaseYMTApp.getInstance());

        NBSAppAgent.setUserCrashMessage("customer_id", BaseYMTApp.getInstance().getUserInfoProvider().getSid());
        NBSAppAgent.setUserCrashMessage("app_uid", BaseYMTApp.getInstance().getUserInfoProvider().getUserId());
        NBSAppAgent.setUserCrashMessage("build", BaseYMTApp.getInstance().getAppInfoProvider().getPackageName2() + "");
        NBSAppAgent.setUserCrashMessage("version", BaseYMTApp.getInstance().getAppInfoProvider().getEnvironment());
        NBSAppAgent.setUserIdentifier(BaseYMTApp.getInstance().getUserInfoProvider().getUserId());
    }

    /**
     * The provider's app id is passed as the channel argument of UMConfigure.init, and the push
     * secret is left empty.
     */
    private static void initUmeng(String key) {
        UMConfigure.init(BaseYMTApp.getAppContext(), key, BaseYMTApp.getInstance().getAppInfoProvider().getAppId(), UMConfigure.DEVICE_TYPE_PHONE, "");

        Bundle bundle = new Bundle();
        bundle.putBoolean("mCallNativeDefaultHandler", true);

        CrashApi.getInstance().updateCustomInfo(bundle);

        MobclickAgent.onProfileSignIn(BaseYMTApp.getInstance().getUserInfoProvider().getUserId());

        // The Umeng crash callback labels each report with its type name. For a type not listed in
        // getCrashTypeName, the label is null.
        UMCrash.registerUMCrashCallback(type -> getCrashTypeName(type));
    }

    /**
     * Like initAll, but Bugly is not started.
     */
    public static void initUmengAndNbs(String nbsAppKey, String umengKey) {
        setUncaughtHandler();
        initUmeng(umengKey);
        initNbsAgent(nbsAppKey);
        if (PackageUtil.isTypeZeroOrOne()) {
            disableHiddenApiWarning();
        }
    }

    /**
     * Maps each Umeng crash type to a display label. Types not in the switch return null.
     */
    private static String getCrashTypeName(IUMCrashCallbackWithType.CrashType type) {
        switch (type) {
            case CRASH_TYPE_NATIVE:
                return "Native崩溃";
            case CRASH_TYPE_JAVA:
                return "JAVA崩溃";
            case CRASH_TYPE_ANR:
                return "ANR";
            case CRASH_TYPE_CUSTOM_LOG:
                return "自定义错误";
            case CRASH_TYPE_BLOCK:
                return "卡顿";
        }
        return null;
    }
}
