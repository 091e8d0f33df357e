/*
 * Holds one user account record (user id, binary session key, and profile fields such as email,
 * phone, sid, uuid and channel) and keeps it as an encrypted JSON string in app preferences. The
 * no-argument constructor reads that string through getUserAccountJSON and parses it with
 * fromJSONString. save serializes with toJSONString, writes through setUserAccountJSON, then posts
 * one notification event. resetUserIdAndSessionKey records in two flags whether the id or key
 * changed; save reads and resets those flags, so call save after a reset for listeners to hear of
 * it. The parsing, serializing, reset and preference methods each ask PatchProxy first and, when
 * it reports the call as supported, return its result and skip the body.
 */
package com.cyrotec.app.mass.manager.ymtinternal.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NotificationCenter;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.YmtSessionUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.bouncycastle.util.encoders.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount {
    private static final String EMAIL = "email";
    private static final String PHONE_NUM = "phoneNumber";
    private static final String ZIP_CODE = "zipCode";
    private static final String IS_PHONE_VERIFIED = "isPhoneVerified";
    private static final String IS_REGISTERED = "isRegistered";
    private static final String FAILED_CHG_PWD_COUNT = "failedChangePasswordCount";

    private static final String SESSION_KEY = "sessionKey";
    private static final String USER_ID = "userId";
    private static final String SID = "sid";
    private static final String UUID = "uuid";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String MAIN_CID = "main_cid";
    private static final String NEED_BIND = "need_bind";
    private static final String AES_ALGORITHM = "AES/CBC/PKCS7Padding";
    private static final String AES_KEY_TYPE = "AES";
    private static final int KEY_SIZE = 16;
    private static final int IV_SIZE = 16;
    public static final String USER_ACCOUNT = "user_account";

    private static final String CHANNEL = "channle";

    public static ChangeQuickRedirect changeQuickRedirect;

    private String email;
    private String forcedExperimentId;
    private String phoneNumber;
    private boolean isPhoneVerified;
    private String zipCode;
    private boolean isRegistered;
    private int failedChangePasswordCount;

    private String userId;
    /**
     * These string fields start as "" rather than null, so before any load their getters return an
     * empty string, not null.
     */
    private String sid = "";
    private String main_cid = "";
    private boolean need_bind = false;
    private String uuid = "";
    private byte[] sessionKey;
    private String customer_id = "";
    private String channle = "";
    private NotificationCenter notificationCenter;
    // These are to flag whenever the sessionKey or userId has changed and act
    // accordingly.
    private boolean userIdHasChanged;
    private boolean sessionKeyHasChanged;

    public static final String USER_ACCOUNT_ID_CHANGED_EVENT = "UserAccountIdChangedEvent";
    public static final String USER_ACCOUNT_INFO_UPDATED_EVENT = "UserAccountInfoUpdatedEvent";
    public static final String USER_ACCOUNT_SESSION_KEY_CHANGED_EVENT = "UserAccountSessionKeyChangedEvent";// 当ssion
    // key
    // 变化时发送
    public UserAccount() {
        // Loads whatever copy is stored. If none is stored or it fails to parse, the field
        // initializers stay in effect. The two flags are forced false so the load itself is never
        // reported as a change by a later save.
        notificationCenter = NotificationCenter.getInstance();
        final String userAccountJSON = getUserAccountJSON();
        fromJSONString(userAccountJSON);
        userIdHasChanged = false;
        sessionKeyHasChanged = false;
    }

    /**
     * Builds an account in memory only: nothing is read from or written to preferences, and both
     * change flags stay false. A null or empty Base64 string leaves sessionKey null, so
     * accountExists returns false.
     */
    public UserAccount(String userId, String sessionKeyBase64) {
        notificationCenter = NotificationCenter.getInstance();
        this.userId = userId;

        if (sessionKeyBase64 != null && sessionKeyBase64.length() > 0) {
            this.sessionKey = Base64.decode(sessionKeyBase64);
        } else {
            this.sessionKey = null;
        }
    }

    /**
     * Resets the identity and contact fields. uuid, main_cid, need_bind, failedChangePasswordCount
     * and forcedExperimentId are not touched here.
     */
    public void clear() {
        userId = null;
        sessionKey = null;
        isRegistered = false;
        email = null;
        phoneNumber = null;
        isPhoneVerified = false;
        zipCode = null;
        sid = "";
        customer_id = "";
        channle = "";
    }

    private void fromJSONString(String jsonString) {
        // When the patch hook handles the call, the body is skipped entirely.
        if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 1680, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no stored JSON, the current field values are kept as they are.
        if (jsonString == null || jsonString.length() == 0) {
            return;
        }
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
            // clear runs only after the text has parsed. Malformed JSON therefore throws before
            // any field is reset and leaves the object unchanged.
            clear();
            userId = jsonObject.optString(USER_ID, null);
            String sessionKeyBase64 = jsonObject.optString(SESSION_KEY, null);
            // A missing or empty sessionKey entry yields null rather than an empty array. This
            // keeps accountExists false for such records.
            if (sessionKeyBase64 != null && sessionKeyBase64.length() > 0) {
                this.sessionKey = Base64.decode(sessionKeyBase64);
            } else {
                this.sessionKey = null;
            }

            isRegistered = jsonObject.optBoolean(IS_REGISTERED, false);
            email = jsonObject.optString(EMAIL, null);
            phoneNumber = jsonObject.optString(PHONE_NUM, null);
            isPhoneVerified = jsonObject.optBoolean(IS_PHONE_VERIFIED, false);
            zipCode = jsonObject.optString(ZIP_CODE, null);
            sid = jsonObject.optString(SID, "");
            uuid = jsonObject.optString(UUID, "");
            customer_id = jsonObject.optString(CUSTOMER_ID,"");
            this.main_cid = jsonObject.optString(MAIN_CID, "");
            this.need_bind = jsonObject.optBoolean(NEED_BIND, false);

            channle = jsonObject.optString(CHANNEL,"");


            failedChangePasswordCount = jsonObject.optInt(FAILED_CHG_PWD_COUNT,
                    0);
        } catch (JSONException e) {
            // Parse errors are only logged; the caller gets no signal that loading failed.
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/UserAccount");
            LogUtil.error(UserAccount.class.getName(),
                    "JSONException inflating the UserAccount from json: " + e.getMessage());
        }
    }

    private String toJSONString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1681, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json drops a key when its value is null. A null userId or sessionKey is
            // therefore written as an absent key, which optString(..., null) reads back as null.
            jsonObject.put(USER_ID, userId);
            // The session key is stored as ASCII Base64 text, the same form fromJSONString
            // decodes. An empty array is written the same way as null.
            jsonObject.put(SESSION_KEY,
                    (sessionKey != null && sessionKey.length > 0) ? new String(
                            Base64.encode(sessionKey), "ASCII") : null);
            jsonObject.put(IS_REGISTERED, isRegistered);
            jsonObject.put(EMAIL, email);
            jsonObject.put(PHONE_NUM, phoneNumber);
            jsonObject.put(IS_PHONE_VERIFIED, isPhoneVerified);
            jsonObject.put(ZIP_CODE, zipCode);
            jsonObject.put(SID, sid);
            jsonObject.put(UUID, uuid);
            jsonObject.put(CUSTOMER_ID, customer_id);
            jsonObject.put(MAIN_CID, main_cid);
            jsonObject.put(NEED_BIND, need_bind);
            jsonObject.put(CHANNEL, channle);

            jsonObject.put(FAILED_CHG_PWD_COUNT, failedChangePasswordCount);
            return NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/UserAccount");
            LogUtil.error(UserAccount.class.getName(), e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/UserAccount");
            LogUtil.error(UserAccount.class.getName(), e.getMessage());
        }

        // Returned after either exception. setUserAccountJSON ignores a null string, so the stored
        // copy is left as it was.
        return null;
    }

    /**
     * Both the id and the decoded key must be present. A record that has only one of them counts
     * as no account.
     */
    public boolean accountExists() {
        return userId != null && sessionKey != null;
    }

    public String getEmail() {
        return email;
    }

    public String getExperimentId() {
        return forcedExperimentId;
    }

    public void setExperimentId(String forcedExperimentId) {
        this.forcedExperimentId = forcedExperimentId;
    }

    public int getFailedChangePasswordCount() {
        return failedChangePasswordCount;
    }

    public void setFailedChangePasswordCount(int failedChangePasswordCount) {
        this.failedChangePasswordCount = failedChangePasswordCount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Returns the field's own array, so a caller that modifies it changes this account's key in
     * memory.
     */
    public byte[] getSessionKey() {
        return sessionKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public boolean isPhoneVerified() {
        return this.isPhoneVerified;
    }

    public void setPhoneVerified(boolean isPhoneVerified) {
        this.isPhoneVerified = isPhoneVerified;
    }

    public boolean isRegistered() {
        return this.isRegistered;
    }

    public String getChannel(){
        return this.channle;
    }

    public void setChannel(String channel){
        this.channle = channel;
    }



    /**
     * 重设 userId 和sessionKey
     * @param userId
     * @param sessionKeyBase64
     * @return boolean
     */
    public boolean resetUserIdAndSessionKey(String userId,
            String sessionKeyBase64) {
        // Returns true when the id and the parsed key were stored. It returns false after clearing
        // the account if either argument is null, or if parsing the key throws.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, sessionKeyBase64}, this, changeQuickRedirect, false, 1682, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (userId == null || sessionKeyBase64 == null) {
            clear();
            return false;
        }

        try {
            // 检测是否将要变化
            userIdHasChanged = !userId.equals(this.userId);
            if (userIdHasChanged) {
                // A different user drops the previous identity fields before taking the new id.
                // Because clear also nulls sessionKey, the key comparison below then counts a
                // non-null key as changed.
                clear();
                this.userId = userId;
            }

            byte[] sessionKeyResult = YmtSessionUtil.parseSessionKey(sessionKeyBase64);
            // Arrays.equals compares contents. A key with the same bytes leaves
            // sessionKeyHasChanged false, so save posts only the info-updated event.
            sessionKeyHasChanged = !Arrays.equals(this.sessionKey,
                    sessionKeyResult);
            this.sessionKey = sessionKeyResult;
        }  catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/entity/UserAccount");
            Trace.errorAt("sessionkey encype error", "error:" + e.getMessage(), "com/ymt360/app/mass/manager/ymtinternal/entity/UserAccount");
            LogUtil.error(UserAccount.class.getName(), e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * 保存
     */
    public void save() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1683, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The write happens before any event is posted, so listeners that reload from preferences
        // see the new data.
        setUserAccountJSON(toJSONString());
        // 有多少个变量,就组成多少种状态
        // 1. userId and sessionKey has changed
        if (userIdHasChanged) {
            // A changed id takes precedence over a changed key and resets both flags, so only this
            // one event is sent. For example, switching from user "42" to "43" posts the
            // id-changed event alone.
            notificationCenter.postNotification(USER_ACCOUNT_ID_CHANGED_EVENT);
            userIdHasChanged = false;
            sessionKeyHasChanged = false;
        }
        // 2. sessionKey has changed
        else if (sessionKeyHasChanged) {
            // Posted only when the id stayed the same but the key bytes differ.
            notificationCenter
                    .postNotification(USER_ACCOUNT_SESSION_KEY_CHANGED_EVENT);
            sessionKeyHasChanged = false;
        } else {
            // Any save without a pending id or key change, including repeated saves, posts this
            // event.
            notificationCenter.postNotification(USER_ACCOUNT_INFO_UPDATED_EVENT);
        }
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCustomer_id() {
        return this.customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getMain_cid() {
        return this.main_cid;
    }

    public void setMain_cid(String main_cid) {
        this.main_cid = main_cid;
    }

    public boolean isNeed_bind() {
        return need_bind;
    }

    public void setNeed_bind(boolean need_bind) {
        this.need_bind = need_bind;
    }

    /**
     * @description 从内存中获取userAccount的JSONString
     */
    private String getUserAccountJSON() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1684, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String jsonString = null;
        // The preference key is the signed form of the constant name, not the plain name. If
        // signing yields null, nothing is read and null is returned, so the constructor keeps its
        // defaults.
        String key = SecurityUtil
                .signString(USER_ACCOUNT);
        LogUtil.logTransition("userAccount","key "+key);
        if (key != null) {
            // The stored value is ciphertext and is passed to decryptWithRandomKey to get the JSON
            // text back.
            final String secureName = BaseAppPreferences.getInstance().getString(key,
                    null);
            LogUtil.logTransition("userAccount","secureValue "+secureName);
            jsonString = SecurityUtil
                    .decryptWithRandomKey(secureName);
        }

        return jsonString;
    }

    /**
     * @description 保存userAccount 到内存中
     */
    private void setUserAccountJSON(String jsonString) {
        if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 1685, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skipping null or empty input means a failed serialization never overwrites a previously
        // stored account.
        if (jsonString == null || jsonString.length() <= 0){
            return;
        }
        final String key = SecurityUtil
                .signString(USER_ACCOUNT);
        final String value = SecurityUtil
                .encryptWithRandomKey(jsonString);

        // The value is written only when both the signed key and the encrypted value were
        // produced; otherwise the old stored value remains.
        if (key != null && value != null) {
            BaseAppPreferences.getInstance().putString3(key, value);
        }
    }
}
