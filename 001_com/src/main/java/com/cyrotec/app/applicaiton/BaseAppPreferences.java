/*
 * Stores app settings in one private SharedPreferences file, reached both through the static prefs
 * field and through the per-instance preferences field opened from a Context. Plain flags,
 * counters and timestamps are read and written under fixed key names. Sensitive strings go through
 * a shared pipeline: the stored key is signString of the logical name, the stored value is
 * encryptAes of the text, and decryptAes reverses it on read. Both the HMAC salt and the AES key
 * come from generateBytes, which returns the same bytes on every call, so values written in one
 * run can be read back in the next. Checked crypto exceptions are caught, logged and turned into
 * null results.
 */
package com.cyrotec.app.applicaiton;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;

public class BaseAppPreferences {

    /**
     * Name of the preferences file; prefs and preferences both open it with MODE_PRIVATE, so they
     * work on the same keys.
     */
    public static final String prefsFileName = "com.cyrotec.app.prefs";

    /**
     * Public logical key names; the ones passed to signString (client flags, token, account,
     * device id, cookie) are stored only in their HMAC form, never under these literal strings.
     */
    public static final String clientFlags = "client_flags";
    public static final String firstFavesAdded = "first_faves_added";
    public static final String firstUseCompleted = "first_use_completed";
    public static final String apiManagerToken = "APIManagerToken";
    public static final String userAccount = "user_account";
    public static final String fakeDeviceId = "fake_device_id";
    public static final String savedCookie = "saved_cookie";
    public static final String logSeqNum = "log_seq_num";
    public static final String appVersionCode = "app_version_code";

    /**
     * Transformation string for Cipher.getInstance; with a 32-byte key this is AES-256 in CBC
     * mode, and the padding rounds plaintexts of any length up to whole 16-byte blocks.
     */
    private static final String cipherTransform = "AES/CBC/PKCS7Padding";
    private static final String aesAlgorithm = "AES";
    private static final String hmacAlgorithm = "HmacSHA256";
    private static final String prngAlgorithm = "SHA1PRNG";
    /**
     * Sizes in bytes: the IV matches the 16-byte AES block, the key is 32 bytes and the HMAC salt
     * is 8. generateBytes yields one fixed sequence, so the 8-byte salt equals the first 8 bytes
     * of the key.
     */
    private static final int ivSize = 16;
    private static final int keySize = 32;
    private static final int saltSize = 8;

    /**
     * Stored in plain text, unlike clientFlags itself, which is signed and encrypted.
     */
    private static final String clientFlagsVersion = "client_flags_version";
    private static final String kcidKey = "kcid";

    /**
     * The install timestamp is plain; the voice search dialog id below it is signed and encrypted.
     */
    private static final String appInstallTs = "app_install_ts";
    private static final String voiceSearchDialogId = "voice_search_dialog_id";

    /**
     * userName and keyNetworkingSequence go through signString and encryptAes; the others used in
     * this class are stored under their literal names.
     */
    private static final String userName = "user_name";
    private static final String keyNetworkingSequence = "key_networking_sequence";
    private static final String dbCopyResult = "db_copy_result";
    private static final String isFirstStart = "IsFirstStart";
    private static final String keySyncWebsiteUsername = "key_sync_website_username";
    private static final String keySyncWebsitePassword = "key_sync_website_password";
    private static final String keyLocalDbFileVersion = "key_local_db_file_version";
    private static final String keyLastCheckupdateTime = "key_last_checkupdate_time";
    private static final String keyLastOpenTime = "key_last_open_time";
    private static final String forcedUpgradeIgnored = "key_has_forced_upgrade_ignored";
    private static final String rsaPublicKeyPref = "RSA_PUBLICE";
    private static final String rsaPublicKeyVersion = "RSA_PUBLICE_VER";
    private static final String dnsConfig = "dns_config";

    /**
     * Opened once when the class is first loaded, so the application context must already be
     * available by then. Static methods and several instance methods use this field instead of
     * preferences.
     */
    public static SharedPreferences prefs = BaseYMTApp.getAppContext().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

    /**
     * Defaults to false when the flag was never written.
     */
    public static boolean getDbCopyResult() {
        return prefs.getBoolean(dbCopyResult, false);
    }
    /**
     * commit writes synchronously and returns whether the write reached disk, unlike the apply
     * calls elsewhere, which write in the background and return nothing.
     */
    public static boolean setDbCopyResult(boolean result) {
        return prefs.edit().putBoolean(dbCopyResult, result).commit();
    }

    /**
     * Defaults to true, so a fresh install reports a first start until setFirstStart(false) is
     * called.
     */
    public static boolean isFirstStart() {
        return prefs.getBoolean(isFirstStart, true);
    }

    public static void setFirstStart(boolean firstStart) {
        prefs.edit().putBoolean(isFirstStart, firstStart).apply();
    }

    /**
     * Per-instance handle to the same file as prefs; the encrypted accessors read and write
     * through it.
     */
    private SharedPreferences preferences;

    /**
     * Rejects a null context up front, so a missing Context fails here rather than at the first
     * read.
     */
    public BaseAppPreferences(Context context) {
        if (context == null)
            throw new IllegalArgumentException("The argument 'context' cannot be null");

        preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    /**
     * Hands out the underlying handle; values written directly through it skip the signing and
     * encryption the accessors apply.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    // Deterministic byte sequence, used as HMAC salt and AES key
    public byte[] generateBytes(int length) {
        // Fills the array from a linear congruential sequence: each step multiplies the seed by a
        // fixed factor, reduces it modulo 2^32 (4294967296) and keeps the low 8 bits. The seed
        // stays below 2^32 and the product below 2^63, so the long never overflows and seed % 256
        // is never negative. The fixed start value makes the output identical on every call, and a
        // shorter request is a prefix of a longer one.
        byte[] result = new byte[length];
        long seed = 134732112L;
        for (int i = 0; i < length; i++) {
            seed = seed * 1015568748L % 4294967296L;
            result[i] = (byte) (seed % 256);
        }

        return result;
    }

    /**
     * Returns a 44-character Base64 string holding the 32-byte HMAC-SHA256 tag. It returns null
     * when either argument is null or a checked exception is caught.
     */
    public String hmacBase64(byte[] message, byte[] key) {
        // hmac-sha-256
        String result = null;
        if (message != null && key != null) {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(key, hmacAlgorithm);
                Mac hmac = Mac.getInstance(hmacAlgorithm);
                hmac.init(keySpec);

                byte[] bytes = hmac.doFinal(message);
                result = new String(Base64.encode(bytes), "utf-8");
            } catch (NoSuchAlgorithmException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.toString());
            } catch (InvalidKeyException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.toString());
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.toString());
            }
        }

        return result;
    }

    /**
     * Turns a logical key name into the name actually stored, by HMAC-ing its bytes in the default
     * charset with the 8-byte salt. The same input always maps to the same stored name, which is
     * what lets a getter find what its setter wrote.
     */
    public String signString(String str) {
        String result = null;
        if (str != null) {
            byte[] salt = generateBytes(saltSize);
            result = hmacBase64(str.getBytes(), salt);
        }

        return result;
    }

    // 加密，iv添加到前面
    public String encryptAes(String str) {
        // The output layout is Base64(IV followed by ciphertext), with a fresh random IV on each
        // call, so encrypting the same text twice gives different strings. For example, a 5-byte
        // UTF-8 string pads to one 16-byte block; adding the 16-byte IV makes 32 bytes, which
        // Base64 encodes as 44 characters. Returns null for null input or when a checked exception
        // is caught.
        String result = null;
        if (str != null) {
            byte[] key = generateBytes(keySize);
            try {
                byte[] iv = secureRandomBytes(ivSize);

                SecretKeySpec keySpec = new SecretKeySpec(key, aesAlgorithm);
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = Cipher.getInstance(cipherTransform);
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

                byte[] encrypted = cipher.doFinal(str.getBytes("utf-8"));
                byte[] output = new byte[encrypted.length + iv.length];
                System.arraycopy(iv, 0, output, 0, iv.length);
                System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);

                // Base64 output contains only ASCII characters, so this charset turns it into a
                // String without loss.
                result = new String(Base64.encode(output), "ASCII");
            } catch (NoSuchAlgorithmException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (NoSuchPaddingException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (InvalidKeyException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (InvalidAlgorithmParameterException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (IllegalBlockSizeException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (BadPaddingException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            }
        }

        return result;
    }

    // 解密，假设iv在前面
    public String decryptAes(String encryptedStr) {
        // Reverses encryptAes with the same generated key: the first 16 decoded bytes become the
        // IV and the rest become the ciphertext. Null input returns null. A wrong key or corrupted
        // data usually surfaces as BadPaddingException, which is logged and also gives null.
        String result = null;
        if (encryptedStr != null) {
            byte[] key = generateBytes(keySize);
            byte[] encrypted = Base64.decode(encryptedStr);
            byte[] iv = new byte[ivSize];
            try {
                System.arraycopy(encrypted, 0, iv, 0, iv.length);
                byte[] secondPart = new byte[encrypted.length - iv.length];
                System.arraycopy(encrypted, iv.length, secondPart, 0, secondPart.length);

                SecretKeySpec keySpec = new SecretKeySpec(key, aesAlgorithm);
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                Cipher cipher = Cipher.getInstance(cipherTransform);
                cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

                result = new String(cipher.doFinal(secondPart), "utf-8");
            } catch (NoSuchAlgorithmException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (NoSuchPaddingException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (InvalidKeyException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (InvalidAlgorithmParameterException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (IllegalBlockSizeException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (BadPaddingException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e);
                LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            }
        }

        return result;
    }

    /**
     * Draws fresh bytes from a SHA1PRNG instance; returns null instead of an array when that
     * algorithm is unavailable.
     */
    public final byte[] secureRandomBytes(int length) {

        byte[] result = new byte[length];
        try {
            SecureRandom random = SecureRandom.getInstance(prngAlgorithm);
            random.nextBytes(result);
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            LogUtil.d(BaseAppPreferences.class.getName(), e.getMessage());
            result = null;
        }

        return result;
    }

    /**
     * Looks up the value stored under the signed key name and decrypts it. When nothing is stored,
     * the lookup yields null and decryptAes passes that through as null.
     */
    public String getApiManagerToken() {
        String result = null;
        String key = signString(apiManagerToken);
        if (key != null) {
            String value = preferences.getString(key, null);
            result = decryptAes(value);
        }

        return result;
    }

    /**
     * A null or empty token is ignored, leaving any earlier value in place. If signing or
     * encryption fails, the editor is applied with no changes.
     */
    public void setApiManagerToken(String token) {
        if (token != null && token.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String key = signString(apiManagerToken);
            String value = encryptAes(token);
            if (key != null && value != null) {
                editor.putString(key, value);
            }

            editor.apply();
        }
    }

    /**
     * Returns 0 until initAppInstallTs has recorded a time.
     */
    public long getAppInstallTs() {
        return preferences.getLong(appInstallTs, 0);
    }

    /**
     * Uses the same signed-key lookup and decryption as getApiManagerToken; returns null when
     * nothing is stored.
     */
    public String getClientFlags() {
        String result = null;
        String key = signString(clientFlags);
        if (key != null) {
            String value = preferences.getString(key, null);
            result = decryptAes(value);
        }

        return result;
    }

    /**
     * Follows the same pattern as setApiManagerToken: stores encryptAes(flags) under
     * signString(clientFlags) and ignores null or empty input.
     */
    public void setClientFlags(String flags) {
        if (flags != null && flags.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String key = signString(clientFlags);
            String value = encryptAes(flags);
            if (key != null && value != null) {
                editor.putString(key, value);
            }

            editor.apply();
        }
    }

    /**
     * Read in plain text, so unlike the flags themselves it needs no decryption.
     */
    public String getClientFlagsVersion() {
        return preferences.getString(clientFlagsVersion, null);
    }

    public void setClientFlagsVersion(String flagsVersion) {
        if (flagsVersion != null && flagsVersion.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(clientFlagsVersion, flagsVersion);
            editor.apply();
        }
    }

    public boolean isFirstFavesAdded() {
        return preferences.getBoolean(firstFavesAdded, false);
    }

    public void setFirstFavesAdded(boolean result) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(firstFavesAdded, result);
        editor.apply();
    }

    /**
     * True until the first HttpDNS lookup has been timed (DnsConfigManager).
     */
    public boolean isFirstDnsPending() {
        // The key literal is written inline here and again in setFirstDnsPending, so the two must
        // change together.
        return preferences.getBoolean("first_dns_pending", true);
    }

    public void setFirstDnsPending(boolean pending) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_dns_pending", pending);
        editor.apply();
    }

    /**
     * Defaults to false until setFirstUseCompleted(true) is called.
     */
    public boolean isFirstUseCompleted() {
        return preferences.getBoolean(firstUseCompleted, false);
    }

    public void setFirstUseCompleted(boolean result) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(firstUseCompleted, result);
        editor.apply();
    }

    /**
     * kcidKey is a private name, but it goes through the same signing and encryption as the public
     * ones.
     */
    public String getKcid() {
        String result = null;
        String key = signString(kcidKey);
        if (key != null) {
            String value = preferences.getString(key, null);
            result = decryptAes(value);
        }

        return result;
    }

    public void setKcid(String kcid) {
        if (kcid != null && kcid.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String key = signString(kcidKey);
            String value = encryptAes(kcid);
            if (key != null && value != null) {
                editor.putString(key, value);
            }

            editor.apply();
        }
    }

    public String getUserAccount() {
        String result = null;
        String key = signString(userAccount);
        if (key != null) {
            String value = preferences.getString(key, null);
            result = decryptAes(value);
        }

        return result;
    }

    public void setUserAccount(String account) {
        if (account != null && account.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String key = signString(userAccount);
            String value = encryptAes(account);
            if (key != null && value != null) {
                editor.putString(key, value);
            }

            editor.apply();
        }
    }

    public String getFakeDeviceId() {
        String result = null;
        String key = signString(fakeDeviceId);
        if (key != null) {
            String value = preferences.getString(key, null);
            result = decryptAes(value);
        }

        return result;
    }

    public void setFakeDeviceId(String deviceId) {
        if (deviceId != null && deviceId.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String key = signString(fakeDeviceId);
            String value = encryptAes(deviceId);
            if (key != null && value != null) {
                editor.putString(key, value);
            }

            editor.apply();
        }
    }

    /**
     * Writes the current time only when no positive timestamp is stored, so later calls keep the
     * first recorded install time.
     */
    public void initAppInstallTs() {
        long installTs = preferences.getLong(appInstallTs, 0);
        if (installTs <= 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(appInstallTs, System.currentTimeMillis());
            editor.apply();
        }
    }

    public String getSavedCookie() {
        String result = null;
        String key = signString(savedCookie);
        if (key != null) {
            String value = preferences.getString(key, null);
            result = decryptAes(value);
        }

        return result;
    }

    public void setSavedCookie(String cookie) {
        if (cookie != null && cookie.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String key = signString(savedCookie);
            String value = encryptAes(cookie);
            if (key != null && value != null) {
                editor.putString(key, value);
            }

            editor.apply();
        }
    }

    /**
     * Reads, increments and writes back, so the first call on a fresh store returns 1 and each
     * later call returns one more than the last. apply updates the in-memory copy at once, so the
     * next read in this process sees the new value before the disk write finishes.
     */
    public long nextLogSeqNum() {
        long seq = 1 + preferences.getLong(logSeqNum, 0L);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(logSeqNum, seq);
        editor.apply();

        return seq;
    }

    public String getVoiceSearchDialogId() {
        String result = null;
        String key = signString(voiceSearchDialogId);
        if (key != null) {
            String value = preferences.getString(key, null);
            result = decryptAes(value);
        }

        return result;
    }

    public void setVoiceSearchDialogId(String id) {
        if (id != null && id.length() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            String key = signString(voiceSearchDialogId);
            String value = encryptAes(id);
            if (key != null && value != null) {
                editor.putString(key, value);
            }

            editor.apply();
        }
    }

    /**
     * Uses the static prefs field, which opens the same file name, so the value matches what an
     * instance would see through preferences.
     */
    public int getAppVersionCode() {
        return prefs.getInt(appVersionCode, 0);
    }

    public void setAppVersionCode(int code) {
        prefs.edit().putInt(appVersionCode, code).apply();
    }

    public void setForcedUpgradeIgnored(boolean result) {
        prefs.edit().putBoolean(forcedUpgradeIgnored, result).apply();
    }

    public boolean isForcedUpgradeIgnored() {
        return prefs.getBoolean(forcedUpgradeIgnored, false);
    }

    public void setSyncWebsiteUsername(String username) {
        // Stored in plain text under its literal key, unlike the signed and encrypted user
        // account.
        prefs.edit().putString(keySyncWebsiteUsername, username).apply();
    }

    /**
     * Returns an empty string rather than null when nothing is stored.
     */
    public String getSyncWebsiteUsername() {
        return prefs.getString(keySyncWebsiteUsername, "");
    }

    public void setSyncWebsitePassword(String password) {
        prefs.edit().putString(keySyncWebsitePassword, password).apply();
    }

    public String getSyncWebsitePassword() {
        return prefs.getString(keySyncWebsitePassword, "");
    }

    /**
     * Returns 0 until setLocalDbFileVersion is first called.
     */
    public long getLocalDbFileVersion() {
        return prefs.getLong(keyLocalDbFileVersion, 0L);
    }

    public void setLocalDbFileVersion(long version) {
        prefs.edit().putLong(keyLocalDbFileVersion, version).apply();
    }

    public long getLastCheckupdateTime() {
        return prefs.getLong(keyLastCheckupdateTime, 0L);
    }

    /**
     * Stores wall-clock time in milliseconds, so compare it with System.currentTimeMillis() in the
     * same unit.
     */
    public void updateLastCheckupdateTime() {
        prefs.edit().putLong(keyLastCheckupdateTime, System.currentTimeMillis()).apply();
    }

	public long getLastOpenTime() {
        return prefs.getLong(keyLastOpenTime, 0L);
    }

    public void updateLastOpenTime() {
        prefs.edit().putLong(keyLastOpenTime, System.currentTimeMillis()).apply();
    }


    /**
     * Unlike the other encrypted setters, there is no empty check: appending "" turns a null
     * argument into the text "null", which is then encrypted and stored.
     */
    public void setUserName(String user_name){
        SharedPreferences.Editor editor = preferences.edit();
        String key = signString(userName);
        String value = encryptAes(user_name+"");
        if (key != null && value != null) {
            editor.putString(key, value);
        }

        editor.apply();
    }

    /**
     * The "" default is replaced by whatever decryptAes returns, so a missing entry yields null
     * rather than an empty string.
     */
    public String getUserName(){
        String result = "";
        String key = signString(userName);
        if (key != null) {
            String value = preferences.getString(key, null);
            result = decryptAes(value);
        }
        return result;
    }

    /**
     * The number is stored as its decimal text, encrypted under the signed key name.
     */
    public void setNetworkingSequence(long networking_sequence){
        SharedPreferences.Editor editor = preferences.edit();
        String key = signString(keyNetworkingSequence);
        String value = encryptAes(networking_sequence+"");
        if (key != null && value != null) {
            editor.putString(key, value);
        }

        editor.apply();
    }

    /**
     * A missing entry decrypts to null, and Long.parseLong(null) throws NumberFormatException,
     * which is caught, so the method returns 0.
     */
    public long getNetworkingSequence(){
        long result = 0;
        String key = signString(keyNetworkingSequence);
        if (key != null) {
            String value = preferences.getString(key, null);
            String temp = decryptAes(value);
            try{
                result = Long.parseLong(temp);
            }catch (NumberFormatException e){
                LocalLog.log(e);
            }
        }
        return result;
    }

    public void setSeq(String seq) {
        SharedPreferences.Editor editor = preferences.edit();
        String key = signString("seq");
        String value = encryptAes(seq + "");
        if (key != null && value != null) {
            editor.putString(key, seq).apply();
        }

    }

    /**
     * Parses the stored text under the signed name "seq" directly, without decryption. Returns 0
     * when the key name cannot be computed, nothing is stored, or the text is not a valid long.
     */
    public long getSeq() {
        long result = 0L;
        String key = signString("seq");
        if (!TextUtils.isEmpty(key)) {
            String seq = preferences.getString(key, "");
            if (!TextUtils.isEmpty(seq)) {
                try {
                    result = Long.parseLong(seq);
                } catch (Exception e) {
                    LocalLog.log(e);
                }
            }
        }
        return result;
    }

    /**
     * Plain-text read with an empty-string default; setRsaPublicKey writes under the same literal
     * key.
     */
    public String getRsaPublicKey() {
        return preferences.getString(rsaPublicKeyPref, "");
    }

    public void setRsaPublicKey(String value) {
        preferences.edit().putString(rsaPublicKeyPref, value).apply();
    }

    public void setDnsConfig(String value) {
        preferences.edit().putString(dnsConfig, value).apply();
    }

    /**
     * Returns an empty string when no config has been saved.
     */
    public String getDnsConfig() {
        return preferences.getString(dnsConfig, "");
    }

    /**
     * The key literal is written inline and shared with isRecordDnsTime, which defaults to false
     * when it is unset.
     */
    public void setRecordDnsTime(boolean status){
        preferences.edit().putBoolean("record_dns_time", status).apply();
    }

    public boolean isRecordDnsTime(){
        return preferences.getBoolean("record_dns_time", false);
    }
}
