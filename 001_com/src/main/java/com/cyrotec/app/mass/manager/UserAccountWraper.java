package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.YMTApp;

/**
 * Static pass-throughs to YMTApp.getApp().account. Each call looks the account up again and
 * nothing is cached here, so callers always see whichever account the app holds at that moment.
 */
public class UserAccountWraper {
    public static void logout() {
        YMTApp.getApp().account.logout();
    }

    public static boolean isLoggedIn() {
        return YMTApp.getApp().account.isLoggedIn();
    }

    public static String getUserId() {
        return YMTApp.getApp().account.getUserId();
    }

    public static String getAccountToken() {
        return YMTApp.getApp().account.getAccountToken();
    }

    public static int getUserType() {
        return YMTApp.getApp().account.getUserType();
    }

    public static String getSessionKey() {
        return YMTApp.getApp().account.getSessionKey();
    }

    public static byte[] getKeyBytes() {
        return YMTApp.getApp().account.getKeyBytes();
    }

    public static String getUuid() {
        return YMTApp.getApp().account.getUuid();
    }

    public static String getSid() {
        return YMTApp.getApp().account.getSid();
    }

    public static boolean isGuest() {
        return YMTApp.getApp().account.isGuest();
    }

    public static boolean isPhoneBound() {
        return YMTApp.getApp().account.isPhoneBound();
    }

    public static String getPhoneNumber() {
        return YMTApp.getApp().account.getPhoneNumber();
    }

    /**
     * The id and key go to the account unchanged; the result is the account's own verdict.
     */
    public static boolean checkSession(String userId, String sesionKey) {
        return YMTApp.getApp().account.checkSession(userId, sesionKey);
    }

    public static void clearAccount() {
        YMTApp.getApp().account.save();
    }

    public static void setUserId(String userId) {
        YMTApp.getApp().account.setUserId(userId);
    }

    public static void setUserType(int userType) {
        YMTApp.getApp().account.setUserType(userType);
    }

    public static void setSessionKey(String sessionKey) {
        YMTApp.getApp().account.setSessionKey(sessionKey);
    }

    public static void setGuest(boolean isGuest) {
        YMTApp.getApp().account.setGuest(isGuest);
    }

    public static void setUuid(String uuid) {
        YMTApp.getApp().account.setUuid(uuid);
    }

    public static String getRefreshToken() {
        return YMTApp.getApp().account.getRefreshToken();
    }

    public static void setSid(String sid) {
        YMTApp.getApp().account.setSid(sid);
    }

    public static String getLoginTime() {
        return YMTApp.getApp().account.getLoginTime();
    }

    public static void setPhoneNumber(String phoneNumber) {
        YMTApp.getApp().account.setPhoneNumber(phoneNumber);
    }

    public static void setAccountToken(String value) {
        YMTApp.getApp().account.setAccountToken(value);
    }
}
