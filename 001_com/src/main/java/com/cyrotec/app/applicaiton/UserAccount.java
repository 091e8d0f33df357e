/*
 * Keeps the signed-in user's id, decrypted session key and profile fields in memory, and persists
 * them as one JSON string in BaseAppPreferences, with loadFromJson and toJson as the two halves of
 * that format. updateSession changes the id and key and records what changed in two flags. save()
 * must follow: it writes the JSON, posts one NotificationCenter event chosen from those flags,
 * then resets them. The alias methods near the end route to the same calls.
 */
package com.cyrotec.app.applicaiton;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.NotificationCenter;
import com.cyrotec.app.util.Trace;
import com.cyrotec.app.util.YmtSessionUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserAccount {
    /**
     * Names that save() posts through NotificationCenter; exactly one of them is posted per save.
     */
    public static final String ID_CHANGED_EVENT = "UserAccountIdChangedEvent";
    public static final String SESSION_KEY_CHANGED_EVENT = "UserAccountSessionKeyChangedEvent";
    public static final String INFO_UPDATED_EVENT = "UserAccountInfoUpdatedEvent";
    private static final int KEY_SIZE_BYTES = 16;
    private static final int IV_SIZE_BYTES = 16;
    private static final String AES_ALGORITHM = "AES";
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_SESSION_KEY = "sessionKey";
    private static final String KEY_IS_REGISTERED = "isRegistered";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE_NUMBER = "phoneNumber";
    private static final String KEY_IS_PHONE_VERIFIED = "isPhoneVerified";
    private static final String KEY_ZIP_CODE = "zipCode";
    private static final String KEY_FAILED_CHANGE_PASSWORD_COUNT = "failedChangePasswordCount";
    private static final String KEY_SID = "sid";
    private static final String KEY_CUSTOMER_ID = "customer_id";
    private static final String KEY_MAIN_CID = "main_cid";
    private static final String KEY_NEED_BIND = "need_bind";
    /**
     * The stored JSON key is spelled "channle", so renaming it would stop previously saved
     * channels from loading.
     */
    private static final String KEY_CHANNEL = "channle";
    /**
     * Set by updateSession and cleared by save() after it posts; together they decide which event
     * save() sends.
     */
    private boolean accountIdChanged;
    private boolean sessionKeyChanged;
    private AppInfo appInfo;
    private BaseAppPreferences preferences;
    private NotificationCenter notificationCenter;
    /**
     * Stored under the literal key "uuid" rather than under a KEY_ constant.
     */
    private String uuid = "";
    // This is the unique identifier of the user
    private String userId;
    // This is the session key of the user
    private byte[] sessionKey;
    // This indicates whether the user is registered
    private boolean registered;
    // This is the email associated to this user
    private String email;
    // This is the nickname associated with the user
    private String nickname;
    // This is the phone number associated with the user
    private String phoneNumber;
    // Whether the phone number has been verified
    private boolean phoneVerified;
    // This is the zip code the user entered
    private String zipCode;
    // failed password change attempts count
    private int failedChangePasswordCount;
    /**
     * These default to empty strings rather than null, and clear() returns sid, customerId and
     * channel to that state.
     */
    private String sid = "";
    private String mainCid = "";
    private boolean needBind = false;
    private String channel = "";

    private String customerId = "";

    /**
     * Loads the saved JSON from preferences, then resets both change flags so that loading never
     * counts as a change. With null preferences the account stays empty and save() does nothing.
     */
    public UserAccount(AppInfo appInfo, BaseAppPreferences preferences, NotificationCenter notificationCenter) {
        this.appInfo = appInfo;
        this.preferences = preferences;
        this.notificationCenter = notificationCenter;
        if (this.preferences != null) {
            this.loadFromJson(preferences.getUserAccount());
            this.accountIdChanged = false;
            this.sessionKeyChanged = false;
        }
    }

    /**
     * Builds a detached account from a Base64 session key, and a null or empty key leaves it
     * logged out. Since it has no preferences or NotificationCenter, save() returns at once.
     */
    public UserAccount(String userId, String sessionKey) {
        this.userId = userId;
        if (sessionKey != null && sessionKey.length() > 0) {
            this.sessionKey = Base64.decode(sessionKey);
        } else {
            this.sessionKey = null;
        }
    }

    /**
     * Resets only the identity, session and contact fields. Nickname, uuid, mainCid, needBind and
     * failedChangePasswordCount keep their values, and the change flags are untouched.
     */
    public void clear() {
        userId = null;
        sessionKey = null;
        registered = false;
        email = null;
        phoneNumber = null;
        phoneVerified = false;
        zipCode = null;
        sid = "";
        customerId = "";
        channel = "";
    }

    private void loadFromJson(String userAccountContent) {
        // Null or empty content leaves every field as it is.
        if (userAccountContent == null || userAccountContent.length() == 0) {
            return;
        }
        try {
            JSONObject object = new JSONObject(userAccountContent);
            // Clearing happens only after the JSON parses, so malformed content keeps the current
            // state.
            this.clear();
            // Missing keys fall back to the given defaults: null for the id and contact fields,
            // and empty strings for sid, uuid, customerId, mainCid and channel.
            this.userId = object.optString(KEY_USER_ID, null);
            String sessionKeyStr = object.optString(KEY_SESSION_KEY, null);
            if (sessionKeyStr != null && sessionKeyStr.length() > 0) {
                sessionKey = Base64.decode(sessionKeyStr);
            } else {
                sessionKey = null;
            }
            registered = object.optBoolean(KEY_IS_REGISTERED, false);
            email = object.optString(KEY_EMAIL, null);
            phoneNumber = object.optString(KEY_PHONE_NUMBER, null);
            phoneVerified = object.optBoolean(KEY_IS_PHONE_VERIFIED, false);
            zipCode = object.optString(KEY_ZIP_CODE, null);
            sid = object.optString(KEY_SID, "");
            uuid = object.optString("uuid", "");
            customerId = object.optString(KEY_CUSTOMER_ID, "");
            mainCid = object.optString(KEY_MAIN_CID, "");
            needBind = object.optBoolean(KEY_NEED_BIND, false);
            channel = object.optString(KEY_CHANNEL, "");
            failedChangePasswordCount = object.optInt(KEY_FAILED_CHANGE_PASSWORD_COUNT, 0);
        } catch (JSONException e) {
            LocalLog.log(e);
            LogUtil.logError(UserAccount.class.getName(), "JSONException inflating the UserAccount from json: " + e.getMessage());
        }
    }

    /**
     * Produces the JSON that loadFromJson reads back. With org.json, putting a null value removes
     * the key, so null fields are left out and reload as their defaults. Returns null when
     * encoding fails, and save() stores that null.
     */
    private String toJson() {
        String content = null;
        try {
            JSONObject object = new JSONObject();
            object.put(KEY_USER_ID, this.userId);
            // The key bytes are Base64-encoded as ASCII text; an absent or zero-length key is
            // written as null and is therefore omitted.
            object.put(KEY_SESSION_KEY, (sessionKey == null || sessionKey.length <= 0 ?
                    null : new String(Base64.encode(sessionKey), "ASCII")));
            object.put(KEY_IS_REGISTERED, this.registered);
            object.put(KEY_EMAIL, this.email);
            object.put(KEY_PHONE_NUMBER, this.phoneNumber);
            object.put(KEY_IS_PHONE_VERIFIED, this.phoneVerified);
            object.put(KEY_ZIP_CODE, this.zipCode);
            object.put(KEY_SID, this.sid);
            object.put("uuid", this.uuid);
            object.put(KEY_CUSTOMER_ID, this.customerId);
            object.put(KEY_MAIN_CID, this.mainCid);
            object.put(KEY_NEED_BIND, this.needBind);
            object.put(KEY_CHANNEL, this.channel);
            object.put(KEY_FAILED_CHANGE_PASSWORD_COUNT, this.failedChangePasswordCount);
            content = ! (object instanceof JSONObject)?object.toString():NBSJSONObjectInstrumentation.toString(object);
        } catch (JSONException e) {
            LocalLog.log(e);
            LogUtil.logError(UserAccount.class.getName(), e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            LogUtil.logError(UserAccount.class.getName(), e.getMessage());
        }
        return content;
    }

    public boolean isLoggedIn() {
        // Requires both an id and a session key, because updateSession can leave an id without a
        // key.
        return userId != null && sessionKey != null;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String aNickname) {
        nickname = aNickname;
    }

    public int getFailedChangePasswordCount() {
        return failedChangePasswordCount;
    }

    public void setFailedChangePasswordCount(int count) {
        failedChangePasswordCount = count;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String aPhoneNumber) {
        phoneNumber = aPhoneNumber;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String aZipCode) {
        zipCode = aZipCode;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean isVerified) {
        phoneVerified = isVerified;
    }

    public boolean isRegistered() {
        return registered;
    }

    /**
     * 获取用户app端渠道
     */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns true only when the key decrypts. A null id or key clears the account without setting
     * the change flags. A new id first clears all other state and marks accountIdChanged. The key
     * flag compares the decrypted bytes with the old ones, and Arrays.equals treats two nulls as
     * equal. Nothing is persisted until save() runs.
     */
    public boolean updateSession(String userid, String sessionKey) {
        if (userid == null || sessionKey == null) {
            // If the userid or sessionKey is null, clear the account.
            this.clear();
            return false;
        }

        try {
            this.accountIdChanged = !userid.equals(this.userId);
            if (this.accountIdChanged) {
                this.clear();
                this.userId = userid;
            }

            // If decryption throws after an id change, the account keeps the new id with no
            // session key, so isLoggedIn() is false and accountIdChanged stays set.
            byte[] sessionKeyBytes = YmtSessionUtil.decryptSessionData(sessionKey);

            this.sessionKeyChanged = !Arrays.equals(this.sessionKey, sessionKeyBytes);
            this.sessionKey = sessionKeyBytes;
            return true;
        } catch (Exception e) {
            LocalLog.log(e);
            Trace.d("sessionkey encype error", "error:" + e.getMessage());
            LogUtil.logError(UserAccount.class.getName(), e.getMessage());
            return false;
        }
    }

    /**
     * Writes the JSON to preferences, then posts one event. An id change takes precedence: if both
     * id and key changed, only ID_CHANGED_EVENT is posted and both flags are cleared. A key change
     * alone posts SESSION_KEY_CHANGED_EVENT; otherwise INFO_UPDATED_EVENT is posted, even when
     * nothing changed.
     */
    public void save() {
        LogUtil.logDevTagC("save()");
        if (preferences == null) {
            return;
        }
        preferences.setUserAccount(toJson());
        if (this.accountIdChanged) {
            notificationCenter.postNotificationName(ID_CHANGED_EVENT);
            this.accountIdChanged = false;
            this.sessionKeyChanged = false;
        } else if (this.sessionKeyChanged) {
            notificationCenter.postNotificationName(SESSION_KEY_CHANGED_EVENT);
            this.sessionKeyChanged = false;
        } else {
            notificationCenter.postNotificationName(INFO_UPDATED_EVENT);
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMainCid() {
        return mainCid;
    }

    public void setMainCid(String mainCid) {
        this.mainCid = mainCid;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }

    // The same account calls under the names the session and login code use.

    public String getUid() {
        return getUserId();
    }

    public boolean isSessionValid() {
        return isLoggedIn();
    }

    /**
     * Like switchAccount, this only updates memory; call save() or onSessionCreated() to persist
     * the change and notify observers.
     */
    public boolean saveSession(String userid, String sessionKey) {
        return updateSession(userid, sessionKey);
    }

    public boolean switchAccount(String userid, String sessionKey) {
        return updateSession(userid, sessionKey);
    }

    /**
     * A new session is kept: saving persists it and tells the observers.
     */
    public void onSessionCreated() {
        save();
    }
}
