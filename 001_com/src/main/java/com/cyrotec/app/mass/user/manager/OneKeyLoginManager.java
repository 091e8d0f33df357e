/*
 * Wraps the SDK's AuthnHelper in a lazily created singleton for one-tap phone-number login. init
 * obtains the helper and pre-fetches phone info, logging the result. startLogin, quitAuthActivity
 * and setAuthThemeConfig do nothing until a helper exists, while setLoginPageInListener calls init
 * itself with the application context. Each method first offers the call to PatchProxy and returns
 * early when a patch handles it.
 */
package com.cyrotec.app.mass.user.manager;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.LoginPageInListener;
import com.cmic.sso.sdk.auth.TokenListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.codelog.Log;

import org.json.JSONObject;

public class OneKeyLoginManager {
    /**
     * Patch redirect consulted by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 唯一实例
    private static volatile OneKeyLoginManager instance;
    private AuthnHelper authnHelper;

    public static OneKeyLoginManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6744, new Class[0], OneKeyLoginManager.class);
        // When a patch handles the call, its returned object is used instead of the singleton
        // below.
        if (result.isSupported) {
            return (OneKeyLoginManager) result.result;
        }
        // Double-checked locking: volatile makes the unlocked first check see a fully built
        // object, and the locked second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    private OneKeyLoginManager() {
    }

    /**
     * 初始化本机号码接口
     *
     * @param appContext
     */
    public void init(Context appContext) {
        if (PatchProxy.proxy(new Object[]{appContext}, this, changeQuickRedirect, false, 6745, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        authnHelper = AuthnHelper.getInstance(appContext);
        // The phone-info result is only logged, not stored, so startLogin does not wait on this
        // callback.
        authnHelper.getPhoneInfo("YOUR_APP_ID", "YOUR_APP_KEY", new TokenListener() {
            @Override
            public void onGetTokenComplete(int code, JSONObject data) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), data}, this, changeQuickRedirect, false, 6750, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.c("one_key_login", "get_phone=" + code + "---json=" + data.toString(), "com/cyrotec/app/mass/user/manager/OneKeyLoginManager$1");
            }
        }, 111);
    }

    public void startLogin(TokenListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6746, new Class[]{TokenListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Before init, the request is dropped and the listener is never called.
        if (authnHelper != null) {
            authnHelper.setOverTime(4000L);
            authnHelper.loginAuth("YOUR_APP_ID", "YOUR_APP_KEY", listener, 333);
        }
    }

    /**
     * 登录页面拉起回调
     *
     * @param loginPageInListener
     */
    public void setLoginPageInListener(LoginPageInListener loginPageInListener) {
        if (PatchProxy.proxy(new Object[]{loginPageInListener}, this, changeQuickRedirect, false, 6747, new Class[]{LoginPageInListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Lets a page listener be registered before anyone has called init.
        if (authnHelper == null) {
            init(BaseYMTApp.getAppContext());
        }
        // Checked again because a patched init can return without setting the helper.
        if (authnHelper != null) {
            authnHelper.setPageInListener(loginPageInListener);
        }
    }

    public void quitAuthActivity() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (authnHelper != null) {
            authnHelper.quitAuthActivity();
        }
    }

    public void setAuthThemeConfig(AuthThemeConfig authThemeConfig) {
        if (PatchProxy.proxy(new Object[]{authThemeConfig}, this, changeQuickRedirect, false, 6749, new Class[]{AuthThemeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // A theme set before a helper exists is discarded, so call this after init.
        if (authnHelper != null) {
            authnHelper.setAuthThemeConfig(authThemeConfig);
        }
    }
}
