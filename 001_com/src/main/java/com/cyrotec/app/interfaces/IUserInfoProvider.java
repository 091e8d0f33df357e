package com.cyrotec.app.interfaces;

/**
 * 用户信息提供Provider
 * 提供当前登录用户信息、Session信息等
 *
 */
public interface IUserInfoProvider {

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    String getUserId();

    /**
     * 获取SessionKey (the raw key bytes, used to sign requests and as the key of SecurityUtil)
     *
     * @return SessionKey
     */
    byte[] getSessionKey();

    /**
     * 获取用户名
     *
     * @return 用户名
     */
    String getUserName();

    /**
     * 获取用户头像URL
     *
     * @return 头像URL
     */
    String getAvatarUrl();

    /**
     * 设置昵称
     *
     * @param nickname 昵称
     */
    void setNickname(String nickname);

    /**
     * 是否已登录
     *
     * @return 是否已登录
     */
    boolean isLoggedIn();

    /**
     * 获取用户手机号
     *
     * @return 手机号
     */
    String getPhoneNumber();

    /**
     * 获取用户邮箱
     *
     * @return 邮箱
     */
    String getEmail();

    /**
     * 获取用户昵称
     *
     * @return 昵称
     */
    String getNickname();

    /**
     * 获取用户真实姓名
     *
     * @return 真实姓名
     */
    String getRealName();

    /**
     * 是否为VIP
     *
     * @return 是否为VIP
     */
    boolean isVip();

    /**
     * 获取用户等级
     *
     * @return 用户等级
     */
    int getUserLevel();

    /**
     * 获取用户经度
     *
     * @return 经度
     */
    double getLongitude();

    /**
     * 获取用户纬度
     *
     * @return 纬度
     */
    double getLatitude();

    /**
     * 获取用户城市
     *
     * @return 城市
     */
    String getCity();

    /**
     * 清除用户登录信息
     */
    void logout();

    /**
     * API clears the access token by passing an empty string when a refreshed session comes back
     * without a sid.
     */
    void setAccessToken(String accessToken);

    String getAccessToken();

    void setUserId(String userId);

    void clearUserCache();

    void setPhoneNumber(String phoneNumber);

    /**
     * API applies the rest of the guest session response, and posts its event, only when this
     * returns true.
     */
    boolean saveSession(String userId, String userSession);

    void setSessionKey(String sessionKey);

    void setVip(boolean isVip);

    /**
     * API uses isVip, not this method, to decide whether a session request can be skipped.
     */
    boolean isSessionValid();

    boolean isGuest();

    void setLocation(double latitude, double longitude);

    String getSid();

    void setSid(String sid);

    void setAvatarUrl(String avatarUrl);

    String getAuthCode();

    byte[] getSecretKey();

    /**
     * 获取用户唯一标识
     *
     * @return 用户唯一标识
     */
    String getUuid();

    String getChannel();

    String getRefreshToken();

    String getUserType();

    String getUserTag();

    /**
     * API calls this before saving a new device key when the stored key no longer matches a
     * freshly created one.
     */
    void resetSession();

    void clear();

    /**
     * 获取用户登录时间
     *
     * @return 登录时间
     */
    long getLoginTime();

    // Members the app's callers use.

    long getCustomerId();

    String getStringCustomerId();

    boolean useStringCustomerId();

    long getUserCustomerId();

    String getUid();

    String getAppUid();

    String getCid();

    String getSubcid();

    String getAppKey();

    byte[] getSignKey();

    String getSignSalt();

    String getTokenSalt();

    byte[] getEncryptKey();

    String getGim();

    String getGimTime();

    String getNickName();

    String getPosition();

    String getRoleName();

    int getUserRole();

    String getSource();

    String getSampleTag();

    boolean isNetHistoryFirst();

    boolean isSeparateDb();

    void setChannel(String channel);

    void setCity(String city);

    void setProvince(String province);

    void setLoggedIn(boolean loggedIn);

    void saveLocation(double latitude, double longitude);

    void updateLatLng(double latitude, double longitude);

    void updateLocation(double latitude, double longitude);
}
