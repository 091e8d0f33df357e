/*
 * Answers IUserInfoProvider by delegating to three stores: the UserAccount kept in account, and
 * the UserInfoManager and PhoneNumberManager singletons. Session checks use
 * account.accountExists() and the account's session key bytes, while location, tokens, customer id
 * and profile fields come from UserInfoManager. Account changes are persisted only by the methods
 * that call account.save(); the others change the object in memory. Methods above getAccount first
 * offer the call to a patch through PatchProxy, while those from getUserName onward run their
 * bodies directly. The channel is read from cachedChannel when set, and otherwise from
 * ChannelUtil.
 */
package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IUserInfoProvider;
import com.cyrotec.app.mass.manager.entity.UserAccount;

import java.math.BigDecimal;

/**
 * 用户输出接口
 */

public class UserAccountManager implements IUserInfoProvider {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * volatile, so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile UserAccountManager instance;

    public static UserAccountManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1540, new Class[0], UserAccountManager.class);
        if (result.isSupported) {
            return (UserAccountManager) result.result;
        }
        // The lock is taken only while instance is still null, and the second check under the lock
        // keeps the manager to one instance.
        if (instance == null) {
            synchronized (UserAccountManager.class) {
                if (instance == null) {
                    instance = new UserAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Written by setChannel and preferred by getToken; a null or empty value falls through to the
     * ChannelUtil lookup.
     */
    String cachedChannel;
    /**
     * Created with the manager and never replaced here. getAccount and getUserAccount return this
     * same object, so changes made through them change this manager's state.
     */
    private UserAccount account = new UserAccount();

    private UserAccountManager() {

    }

    public void clearSession() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1541, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the account in memory only; no save call follows, so the stored copy changes only
        // when something later saves.
        account.clear();
    }

    @Override
    public boolean isLoggedIn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1542, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // isVip and isSessionValid return this same accountExists check.
        return account.accountExists();
    }

    @Override
    public byte[] getSessionKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1543, new Class[0], byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        return account.getSessionKey();
    }

    @Override
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1544, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return account.getUserId();
    }

    @Override
    public String getNickname() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1545, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return account.getChannel();
    }

    public void saveToken(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, patchRedirect, false, 1546, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Goes to the account's channel field, not to cachedChannel, so getToken and getChannel do
        // not see it.
        account.setChannel(token);
    }

    @Override
    public String getAvatarUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1547, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return account.getUuid();
    }

    public void setPhone(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, patchRedirect, false, 1548, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        account.setUuid(phone);
    }

    @Override
    public String getEmail() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1549, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return account.getSid();
    }

    @Override
    public void setAccessToken(String accessToken) {
        if (PatchProxy.proxy(new Object[]{accessToken}, this, patchRedirect, false, 1550, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sets the account's sid without calling save; setSid does the same and also saves.
        account.setSid(accessToken);
    }

    @Override
    public String getRealName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1551, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return account.getCustomer_id();
    }

    @Override
    public void setUserId(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, patchRedirect, false, 1552, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        account.setCustomer_id(userId);
    }

    @Override
    public String getUserType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1553, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return account.getMain_cid();
    }

    @Override
    public void updateLocation(double latitude, double longitude) {
        if (PatchProxy.proxy(new Object[]{new Double(latitude), new Double(longitude)}, this, patchRedirect, false, 1554, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // setLocation and updateLatLng make this same UserInfoManager.setLocation call; only
        // saveLocation uses a different UserInfoManager method.
        UserInfoManager.getInstance().setLocation(latitude, longitude);
    }

    @Override
    public void setNickname(String nickname) {
        if (PatchProxy.proxy(new Object[]{nickname}, this, patchRedirect, false, 1555, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        UserInfoManager.getInstance().setLoginMobile(nickname);
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {
        if (PatchProxy.proxy(new Object[]{avatarUrl}, this, patchRedirect, false, 1556, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        UserInfoManager.getInstance().setLoginCode(avatarUrl);
    }

    public String getUserTypeSafe() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1557, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // TextUtils.isEmpty treats null and "" alike, so this method returns "" rather than null;
        // getLoginCode follows the same rule.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getLoginMobile())) {
            return UserInfoManager.getInstance().getLoginMobile();
        }
        return "";
    }

    public String getLoginCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1558, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getLoginCode())) {
            return UserInfoManager.getInstance().getLoginCode();
        }
        return "";
    }

    public boolean isVerified() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1559, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return PhoneNumberManager.getInstance().isPhoneNumberVerified();
    }

    public boolean isBusinessUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1560, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return UserInfoManager.getInstance().needsPhoneBind();
    }

    @Override
    public long getLoginTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1561, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        return UserInfoManager.getInstance().getCustomerId();
    }

    @Override
    public double getLatitude() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1562, new Class[0], Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        return UserInfoManager.getInstance().getLongitude();
    }

    @Override
    public double getLongitude() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1563, new Class[0], Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        }
        return UserInfoManager.getInstance().getLatitude();
    }

    @Override
    public String getCity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1564, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return account.getChannel();//先直接用渠道来替代
    }

    public String getAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1565, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // BigDecimal.valueOf takes the double's shortest decimal text, and stripTrailingZeros with
        // toPlainString drops trailing zeros without exponent form: 120.0 prints as 120 and 30.50
        // as 30.5. getGim returns this same text.
        return "lat=" + BigDecimal.valueOf(UserInfoManager.getInstance().getLongitude()).stripTrailingZeros().toPlainString() + ";lng=" +
                BigDecimal.valueOf(UserInfoManager.getInstance().getLatitude()).stripTrailingZeros().toPlainString();
    }

    @Override
    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1566, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        account.save();
    }

    public boolean verifyPassword(String userId, String password) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId, password}, this, patchRedirect, false, 1567, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Replaces the account's user id and session key with the arguments and returns whether
        // that succeeded; unlike saveSession, no save follows.
        return account.resetUserIdAndSessionKey(userId, password);
    }

    public String getToken() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1568, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null or empty cachedChannel falls through to the channel ChannelUtil reads for the
        // app, so the result depends on whether setChannel ran in this process.
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        return ChannelUtil.getUmengChannel(BaseYMTApp.getApp());
    }

    public UserAccount getAccount() {
        return account;
    }

    public UserAccount getUserAccount() {
        return account;
    }

    // The members below are read through IUserInfoProvider by the rest of the app.

    public String getUserName() {
        return UserInfoManager.getInstance().getUserName();
    }

    @Override
    public String getPhoneNumber() {
        return PhoneNumberManager.getInstance().getPhoneNumber();
    }

    /**
     * True while the account holds a user id and a session key: the session request can then be
     * skipped.
     */
    @Override
    public boolean isVip() {
        return account.accountExists();
    }

    @Override
    public void setVip(boolean isVip) {
        // Only false does anything, calling clearDeviceChange and then save; true is ignored.
        // resetSession runs the same two steps.
        if (!isVip) {
            account.clearDeviceChange();
            account.save();
        }
    }

    @Override
    public boolean isSessionValid() {
        return account.accountExists();
    }

    @Override
    public int getUserLevel() {
        return UserInfoManager.getInstance().getCompanyAuth();
    }

    @Override
    public String getAccessToken() {
        return UserInfoManager.getInstance().getToken();
    }

    @Override
    public String getRefreshToken() {
        // The same value as the access token; both come from UserInfoManager.getToken.
        return getAccessToken();
    }

    @Override
    public void clearUserCache() {
        // Clears only the token held by UserInfoManager; the account's user id and session key
        // stay.
        UserInfoManager.getInstance().setToken(null);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        account.setPhoneNumber(phoneNumber);
        // Saves right after the change so the number is persisted, unlike setters that only change
        // the account in memory.
        account.save();
    }

    /**
     * Stores the user id and the session key the server handed out; false when either is missing
     * or the key can't be read.
     */
    @Override
    public boolean saveSession(String userId, String userSession) {
        // Saves only when resetUserIdAndSessionKey reports success, so a rejected pair triggers no
        // save.
        boolean saved = account.resetUserIdAndSessionKey(userId, userSession);
        if (saved) {
            account.save();
        }
        return saved;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        // Keeps the current user id and replaces only the key, going through saveSession so the
        // same success check and save apply.
        saveSession(account.getUserId(), sessionKey);
    }

    /**
     * A guest has no verified phone number bound to the account.
     */
    @Override
    public boolean isGuest() {
        // Example: when hasPhoneNumberVerified returns false, isGuest returns true.
        return !PhoneNumberManager.getInstance().hasPhoneNumberVerified();
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        UserInfoManager.getInstance().setLocation(latitude, longitude);
    }

    @Override
    public void saveLocation(double latitude, double longitude) {
        UserInfoManager.getInstance().saveLocation(latitude, longitude);
    }

    @Override
    public void updateLatLng(double latitude, double longitude) {
        UserInfoManager.getInstance().setLocation(latitude, longitude);
    }

    @Override
    public String getSid() {
        return account.getSid();
    }

    @Override
    public void setSid(String sid) {
        account.setSid(sid);
        account.save();
    }

    @Override
    public byte[] getSecretKey() {
        // getSecretKey, getSignKey and getEncryptKey all return account.getSessionKey(), so they
        // give the same key.
        return account.getSessionKey();
    }

    @Override
    public byte[] getSignKey() {
        return account.getSessionKey();
    }

    @Override
    public byte[] getEncryptKey() {
        return account.getSessionKey();
    }

    /**
     * The session key as text, the salt the signed requests append.
     */
    @Override
    public String getAuthCode() {
        byte[] key = account.getSessionKey();
        // A missing key gives null rather than an empty string. The bytes decode with the platform
        // default charset, which is UTF-8 on Android. getSignSalt and getTokenSalt return this
        // same text.
        return key == null ? null : new String(key);
    }

    @Override
    public String getSignSalt() {
        return getAuthCode();
    }

    @Override
    public String getTokenSalt() {
        return getAuthCode();
    }

    @Override
    public String getUuid() {
        return account.getUuid();
    }

    /**
     * The market channel the app was installed from.
     */
    @Override
    public String getChannel() {
        // Returns whatever getToken returns: cachedChannel when set, else the ChannelUtil lookup.
        return getToken();
    }

    @Override
    public void setChannel(String channel) {
        // Held only in this object and not saved, so the ChannelUtil lookup is used again after
        // the process restarts.
        cachedChannel = channel;
    }

    @Override
    public String getUserTag() {
        return String.valueOf(UserInfoManager.getInstance().getUserTag());
    }

    /**
     * The device changed: the session, sid, uuid and customer id no longer hold.
     */
    @Override
    public void resetSession() {
        account.clearDeviceChange();
        account.save();
    }

    @Override
    public void clear() {
        // The same in-memory clear as clearSession, with no save.
        account.clear();
    }

    @Override
    public long getCustomerId() {
        return UserInfoManager.getInstance().getCustomerId();
    }

    @Override
    public String getStringCustomerId() {
        // String.valueOf of the long id, so it is never null; an id of 0 gives "0".
        return String.valueOf(getCustomerId());
    }

    @Override
    public boolean useStringCustomerId() {
        // A constant false; getStringCustomerId is only the decimal text of the numeric id.
        return false;
    }

    @Override
    public long getUserCustomerId() {
        return getCustomerId();
    }

    @Override
    public String getUid() {
        // getUid, getAppUid and getAccountId all forward to getUserId, so a patch that takes over
        // getUserId changes all three.
        return getUserId();
    }

    @Override
    public String getAppUid() {
        return getUserId();
    }

    /**
     * The main account's id; the sub account id differs from it only for a sub account.
     */
    @Override
    public String getCid() {
        // getUserType reads this same main cid value, though through the patch guard.
        return account.getMain_cid();
    }

    @Override
    public String getSubcid() {
        return account.getCustomer_id();
    }

    @Override
    public String getAppKey() {
        // Read from the app's config provider, not from the account.
        return BaseYMTApp.getApp().getConfigProvider().getAppKey();
    }

    @Override
    public String getGim() {
        return getAddress();
    }

    @Override
    public String getGimTime() {
        return UserInfoManager.getInstance().getGimTimeString();
    }

    @Override
    public String getNickName() {
        return UserInfoManager.getInstance().getNickname();
    }

    @Override
    public String getPosition() {
        return UserInfoManager.getInstance().getLocationAddress();
    }

    @Override
    public String getRoleName() {
        return UserInfoManager.getInstance().getUserRole();
    }

    @Override
    public int getUserRole() {
        return UserInfoManager.getInstance().getUserBehavior();
    }

    @Override
    public String getSource() {
        return UserInfoManager.getInstance().getLoginSource();
    }

    @Override
    public String getSampleTag() {
        return account.getExperimentId();
    }

    @Override
    public boolean isNetHistoryFirst() {
        // Fixed answers; no state in this class changes them.
        return false;
    }

    @Override
    public boolean isSeparateDb() {
        return true;
    }

    /**
     * City and province names of the last located position.
     */
    private String locatedCity;
    private String locatedProvince;

    @Override
    public void setCity(String city) {
        locatedCity = city;
    }

    @Override
    public void setProvince(String province) {
        locatedProvince = province;
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        // Only false does anything, asking UserInfoManager.logoutInternal with false; passing true
        // leaves everything as it is.
        if (!loggedIn) {
            UserInfoManager.getInstance().logoutInternal(false);
        }
    }

    public String getAccountId() {
        return getUserId();
    }
}
