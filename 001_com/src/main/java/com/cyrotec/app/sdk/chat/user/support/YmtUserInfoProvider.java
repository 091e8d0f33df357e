/*
 * Gives the chat SDK the current user's id, taken from the user-info manager as text, and the
 * avatar URL, read from app preferences.
 */
package com.cyrotec.app.sdk.chat.user.support;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.sdk.chat.support.provider.IUserInfoProvider;

public class YmtUserInfoProvider implements IUserInfoProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getUserId() {
        // When a Robust patch has been installed for this method, its result is returned and the
        // code below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24511, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return String.valueOf(UserInfoManager.getInstance().getUserId());
    }

    @Override
    public String getAvatarUrl() {
        return AppPreferences.getInstance().getAvatarUrl();
    }
}
