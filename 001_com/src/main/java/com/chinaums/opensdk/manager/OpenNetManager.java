/*
 * Holds the SDK's process-wide network configuration in one lazily created singleton: client
 * identity, key parts, platform address, UI helpers and session or login callbacks. Callers fill a
 * Builder. Its init() checks the required values and then copies every field onto the shared
 * instance. The User-Agent is then derived from the stored values. Readers use getInstance() and
 * its getters. Most getters substitute a default when a value is empty, such as an
 * environment-based platform address or a lazily created default loading and toast implementation.
 * Each init() call overwrites the whole shared configuration.
 */
package com.chinaums.opensdk.manager;

import android.content.Context;

import com.chinaums.opensdk.cons.OpenEnv;
import com.chinaums.opensdk.net.ILoadingWidget;
import com.chinaums.opensdk.net.IProcessLoginTimeout;
import com.chinaums.opensdk.net.IProcessSessionInvalid;
import com.chinaums.opensdk.net.IProcessUserInvalid;
import com.chinaums.opensdk.net.IToast;
import com.chinaums.opensdk.net.OpenNetDefaultImpl;
import com.chinaums.opensdk.net.action.model.ExternalSession;
import com.chinaums.opensdk.util.AppUtils;
import com.chinaums.opensdk.util.UmsLog;
import com.chinaums.opensdk.util.UmsStringUtils;

public class OpenNetManager {


    /**
     * Created on the first getInstance() call; the Builder constructor writes its configuration
     * here rather than into the object it constructs.
     */
    private static OpenNetManager instance;

    private Context context;

    /**
     * Client identity. The getters fall back to defaults when these are empty, and clientId,
     * clientType and clientVersion feed the User-Agent.
     */
    private String appName;
    private String clientId;
    private String clientType;
    private String clientVersion;

    /**
     * 开放平台地址，为空时按环境取默认地址
     */
    private String openPlatformUrl;

    /**
     * 公钥
     */
    private String pkExp;
    /**
     * pkMod and pkExp must be non-empty at init(), while pkSM is optional; all three getters
     * return an empty string rather than null.
     */
    private String pkMod;
    private String pkSM;

    /**
     * 全局加载框
     */
    private ILoadingWidget dialogWidget;


    private ExternalSession externalSession;

    private IToast toastView;

    /**
     * Computed once in the Builder constructor; it stays null until a Builder has been
     * initialised.
     */
    private String userAgent;

    /**
     * session失效自行处理
     */
    private boolean sessionTimeOutSelfProcess;

    /**
     * Defaults to false and is set only through Builder.setIsUseSM.
     */
    private boolean isUseSM;

    /**
     * 未登录回调
     */
    private IProcessUserInvalid processUserInvalid;

    /**
     * session失效
     */
    private IProcessSessionInvalid processSessionInvalid;

    /**
     * 登录超时回调
     */
    private IProcessLoginTimeout processLoginTimeout;


    /**
     * 获取userAgent
     *
     * @param context
     * @return
     */
    private String createUserAgent(Context context) {

        String userAgent = null;
        try {

            // Reads through the getters, so unset values become defaults: clientId "abc", no
            // clientType and clientVersion "2.1" give "UmsOpenCore/1.0.0 abc/ANDROIDPHONE/2.1".
            String appName = getClientId();
            String appVersion = getClientType() + "/" + getClientVersion();

            // User-Agent:UmsOpenCore/1.0.0 clientId/clientType/clientVersion
            userAgent = "UmsOpenCore/1.0.0 " + appName + "/" + appVersion;

            return userAgent;
        } catch (Exception e) {
            // Any exception is logged and the method returns null, leaving the User-Agent unset.
            UmsLog.e("", e);
        }
        return null;
    }


    /**
     * Used by getInstance(); leaves every field at its Java default.
     */
    public OpenNetManager() {
    }

    /**
     * Collects configuration: the four constructor arguments are required, and the setters are
     * optional and chainable.
     */
    public static final class Builder {

        private final Context context;
        private String clientId;
        private String pkMod;
        private String pkExp;
        private String pkSM;
        private String openPlatformUrl;  // 非必须
        private String appName;
        private String clientType;
        private String clientVersion;
        private boolean sessionTimeOutSelfProcess;
        private boolean isUseSM;
        private ILoadingWidget dialogWidget;
        private ExternalSession externalSession;
        private IToast toastView;

        private IProcessUserInvalid processUserInvalid;

        private IProcessSessionInvalid processSessionInvalid;

        private IProcessLoginTimeout processLoginTimeout;

        public Builder(Context context, String clientId,
                       String pkExp, String pkMod) {
            this.context = context;
            this.clientId = clientId;
            this.pkMod = pkMod;
            this.pkExp = pkExp;
        }

        /**
         * Checks context, clientId, pkMod and pkExp in that order, and throws
         * IllegalStateException for the first one that is null or empty.
         */
        public OpenNetManager init() {

            if (this.context == null) {
                throw new IllegalStateException("context param cannot be \"\" or null");
            }
            if (UmsStringUtils.isEmpty(this.clientId)) {
                throw new IllegalStateException("clientId param cannot be \"\" or null");
            }

            if (UmsStringUtils.isEmpty(this.pkMod)) {
                throw new IllegalStateException("pkMod param cannot be \"\" or null");
            }

            if (UmsStringUtils.isEmpty(this.pkExp)) {
                throw new IllegalStateException("pkExp param cannot be \"\" or null");
            }

            // The constructor writes onto getInstance(), so configuration is read back from the
            // singleton.
            return new OpenNetManager(this);
        }

        public Builder setPkSM(String pkSM) {
            this.pkSM = pkSM;
            return this;
        }

        public Builder setOpenPlatformUrl(String openPlatformUrl) {
            this.openPlatformUrl = openPlatformUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setClientType(String clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder setDialogWidget(ILoadingWidget dialogWidget) {
            this.dialogWidget = dialogWidget;
            return this;
        }

        public Builder setToastView(IToast toastView) {
            this.toastView = toastView;
            return this;
        }

        public Builder setExternalSession(ExternalSession externalSession) {
            this.externalSession = externalSession;
            return this;
        }

        public Builder setSessionTimeOutSelfProcess(boolean sessionTimeOutSelfProcess) {
            this.sessionTimeOutSelfProcess = sessionTimeOutSelfProcess;
            return this;
        }

        /**
         * Unboxes its argument, so passing null throws NullPointerException.
         */
        public Builder setIsUseSM(Boolean aBoolean) {
            this.isUseSM = aBoolean;
            return this;
        }


        public Builder setProcessSessionInvalid(IProcessSessionInvalid processSessionInvalid) {
            this.processSessionInvalid = processSessionInvalid;
            return this;
        }


        public Builder setProcessUserInvalid(IProcessUserInvalid processUserInvalid) {
            this.processUserInvalid = processUserInvalid;
            return this;
        }

        public Builder setProcessLoginTimeout(IProcessLoginTimeout processLoginTimeout) {
            this.processLoginTimeout = processLoginTimeout;
            return this;
        }
    }


    /**
     * Copies every Builder field onto the singleton and replaces the values from any earlier
     * init(); optional values that were not set go back to null or false.
     */
    public OpenNetManager(Builder builder) {
        // context is assigned before the User-Agent is built, because getClientVersion() falls
        // back to a lookup through it when clientVersion is empty.
        getInstance().context = builder.context;
        getInstance().openPlatformUrl = builder.openPlatformUrl;
        getInstance().dialogWidget = builder.dialogWidget;
        getInstance().pkMod = builder.pkMod;
        getInstance().pkExp = builder.pkExp;
        getInstance().pkSM = builder.pkSM;
        getInstance().clientId = builder.clientId;
        getInstance().clientType = builder.clientType;
        getInstance().clientVersion = builder.clientVersion;
        getInstance().appName = builder.appName;
        getInstance().toastView = builder.toastView;
        getInstance().processUserInvalid = builder.processUserInvalid;
        getInstance().processSessionInvalid = builder.processSessionInvalid;
        getInstance().processLoginTimeout = builder.processLoginTimeout;
        getInstance().externalSession = builder.externalSession;
        getInstance().sessionTimeOutSelfProcess = builder.sessionTimeOutSelfProcess;
        getInstance().isUseSM = builder.isUseSM;
        // 使用单例上刚设置的客户端信息生成userAgent
        getInstance().userAgent = getInstance().createUserAgent(builder.context);
    }


    /**
     * Chooses the address by OpenEnv's current environment: PROD and UAT each have their own, and
     * every other environment uses the third.
     */
    private String getDefaultOpenPlatformUrl() {
        String openPlatformUrl;
        switch (OpenEnv.getCurrentEnvironment()) {
            case PROD:
                openPlatformUrl = "https://phone-mop.chinaums.com";
                break;
            case UAT:
                openPlatformUrl = "http://61.183.163.175:9006/api-portal-phone";
                break;
            default:
                openPlatformUrl = "http://58.247.0.18:29014/api-portal-phone";
                break;
        }
        return openPlatformUrl;
    }

    /**
     * Lazy and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized OpenNetManager getInstance() {
        if (instance == null) {
            instance = new OpenNetManager();
        }
        return instance;
    }

    public boolean isSessionTimeOutSelfProcess() {
        return sessionTimeOutSelfProcess;
    }

    public IProcessUserInvalid getProcessUserInvalid() {
        return processUserInvalid;
    }

    public IProcessSessionInvalid getProcessSessionInvalid() {
        return processSessionInvalid;
    }

    public IProcessLoginTimeout getProcessLoginTimeout() {
        return processLoginTimeout;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A configured address wins. Otherwise the environment default is recomputed on each call, so
     * a change of environment changes the result.
     */
    public String getOpenPlatformUrl() {
        return UmsStringUtils.isNotEmpty(openPlatformUrl) ? openPlatformUrl : getDefaultOpenPlatformUrl();
    }

    /**
     * Boxes the primitive flag, so it never returns null.
     */
    public Boolean getIsUseSM() {
        return isUseSM;
    }


    /**
     * Falls back to the application name looked up through the stored context, which needs init()
     * to have set one.
     */
    public String getAppName() {
        return UmsStringUtils.isNotEmpty(appName) ? appName : AppUtils.getAppName(context);
    }

    /**
     * Never null: an unset or empty id yields an empty string, and the key getters below behave
     * the same way.
     */
    public String getClientId() {
        return UmsStringUtils.isNotEmpty(clientId) ? clientId : "";
    }

    /**
     * Defaults to ANDROIDPHONE, which then appears in the User-Agent.
     */
    public String getClientType() {
        return UmsStringUtils.isNotEmpty(clientType) ? clientType : "ANDROIDPHONE";
    }

    /**
     * Falls back to the installed version name looked up through the stored context.
     */
    public String getClientVersion() {
        return UmsStringUtils.isNotEmpty(clientVersion) ? clientVersion : AppUtils.getVersionName(context);
    }

    public String getPkMod() {
        return UmsStringUtils.isNotEmpty(pkMod) ? pkMod : "";
    }

    public String getPkExp() {
        return UmsStringUtils.isNotEmpty(pkExp) ? pkExp : "";
    }

    public String getPkSM() {
        return UmsStringUtils.isNotEmpty(pkSM) ? pkSM : "";
    }

    /**
     * Creates and keeps an OpenNetDefaultImpl on first use when none was configured; getToastView
     * does the same with a separate object.
     */
    public ILoadingWidget getDialogWidget() {
        if (dialogWidget == null) {
            dialogWidget = new OpenNetDefaultImpl();
        }
        return dialogWidget;
    }

    public IToast getToastView() {
        if (toastView == null) {
            toastView = new OpenNetDefaultImpl();
        }
        return toastView;
    }

    /**
     * Returns the value computed at init(), or null before any init() or when building it failed.
     */
    public String getUserAgent() {
        return userAgent;
    }

    public ExternalSession getExternalSession() {
        return externalSession;
    }
}
