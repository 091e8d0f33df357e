/*
 * Gives static access to the current account's identity, session and token values, mostly held by
 * UserAccountManager, with user type and phone binding read from separate managers.
 */
package com.cyrotec.app.mass.manager;


/**
 * Static pass-throughs to UserAccountManager.getInstance(). Each call looks the account up again and
 * nothing is cached here, so callers always see whichever account the app holds at that moment.
 */
public class UserAccountWraper {
    public static void logout() {
        UserAccountManager.getInstance().logout();
    }

    public static boolean isLoggedIn() {
        return UserAccountManager.getInstance().isLoggedIn();
    }

    public static String getUserId() {
        return UserAccountManager.getInstance().getUserId();
    }

    public static String getAccountToken() {
        return UserAccountManager.getInstance().getAccessToken();
    }

    public static int getUserType() {
        return UserInfoManager.getInstance().getUserType();
    }

    public static String getSessionKey() {
        // Returns the auth code string, while getKeyBytes below returns the raw session key bytes.
        return UserAccountManager.getInstance().getAuthCode();
    }

    public static byte[] getKeyBytes() {
        return UserAccountManager.getInstance().getSessionKey();
    }

    public static String getUuid() {
        return UserAccountManager.getInstance().getUuid();
    }

    public static String getSid() {
        return UserAccountManager.getInstance().getSid();
    }

    public static boolean isGuest() {
        return UserAccountManager.getInstance().isGuest();
    }

    public static boolean isPhoneBound() {
        // Phone binding comes from PhoneNumberManager, while getPhoneNumber reads
        // UserAccountManager.
        return PhoneNumberManager.getInstance().isPhoneBound();
    }

    public static String getPhoneNumber() {
        return UserAccountManager.getInstance().getPhoneNumber();
    }

    public static boolean checkSession(String userId, String sesionKey) {
        // This calls saveSession, so it stores the given id and key and returns that call's result
        // rather than only checking them.
        return UserAccountManager.getInstance().saveSession(userId, sesionKey);
    }

    public static void clearAccount() {
        // Clears the account object, then calls save on the same object so the cleared state is
        // written out as well.
        UserAccountManager.getInstance().getUserAccount().clear();
        UserAccountManager.getInstance().getUserAccount().save();
    }

    public static void setUserId(String userId) {
        UserAccountManager.getInstance().setUserId(userId);
    }

    public static void setUserType(int userType) {
        // Goes to UserInfoManager.setUserStatus, the counterpart of what getUserType reads.
        UserInfoManager.getInstance().setUserStatus(userType);
    }

    public static void setSessionKey(String sessionKey) {
        UserAccountManager.getInstance().setSessionKey(sessionKey);
    }

    public static void setGuest(boolean isGuest) {
        // Stored inverted: setGuest(true) calls setLoggedIn(false), and setGuest(false) marks the
        // account logged in.
        UserAccountManager.getInstance().setLoggedIn(!isGuest);
    }

    public static void setUuid(String uuid) {
        // Sets uuid on the account object directly rather than through a UserAccountManager
        // setter.
        UserAccountManager.getInstance().getUserAccount().setUuid(uuid);
    }

    public static String getRefreshToken() {
        return UserAccountManager.getInstance().getRefreshToken();
    }

    public static void setSid(String sid) {
        UserAccountManager.getInstance().setSid(sid);
    }

    public static String getLoginTime() {
        // String.valueOf turns whatever getLoginTime returns into text.
        return String.valueOf(UserAccountManager.getInstance().getLoginTime());
    }

    public static void setPhoneNumber(String phoneNumber) {
        UserAccountManager.getInstance().setPhoneNumber(phoneNumber);
    }

    public static void setAccountToken(String value) {
        UserAccountManager.getInstance().setAccessToken(value);
    }
}
