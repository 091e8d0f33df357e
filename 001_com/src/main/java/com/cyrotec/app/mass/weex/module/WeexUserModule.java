/*
 * Exposes the signed-in user's account values to Weex JS. Most values come in two forms: one
 * returns the value directly to the caller and one hands it to a callback. The two chat checks
 * answer false at once when no phone number is bound. Otherwise they query the chat database on an
 * AsyncTask and invoke the callback from that worker thread.
 */
package com.cyrotec.app.mass.weex.module;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;

public class WeexUserModule extends WXModule {

    /**
     * With uiThread = false the value is returned straight to the JS caller; the overload below
     * delivers the same value through a callback.
     */
    @JSMethod(uiThread = false)
    public String appUid() {
        return UserAccountManager.getInstance().getUserId();
    }

    @JSMethod
    public void appUid(final JSCallback callback) {
        // The callback is used without a null check, so JS must supply one.
        callback.invoke(UserAccountManager.getInstance().getUserId());
    }

    @JSMethod(uiThread = false)
    public String avatarUrl() {
        // Returns whatever getUserName gives, not a value built from an avatar.
        return UserInfoManager.getInstance().getUserName();
    }

    @JSMethod
    public void avatarUrl(final JSCallback callback) {
        callback.invoke(UserInfoManager.getInstance().getUserName());
    }

    @JSMethod
    public void checkHasAnyChatConversion(final JSCallback callback) {
        // A null callback means no answer is owed, so no database work is started.
        if (callback != null) {
            // Without a bound phone number the answer is false and the database is not read.
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                new AsyncTask() {
                    @Nullable
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        long count = YmtChatDbManager.getInstance().getConversionDao().queryConversionCount();
                        // Any nonzero conversation count, for example 3, gives true.
                        callback.invoke(count != 0);
                        return null;
                    }
                }.execute();
            } else {
                callback.invoke(false);
            }
        }
    }

    @JSMethod
    public void checkHasChatConversion(final long peerUid, final JSCallback callback) {
        if (callback != null) {
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                new AsyncTask() {
                    @Nullable
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        // Passes the peer uid with 0 as the second argument; a null or empty
                        // dialog id means no conversation and gives false.
                        String dialogId = YmtChatDbManager.getInstance().getConversionDao().queryDialogIdByCustomerId(peerUid, 0);
                        callback.invoke(!TextUtils.isEmpty(dialogId));
                        return null;
                    }
                }.execute();
            } else {
                callback.invoke(false);
            }
        }
    }

    @JSMethod
    public void customerId(JSCallback callback) {
        // The callback receives the customer id as a boxed long.
        callback.invoke(UserInfoManager.getInstance().getCustomerId());
    }

    @JSMethod(uiThread = false)
    public long customerIdAsync() {
        return UserInfoManager.getInstance().getCustomerId();
    }

    @JSMethod(uiThread = false)
    public boolean isSubAccount() {
        // Reports the needsPhoneBind flag as the sub-account answer.
        return UserInfoManager.getInstance().needsPhoneBind();
    }

    @JSMethod
    public void isSubAccountAsync(final JSCallback callback) {
        // Unlike appUid and phoneNumber, this callback form tolerates a null callback.
        if (null != callback) {
            callback.invoke(UserInfoManager.getInstance().needsPhoneBind());
        }
    }

    @JSMethod(uiThread = false)
    public String mainCid() {
        // Reads the phone number from the app's user info provider, a different source from
        // PhoneNumberManager used by phoneNumber.
        return BaseYMTApp.getInstance().getUserInfoProvider().getPhoneNumber();
    }

    @JSMethod
    public void mainCidAsync(final JSCallback callback) {
        if (null != callback) {
            callback.invoke(BaseYMTApp.getInstance().getUserInfoProvider().getPhoneNumber());
        }
    }

    @JSMethod(uiThread = false)
    public String phoneNumber() {
        return PhoneNumberManager.getInstance().getPhoneNumber();
    }

    @JSMethod
    public void phoneNumber(final JSCallback callback) {
        callback.invoke(PhoneNumberManager.getInstance().getPhoneNumber());
    }

    @JSMethod(uiThread = false)
    public String userName() {
        // The user name is the stored nickname.
        return UserInfoManager.getInstance().getNickname();
    }

    @JSMethod
    public void userName(final JSCallback callback) {
        callback.invoke(UserInfoManager.getInstance().getNickname());
    }

}
