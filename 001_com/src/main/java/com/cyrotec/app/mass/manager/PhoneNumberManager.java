package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.mass.pluginConnector.interfaces.IPhoneNumberManager;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.interfaces.IPhoneNumberProvider;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.interfaces.ICountDownUI;
import com.cyrotec.app.mass.router.MainRouter;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;

import java.lang.ref.WeakReference;

/**
 * Singleton holding the verified phone number, the SMS verification code and the resend countdown
 * state.
 */
public class PhoneNumberManager implements IPhoneNumberProvider, IPhoneNumberManager {
    private static volatile PhoneNumberManager instance;

    public static final String KEY_HAS_VERIFIED = "key_has_verified";
    private static final String VERIFIED_PHONE_KEY = "verified_phone_number";
    /**
     * Seconds left in the running count down.
     */
    private long remainingSeconds;
    public static final int REQUEST_CODE_VERIFY = 1215;

    private String cachedPhoneNumber;
    private final String[] SMS_PROJECTION = {"body", "date", "type"};
    private static final String SMS_INBOX_URI = "content://sms/inbox";
    /**
     * Read once when the instance is built. The prefix marks where the code starts; the suffix
     * only has to appear somewhere in the message.
     */
    private final String smsPrefix = BaseYMTApp.getApp().getString(2131691688);
    private final String smsSuffix = BaseYMTApp.getApp().getString(2131691687);
    private final String codeLengthConfig = BaseYMTApp.getApp().getString(2131691686);
    private VerifySmsCountDownTimer countDownTimer;
    private String verifyCode = "";
    private String verifyState = "0";
    // Only the newest messages of the inbox are scanned
    private static final int MAX_SMS_SCAN_COUNT = 5;
    private static final String PHONE_NUMBER_REGEX = "^[1][0-9]{10}$";
    public String phoneNumber;
    private final MMKV kvStore;

    private PhoneNumberManager() {
        kvStore = MMKV.defaultMMKV();
    }

    public static PhoneNumberManager getInstance() {
        if (instance == null) {
            instance = new PhoneNumberManager();
        }
        return instance;
    }

    /**
     * The preference key is an HMAC of the name rather than the name itself. Returns null when the
     * key cannot be derived.
     */
    private String loadVerifiedPhone() {
        String key = SecurityUtil.hmacWithDerivedKey(VERIFIED_PHONE_KEY);
        if (key == null) return null;
        String encrypted = AppPreferences.getInstance().getPreferenceStringWithDefault(key, null);
        return SecurityUtil.decryptWithDerivedKey(encrypted);
    }

    /**
     * Accepts exactly 11 digits starting with 1, such as "13800000000". Null gives false.
     */
    public static boolean isValidPhoneNumber2(String phone) {
        if (phone == null) {
            return false;
        } else {
            return phone.matches(PHONE_NUMBER_REGEX);
        }
    }

    @Override
    public String getPhoneNumber() {
        // While the cache is null or empty, every call reloads from storage.
        if (TextUtils.isEmpty(cachedPhoneNumber)) {
            cachedPhoneNumber = loadVerifiedPhone();
        }
        return cachedPhoneNumber;
    }

    @Override
    public boolean isPhoneNumberBound() {
        final boolean hasSid = !TextUtils.isEmpty(UserAccountManager.getInstance().getCity());
        final boolean hasCustomerId = UserInfoManager.getInstance().getCustomerId() > 0;
        Log.d("hasPhoneNumberVerified   sidOk:customerIdOk => ", hasSid + ":" + hasCustomerId, "com/ymt360/app/mass/manager/PhoneNumberManager");
        return (hasSid && hasCustomerId);
    }

    @Override
    public boolean isValidPhoneNumber(String phone) {
        if (!isValidPhoneNumber2(phone)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true only when the verify screen was opened. With showDialog it always opens, using
     * the stored number. Otherwise it opens only when the account is not bound: an empty phone
     * opens it, an invalid phone returns false, and a phone equal to the stored one needs nothing.
     */
    @Override
    public boolean verifyPhoneNumber(String phone, Context context, boolean showDialog) {
        boolean requiresBinding = false;

        final String storedPhone = getPhoneNumber();
        if (showDialog) {
            requiresBinding = true;
            MainRouter.openSmsLogin(storedPhone, REQUEST_CODE_VERIFY);
        } else if (!isPhoneNumberBound()) {
            if (!TextUtils.isEmpty(phone)) {
                if (!isValidPhoneNumber(phone)) {
                    return false;
                } else if (!phone.equals(storedPhone)) {
                    requiresBinding = true;
                    MainRouter.openSmsLogin(phone, REQUEST_CODE_VERIFY);
                }
            } else {
                requiresBinding = true;
                MainRouter.openSmsLogin(phone, REQUEST_CODE_VERIFY);
            }
        }

        return requiresBinding;
    }

    @Override
    public boolean checkPhoneNumber(String phone, Context context) {
        return verifyPhoneNumber(phone, context, false);
    }

    /**
     * Holds the UI weakly so a running timer does not keep a closed screen alive. Callbacks are
     * skipped once it is gone.
     */
    private class VerifySmsCountDownTimer extends CountDownTimer {
        private WeakReference<ICountDownUI> uiCallback;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public VerifySmsCountDownTimer(final long millisInFuture, final long countDownInterval, ICountDownUI listener) {
            super(millisInFuture, countDownInterval);
            uiCallback = new WeakReference<>(listener);
        }

        @Override
        public void onFinish() {
            if (uiCallback != null && uiCallback.get() != null) {
                uiCallback.get().onFinishCountingDown();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, rounded down: 4999 ms left gives 4.
            remainingSeconds = millisUntilFinished / 1000;
            if (uiCallback != null && uiCallback.get() != null) {
                uiCallback.get().onTickCountingDown(millisUntilFinished);
            }
        }
    }

    /**
     * Zeroing the seconds lets a later start see that no timer is running.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        remainingSeconds = 0;
    }

    public void clearVerifyCode() {
        this.verifyCode = null;
    }

    /**
     * Starts a count down of the given number of seconds, ticking every second.
     */
    public void startCountDown(long totalCount, ICountDownUI listener) {
        // Any old timer is cancelled before the field is replaced.
        // Example: totalCount 60 runs for 60,000 ms with a tick every 1000 ms.
        if (remainingSeconds > 0 || countDownTimer != null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        countDownTimer = new VerifySmsCountDownTimer(totalCount * 1000, 1000, listener);
        countDownTimer.start();
    }


    /**
     * Looks through the newest received messages for a verification code sent
     * within the given time after the request and stores it.
     */
    public String readVerifyCodeFromSms(long registerReqTime, long validateCodeTime) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(SMS_INBOX_URI);
            // Sorted newest first, so the scan limit covers the most recent messages.
            cursor = BaseYMTApp.getContext().getContentResolver()
                    .query(uri, SMS_PROJECTION, null, null, "date desc");
            if (cursor != null) {
                int readCount = 0;
                // moveToNext runs before the counter is checked, so at most 5 rows are examined.
                while (cursor.moveToNext() && readCount++ < MAX_SMS_SCAN_COUNT) {
                    int bodyColumnIndex = cursor.getColumnIndex("body");
                    int dateColumIndex = cursor.getColumnIndex("date");
                    int typeColumnIndex = cursor.getColumnIndex("type");
                    String body = cursor.getString(bodyColumnIndex);
                    long time = cursor.getLong(dateColumIndex);
                    int typeValue = cursor.getInt(typeColumnIndex);
                    // type 1 is a received message
                    if (typeValue == 1 && time >= registerReqTime && (time - registerReqTime) < validateCodeTime && body != null && body.contains(smsPrefix) && body.contains(smsSuffix)) {
                        int codeLength;
                        try {
                            // A config that is not a number falls back to a 4-character code.
                            codeLength = Integer.parseInt(codeLengthConfig);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/mass/manager/PhoneNumberManager");
                            codeLength = 4;
                        }
                        int indexOfCode = body.indexOf(smsPrefix);
                        // Takes codeLength characters right after the first prefix: prefix at
                        // index 3, prefix length 2 and code length 4 give substring(5, 9). A body
                        // too short for this throws, which is caught below and leaves verifyCode
                        // unchanged.
                        String textVerifyCode = body.substring(indexOfCode + smsPrefix.length(), indexOfCode + smsPrefix.length() + codeLength);
                        try {
                            // The parse only checks that the text is numeric; a non-numeric code
                            // stores null.
                            Long.parseLong(textVerifyCode);
                            this.verifyCode = textVerifyCode;
                        } catch (NumberFormatException e) {
                            LocalLog.log(e, "com/ymt360/app/mass/manager/PhoneNumberManager");
                            this.verifyCode = null;
                        }
                        // Only the first matching message is used, even when its code is rejected.
                        break;
                    }
                }
            }
        } catch (SQLiteException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/PhoneNumberManager");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/PhoneNumberManager");
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // May return a code from an earlier call when no message matched this time.
        return verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    public String getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(String verifyState) {
        this.verifyState = verifyState;
    }

    /**
     * The cache is set before storing, so getPhoneNumber returns the new value even if persisting
     * fails.
     */
    public void setVerifiedPhone(String verifyPhone) {
        this.cachedPhoneNumber = verifyPhone;
        saveVerifiedPhone(verifyPhone);
    }

    /**
     * Stores the phone number encrypted, or removes it when empty.
     */
    public void saveVerifiedPhone(String phone) {
        // Null or empty removes the entry. If the key or the encryption is null, nothing is
        // written and any old value stays.
        final String key = SecurityUtil.hmacWithDerivedKey(VERIFIED_PHONE_KEY);
        if (phone == null || phone.length() <= 0) {
            if (key != null) {
                AppPreferences.getInstance().removeKey(key);
            }
            return;
        }
        String encrypted = SecurityUtil.encryptWithDerivedKey(phone);
        if (key != null && encrypted != null) {
            AppPreferences.getInstance().putPreferenceString(key, encrypted);
        }
    }


    /**
     * The number the SMS screen is verifying; it refills the field when the screen comes back
     * while a count down still runs.
     */
    public String verifyingPhoneNumber = "";
    /**
     * One-key login state: the SDK is being initialised, and the phone info it returned (empty
     * when it failed).
     */
    private boolean oneKeyInitializing;
    private String oneKeyPhoneInfo;

    @Override
    public boolean validatePhoneNumber(String phoneNumber) {
        return isValidPhoneNumber(phoneNumber);
    }

    @Override
    public void setVerifiedPhoneNumber(String phoneNumber) {
        setVerifiedPhone(phoneNumber);
    }

    @Override
    public String getVerifiedPhoneNumber() {
        return getPhoneNumber();
    }

    @Override
    public boolean hasPhoneNumberVerified() {
        return isPhoneNumberBound();
    }

    /**
     * True when the SMS verification screen was opened.
     */
    @Override
    public boolean goes2SmsVerification(String mobilePhone, Context context) {
        return checkPhoneNumber(mobilePhone, context);
    }

    public String getReceivedCaptcha() {
        return getVerifyCode();
    }

    public void stopCountDown() {
        cancelCountDown();
    }

    /**
     * Forgets the received code and the captcha sequence number.
     */
    public void reset() {
        clearVerifyCode();
        verifyState = "0";
    }

    /**
     * The sequence number of the last captcha request, sent back with the code: the verify state
     * that the SMS forms and dialogs send.
     */
    public String getCaptchaKey() {
        return verifyState;
    }

    public void setCaptchaKey(String captchaKey) {
        this.verifyState = captchaKey;
    }

    public boolean isOneKeyInitializing() {
        return oneKeyInitializing;
    }

    public void setOneKeyInitializing(boolean initializing) {
        this.oneKeyInitializing = initializing;
    }

    /**
     * The phone info came back from the one-key login SDK, so the one-key page can be offered.
     */
    public boolean isOneKeyPreLoginSuccess() {
        return !TextUtils.isEmpty(oneKeyPhoneInfo);
    }

    public String getOneKeyPhoneInfo() {
        return oneKeyPhoneInfo;
    }

    /**
     * Stores what the SDK answered; an empty string marks a failed pre-login. Initialisation is
     * over either way.
     */
    public void setOneKeyPhoneInfo(String phoneInfo) {
        this.oneKeyPhoneInfo = phoneInfo;
        this.oneKeyInitializing = false;
    }

    // The same answers under the other names the callers use.

    /**
     * Login here means a verified phone number is bound to the account.
     */
    @Override
    public boolean isLogin() {
        return hasPhoneNumberVerified();
    }

    @Override
    public boolean hasPhoneNumber() {
        return hasPhoneNumberVerified();
    }

    @Override
    public boolean isAvailable() {
        return hasPhoneNumberVerified();
    }

    public boolean isLoggedIn() {
        return hasPhoneNumberVerified();
    }

    public boolean isVerified() {
        return hasPhoneNumberVerified();
    }

    public boolean isPhoneVerified() {
        return hasPhoneNumberVerified();
    }

    public boolean isPhoneNumberVerified() {
        return hasPhoneNumberVerified();
    }

    public boolean isPhoneBound() {
        return hasPhoneNumberVerified();
    }

    public boolean isBindPhone() {
        return hasPhoneNumberVerified();
    }

    public boolean hasBindPhone() {
        return hasPhoneNumberVerified();
    }

    public boolean hasBoundPhone() {
        return hasPhoneNumberVerified();
    }

    public void setPhoneNumber(String phoneNumber) {
        setVerifiedPhone(phoneNumber);
    }

    // Short names of the same members that older callers use.

    public static PhoneNumberManager m() {
        return getInstance();
    }

    public static PhoneNumberManager c() {
        return getInstance();
    }

    public boolean a() {
        return hasPhoneNumberVerified();
    }

    public boolean b() {
        return hasPhoneNumberVerified();
    }

    /**
     * Counts a click on the upload control of the supply publish page, split by whether the phone
     * number is bound (the same event the publish page's image control sends).
     */
    public void onPublishAction() {
        com.cyrotec.app.stat.StatServiceUtil.trackEventFull("publish_supply_click", isPhoneNumberBound() ? "signed" : "unsigned", "upload_pics", "", "");
    }
}
