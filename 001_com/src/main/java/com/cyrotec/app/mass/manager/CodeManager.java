/*
 * Supplies identifiers for the app, chiefly a 45-character random code that is made on first use,
 * saved in the app preferences and returned again while the saved value is non-empty. getCode and
 * getCid both return that saved code. Most of the other getters forward to the device info
 * provider held by the application object, so their values come from there. The random code's seed
 * mixes the clock with device properties read through DeviceInfoManager.
 */
package com.cyrotec.app.mass.manager;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.ymtinternal.UUIDManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Random;

public class CodeManager {

    /**
     * Number of characters in a generated code. Each character is drawn from 36 symbols (A–Z,
     * 0–9).
     */
    private final static int CODE_LENGTH = 45;
    /**
     * Preference key under which the generated code is stored. Changing it makes every install
     * generate and save a new code.
     */
    public static final String FAKE_DEVICE_ID_KEY = "fake_device_id";

    /**
     * True only when the external storage state is mounted and the application reports storage
     * permission. Any Throwable is logged, and false is returned.
     */
    public static boolean isExternalStorageUsable() {
        boolean mExternalStorageAvailable = false;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state) && BaseYMTApp.getInstance().hasStoragePermission()) {
                mExternalStorageAvailable = true;
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/CodeManager");

            e.printStackTrace();
        }
        return mExternalStorageAvailable;
    }

    @SuppressWarnings("unused")
    private static boolean isValidDeviceId(String deviceId) {  //valid deviceid
        return !(deviceId.startsWith("0000000000000")
                || deviceId.startsWith("1111111111111")
                || "".equals(deviceId.trim())
                || deviceId.startsWith("00000000")
                || deviceId.startsWith("00000000")
                || deviceId.trim().length() < 8
                || deviceId.replace("0", "").trim().equals("")
                || deviceId.replace("1", "").trim().equals(""));
    }

    public static String getAppVersion() {
        // Returns the provider's Android ID, whatever the method name says.
        return BaseYMTApp.getInstance().getDeviceInfoProvider().getAndroidId();
    }

    /**
     * Function:伪装的名称
     */

    public static String getFakeDeviceId() {
        // First call with nothing saved: generates a CODE_LENGTH code, saves it with putString3
        // and returns it. Later calls read it back, so the value stays the same until the
        // preference is cleared or emptied.
        String fakeDeviceId = BaseAppPreferences.getInstance().getString(FAKE_DEVICE_ID_KEY);
        if (!TextUtils.isEmpty(fakeDeviceId)) {
            return fakeDeviceId;
        } else {
            fakeDeviceId = generateRandomCode(CODE_LENGTH);
            BaseAppPreferences.getInstance().putString3(FAKE_DEVICE_ID_KEY, fakeDeviceId);
            return fakeDeviceId;
        }
    }

    public static String getUserId() {
        // Calls the provider twice. A null device id becomes "", so callers never get null from
        // this method.
        return BaseYMTApp.getInstance().getDeviceInfoProvider().getDeviceId() == null ? "" : BaseYMTApp.getInstance().getDeviceInfoProvider().getDeviceId();
    }

    public static String getUserName() {
        return BaseYMTApp.getInstance().getDeviceInfoProvider().getDeviceMd5();
    }

    public static String getSessionKey() {
        return BaseYMTApp.getInstance().getDeviceInfoProvider().getMacAddress();
    }

    /**
     * Builds a long seed by adding several device-derived numbers to a shifted clock value.
     * Additions wrap on overflow, which is harmless for a seed. Empty string properties are
     * skipped rather than hashed.
     */
    private static long createRandomSeed() {
        DeviceInfoManager deviceInfoManager = DeviceInfoManager.getInstance();
        long randomSeed = 0l;
        // nanoTime is shifted into the high 32 bits, so the low bits come mostly from the hashes
        // and memory sizes added below.
        randomSeed += System.nanoTime() << 32;
        if (!TextUtils.isEmpty(deviceInfoManager.getModel())) {
            randomSeed += deviceInfoManager.getModel().hashCode();
        }
        if (!TextUtils.isEmpty(deviceInfoManager.getName())) {
            randomSeed += deviceInfoManager.getName().hashCode();
        }
        if (!TextUtils.isEmpty(deviceInfoManager.getOsVersion())) {
            randomSeed += deviceInfoManager.getOsVersion().hashCode();
        }
        randomSeed += deviceInfoManager.getExternalMemory();
        randomSeed += deviceInfoManager.getInternalMemory();
        Log.d("randomSeed", String.valueOf(randomSeed));
        return randomSeed;
    }

    public static String getUuid() {
        return UUIDManager.getUUID();
    }

    private static String getTimestampString() {
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * Draws randomcodelength indexes in 0..35 from a Random seeded by createRandomSeed. For
     * example, an index of 26 appends '0' and an index of 0 appends 'A'. A length of 0 gives "".
     */
    private static String generateRandomCode(int randomcodelength) {
        final char totalCodeArray[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
                'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        Random random = new Random(createRandomSeed());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < randomcodelength; ++i) {
            int randomIndex = random.nextInt(totalCodeArray.length);
            sb.append(totalCodeArray[randomIndex]);
        }
        return sb.toString();
    }

    /**
     * The device code the server knows this install by.
     */
    public static String getCode() {
        // Same value as getCid; both go through getFakeDeviceId, so the first call of either one
        // creates the saved code.
        return getFakeDeviceId();
    }

    public static String getCid() {
        return getFakeDeviceId();
    }
}
