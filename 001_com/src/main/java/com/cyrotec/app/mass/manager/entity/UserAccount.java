/*
 * Keeps the user account's identity, session key and profile fields in memory and persists them as
 * one JSON object, encrypted through SecurityUtil and stored in preferences under a key computed
 * from a fixed label. The no-argument constructor loads and decrypts that object. Setters and
 * resetUserIdAndSessionKey change fields in memory, and save() encrypts and commits the JSON, then
 * posts one notification chosen by the two change flags. A change reaches storage or listeners
 * only after save(), except that setUserType also fires an RxEvents message at once.
 */
package com.cyrotec.app.mass.manager.entity;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.rxbus.RxEvents;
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
    private String userId;
    /**
     * Raw key bytes, decoded from Base64 on the way in and re-encoded only in toJSONString; null
     * means no key and makes accountExists() false.
     */
    private byte[] sessionKey;
    private boolean isRegistered;
    private String email;
    private String phoneNumber;
    private boolean isPhoneVerified;
    private String zipCode;
    private int failedChangePasswordCount;
    /**
     * These string fields start as "" rather than null, so their getters return "" on an account
     * never loaded. clear() resets sid, customer_id, channle and userType to "" but leaves
     * main_cid and uuid as they are.
     */
    private String sid="";
    private String main_cid="";
    private boolean need_bind= false;
    private String uuid="";
    private String customer_id="";
    private String channle = "";
    private String userType = "";
    /**
     * Not written by toJSONString, so a reloaded account has "" here whatever was set before.
     */
    private String userSupplyType = "";
    private long imTimeLimit = 0;
    /**
     * Set only through setExperimentId and never persisted, so it is null on every newly loaded
     * instance.
     */
    private String forcedExperimentId;

    /**
     * Set by both constructors; save() posts its events through it.
     */
    private NotificationCenter notificationCenter;

    //for check what is changed
    private boolean userIdHasChanged;
    /**
     * Set by resetUserIdAndSessionKey, then read and reset by save(); together they pick the
     * single event save() posts.
     */
    private boolean sessionKeyHasChanged;

    /**
     * Event names posted through notificationCenter by save(), one per call.
     */
    public static final String USER_ACCOUNT_ID_CHANGED_EVENT = "UserAccountIdChangedEvent";
    public static final String USER_ACCOUNT_SESSION_KEY_CHANGED_EVENT = "UserAccountSessionKeyChangedEvent";
    public static final String USER_ACCOUNT_INFO_UPDATED_EVENT = "UserAccountInfoUpdatedEvent";

    /**
     * Builds an account from the given values without reading storage; a null or empty key string
     * gives a null key. Both change flags start false, so an immediate save() posts the
     * info-updated event.
     */
    public UserAccount(String userId, String sessionKey) {
        this.notificationCenter = NotificationCenter.getInstance();
        this.userId = userId;
        if (sessionKey != null && sessionKey.length() > 0) {
            this.sessionKey = Base64.decode(sessionKey);
        } else {
            this.sessionKey = null;
        }
    }

    /**
     * When nothing is stored or decryption yields null, fromJSONString returns at once and the
     * field defaults stay.
     */
    public UserAccount() {
        this.notificationCenter = NotificationCenter.getInstance();
        fromJSONString(getUserAccountJSON());
        userIdHasChanged = false;
        sessionKeyHasChanged = false;
    }

    /**
     * JSON key names shared by toJSONString and fromJSONString; changing one makes previously
     * saved values unreadable under that name.
     */
    private static final String USERTYPE = "userType";

    public static final String USER_ACCOUNT = "user_account";
    private static final String SID = "sid";
    private static final String MAIN_CID = "main_cid";
    private static final String NEED_BIND = "need_bind";
    private static final String UUID = "uuid";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String CHANNEL = "channle";
    private static final String IMTIMELIMIT = "imTimeLimit";

    private static final String USER_ID = "userId";
    private static final String SESSION_KEY = "sessionKey";
    private static final String IS_REGISTERED = "isRegistered";
    private static final String EMAIL = "email";
    private static final String PHONE_NUM = "phoneNumber";
    private static final String IS_PHONE_VERIFIED = "isPhoneVerified";
    private static final String ZIP_CODE = "zipCode";
    private static final String FAILED_CHG_PWD_COUNT = "failedChangePasswordCount";

    /**
     * Replaces the in-memory fields with those in the JSON, using the per-field fallback (null,
     * false, "" or 0) for missing keys. clear() runs only after the text parses, so malformed JSON
     * is logged and the current fields stay untouched.
     */
    private void fromJSONString(String jsonString) {
        if (jsonString == null || jsonString.length() == 0) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            clear();

            userId = jsonObject.optString(USER_ID, null);

            String sessionKeyString = jsonObject.optString(SESSION_KEY, null);
            // An absent or empty key string gives a null session key, never an empty array,
            // matching the constructor.
            if (sessionKeyString != null && sessionKeyString.length() > 0) {
                sessionKey = Base64.decode(sessionKeyString);
            } else {
                sessionKey = null;
            }

            isRegistered    = jsonObject.optBoolean(IS_REGISTERED, false);
            email           = jsonObject.optString(EMAIL, null);
            phoneNumber     = jsonObject.optString(PHONE_NUM, null);
            isPhoneVerified = jsonObject.optBoolean(IS_PHONE_VERIFIED, false);
            zipCode         = jsonObject.optString(ZIP_CODE, null);
            sid                 = jsonObject.optString(SID,"");
            uuid                 = jsonObject.optString(UUID,"");
            customer_id                 = jsonObject.optString(CUSTOMER_ID,"");
            main_cid                 = jsonObject.optString(MAIN_CID,"");
            need_bind               = jsonObject.optBoolean(NEED_BIND, false);
            channle         = jsonObject.optString(CHANNEL, "");
            userType         = jsonObject.optString(USERTYPE, "");
            imTimeLimit = jsonObject.optLong( IMTIMELIMIT, 0);
            failedChangePasswordCount = jsonObject.optInt(FAILED_CHG_PWD_COUNT, 0);
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/entity/UserAccount");
           LogUtil.logInfo(UserAccount.class.getName(),"JSONException inflating the UserAccount from json: " + e.getMessage());
        }
    }

    private static final String AES_KEY_TYPE = "AES";
    private static final int KEY_SIZE = 16;
    private static final int IV_SIZE = 16;
    private static final String AES_ALGORITHM = "AES/CBC/PKCS7Padding";


    /**
     * Returns null when no storage key can be computed, which leaves the constructor with nothing
     * to parse.
     */
    private String getUserAccountJSON() {
        String aUserAccountKey = SecurityUtil.hmacWithDerivedKey("user_account");
        LogUtil.logArrow("userAccount","key "+aUserAccountKey);
        String aUserAccountValue = null;
        if (aUserAccountKey != null) {
            String secureString = BaseAppPreferences.getInstance().getStringWithDefault(aUserAccountKey, null);
            LogUtil.logArrow("userAccount","secureValue "+secureString);

            aUserAccountValue = SecurityUtil.decryptWithDerivedKey(secureString);

            // the decrypted value holds the session key, so only its presence is logged
            LogUtil.logArrow("userAccount","value "+ (aUserAccountValue != null));
        }
        return aUserAccountValue;
    }

    /**
     * Writes under the same computed key that getUserAccountJSON reads. Null or empty input, or a
     * null key or cipher text, skips the write without notice, while a failed commit is only
     * traced as a warning.
     */
    private void setUserAccountJSON(String uAJson) {
        if (uAJson == null || uAJson.length() <= 0) {
            return;
        }
        String key = SecurityUtil.hmacWithDerivedKey("user_account");
        String userAccount = SecurityUtil.encryptWithDerivedKey(uAJson);
        if (key != null && userAccount != null) {
            boolean success = BaseAppPreferences.getInstance().putStringCommit(key, userAccount);
            if (!success) {
                Trace.warnTrace("save session key error", "com/ymt360/app/mass/manager/entity/UserAccount");
            }
        }
    }

    /**
     * Serializes the persisted fields; forcedExperimentId and userSupplyType are not included.
     * Returns null if a put or the ASCII conversion fails, and setUserAccountJSON then skips the
     * write while save() still posts its event.
     */
    private String toJSONString() {
        try {
            JSONObject jsonObject = new JSONObject();

            // exclude a null field
            jsonObject.put(USER_ID, userId);
            String sessionKeyString = null;
            if (sessionKey != null && sessionKey.length > 0) {
                // Base64 output is plain ASCII, so this gives the text fromJSONString decodes
                // back; bytes {1,2,3} become "AQID".
                sessionKeyString = new String(Base64.encode(sessionKey), "ASCII");
            }
            jsonObject.put(SESSION_KEY, sessionKeyString);
            jsonObject.put(IS_REGISTERED, isRegistered);
            jsonObject.put(EMAIL, email);
            jsonObject.put(PHONE_NUM, phoneNumber);
            jsonObject.put(IS_PHONE_VERIFIED, isPhoneVerified);
            jsonObject.put(ZIP_CODE, zipCode);
            jsonObject.put(SID, sid);
            jsonObject.put(UUID,uuid);
            jsonObject.put(CUSTOMER_ID,customer_id);
            jsonObject.put(MAIN_CID,main_cid);
            jsonObject.put(NEED_BIND,need_bind);
            jsonObject.put(CHANNEL,channle);
            jsonObject.put(USERTYPE, userType);
            jsonObject.put(IMTIMELIMIT,imTimeLimit);
            jsonObject.put(FAILED_CHG_PWD_COUNT, failedChangePasswordCount);
            return jsonObject.toString();
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/entity/UserAccount");
           LogUtil.logInfo(UserAccount.class.getName(),e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/entity/UserAccount");
           LogUtil.logInfo(UserAccount.class.getName(),e.getMessage());
        }
        return null;
    }


    public String getUserId() {
        return userId;
    }

    /**
     * Returns the held array itself, not a copy, so a caller changing it changes this account's
     * key.
     */
    public byte[] getSessionKey() {
        return sessionKey;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getFailedChangePasswordCount() {
        return failedChangePasswordCount;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getChannel() {
        return channle;
    }

    public String getMain_cid() {
        return main_cid;
    }

    public boolean isNeed_bind() {
        return need_bind;
    }

    public String getSid() {
        return sid;
    }

    public long getImTimeLimit() {
        return imTimeLimit;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public boolean isPhoneVerified() {
        return isPhoneVerified;
    }

    public String getUserType() {
        return userType;
    }

    public String getExperimentId(){
        return forcedExperimentId;
    }

    public void setFailedChangePasswordCount(int failedChangePasswordCount) {
        this.failedChangePasswordCount = failedChangePasswordCount;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setChannel(String channel) {
        this.channle = channel;
    }

    public void setMain_cid(String main_cid) {
        this.main_cid = main_cid;
    }

    public void setNeed_bind(boolean need_bind) {
        this.need_bind = need_bind;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setImTimeLimit(long imTimeLimit) {
        this.imTimeLimit = imTimeLimit;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        isPhoneVerified = phoneVerified;
    }

    /**
     * The new type stays in memory until save(); the RxEvents post carries an empty Object
     * payload.
     */
    public void setUserType(String userType) {
        this.userType = userType;
        RxEvents.getInstance().post("user_account_userType", new Object());
    }

    public void setExperimentId(String forcedExperimentId) {
        this.forcedExperimentId = forcedExperimentId;
    }

    /**
     * Drops sid, uuid, session key and customer_id but keeps userId and the profile fields, so
     * accountExists() turns false. The change flags are not touched.
     */
    public void clearDeviceChange()
    {
        this.sid="";
        this.uuid="";
        this.sessionKey = null;
        this.customer_id="";
    }

    /**
     * Does not reset uuid, main_cid, need_bind, failedChangePasswordCount, userSupplyType,
     * forcedExperimentId or the change flags.
     */
    public void clear() {
        userId = null;
        sessionKey = null;
        isRegistered = false;
        email = null;
        phoneNumber = null;
        isPhoneVerified = false;
        zipCode = null;
        this.sid="";
        this.customer_id="";
        this.channle="";
        this.userType = "";
        this.imTimeLimit = 0;
    }


    /**
     * Adopts a new user id and encoded session key and returns true when both are taken. Example:
     * held id "a", call with "b" and a key that decrypts to different bytes. clear() wipes the old
     * profile, the id becomes "b", both flags turn true, and the next save() posts only the
     * id-changed event. The same id with the same key bytes leaves both flags false.
     */
    public boolean resetUserIdAndSessionKey(String newUserId, String newSessionKeyString) {

        if (newUserId != null && newSessionKeyString != null) {
            try {
                userIdHasChanged = false;

                //activated when user id changing
                if (!newUserId.equals(this.userId)) {
                    userIdHasChanged = true;
                }

                // The id is assigned after clear(), because clear() nulls userId. With an
                // unchanged id the profile fields are kept.
                if (userIdHasChanged) {
                    clear();
                    this.userId = newUserId;
                }

                // If this throws, the catch returns false, but an id change above has already
                // cleared the fields, set the new id and set userIdHasChanged.
                byte[] newSessionKey = YmtSessionUtil.decryptSessionData(newSessionKeyString);

                // The comparison below uses Arrays.equals, which treats two nulls as equal and
                // compares content, so an identical key in a different array is not a change.
                sessionKeyHasChanged = false;

               // activated when session key changing
                if (!Arrays.equals(this.sessionKey, newSessionKey)) {
                    sessionKeyHasChanged = true;
                }

                this.sessionKey = newSessionKey;

                return true;
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/entity/UserAccount");
                Trace.errorTraceDetail("sessionkey encype error","error:" + e.getMessage(),"com/ymt360/app/mass/manager/entity/UserAccount");
               LogUtil.logInfo(UserAccount.class.getName(),e.getMessage());
                return false;
            }
        } else {
            // A null argument clears the in-memory account without touching the flags or storage;
            // a later save() would persist the cleared state.
            clear();
            return false;   // the userId or sessionKeyString passed in illegal
        }
    }

    /**
     * Writes before notifying, so a listener that builds a new UserAccount reads the saved values
     * whenever the commit succeeded.
     */
    public void save() {
        setUserAccountJSON(toJSONString());

        // post appropriate notification depending on what changed
        if (userIdHasChanged) {
            // An id change wins over a key change: both flags are cleared here and only the id
            // event goes out.
            notificationCenter.postNotificationName(USER_ACCOUNT_ID_CHANGED_EVENT);
            userIdHasChanged = false;
            sessionKeyHasChanged = false;
        } else if (sessionKeyHasChanged) {
            notificationCenter.postNotificationName(USER_ACCOUNT_SESSION_KEY_CHANGED_EVENT);
            sessionKeyHasChanged = false;
        } else {
            // Reached with neither flag set, so a plain save() posts this event each time.
            notificationCenter.postNotificationName(USER_ACCOUNT_INFO_UPDATED_EVENT);
        }
    }

    /**
     * An empty key string yields a null key, so such an account reports false.
     */
    public boolean accountExists() {
        return (userId != null && sessionKey != null);
    }

    public String getUserSupplyType() {
        return userSupplyType;
    }

    public void setUserSupplyType(String userSupplyType) {
        this.userSupplyType = userSupplyType;
    }
}
