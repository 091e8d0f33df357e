/*
 * Builds a per-device identification code from the device id that DeviceInfo reports and a random
 * key that is kept across runs. The key is kept through DeviceInfo's key storage when external
 * storage is mounted, or in BaseAppPreferences when it is not. The same object also reports
 * external storage state and free space, and it forwards the raw identifiers from DeviceInfo and
 * UUIDManager.
 */
package com.cyrotec.app.applicaiton;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.util.Random;

public class CodeManager {
    DeviceInfo deviceInfo = null;
    BaseAppPreferences preferences = null;

    public CodeManager(DeviceInfo deviceInfo,
                              BaseAppPreferences preferences){
        this.deviceInfo = deviceInfo;
        this.preferences = preferences;
    }

    /**
     * A usable device id gets a short random suffix appended to it, while an absent id or one
     * rejected by isValidDeviceId is replaced entirely by a longer random key. For id "ABC" and a
     * stored key "K7Q2M" the result is "ABCK7Q2M". The key is read from, and on first use written
     * to, whichever store matches the current storage state, so mounting or unmounting storage
     * changes which key is seen.
     */
    public String getDeviceCode() {
        String deviceid = deviceInfo.getDeviceId();
        String result;
        if (deviceid != null && isValidDeviceId(deviceid)) {
            //deviceId is not null
            String deviceKey;
            if(isSdCardMounted()){
                deviceKey = deviceInfo.readDeviceKey();
            }else{
                //sd card not mounted.
                deviceKey = preferences.getFakeDeviceId();
            }
            // An existing key is reused exactly as stored, whatever its length, so the same slot
            // may hold a 5-character suffix or a 45-character key, depending on which branch wrote
            // it first.
            if (!TextUtils.isEmpty(deviceKey)){
                result = deviceid + deviceKey;
            } else{
                //deviceKey is null,first read
                if(isSdCardMounted()){
                    deviceKey = this.generateRandomString(SUFFIX_LENGTH);
                    deviceInfo.writeDeviceKey(deviceKey);
                }else{
                    //sd card not mounted.
                    deviceKey = generateRandomString(SUFFIX_LENGTH);
                    preferences.setFakeDeviceId(deviceKey);
                }
                result = deviceid + deviceKey;
            }
        }else {
            // deviceId is null or invalid,first read
            String deviceKey;
            if(isSdCardMounted()){
                deviceKey = deviceInfo.readDeviceKey();
            }else{
                //sd card not mounted.
                deviceKey = preferences.getFakeDeviceId();
            }
            if (TextUtils.isEmpty(deviceKey)) {
                if(isSdCardMounted()){
                    deviceKey = this.generateRandomString(ID_LENGTH);
                    deviceInfo.writeDeviceKey(deviceKey);
                }else{
                    //sd card not mounted.
                    deviceKey = generateRandomString(ID_LENGTH);
                    preferences.setFakeDeviceId(deviceKey);
                }
            }
            // Without a valid id the code is the key alone, which is 45 characters long when
            // freshly generated.
            result = deviceKey;
        }
        return result;
    }

    public String getDeviceId(){
        // Returns an empty string instead of null, whereas getImei below returns the raw value,
        // which may be null.
        return deviceInfo.getDeviceId() == null ? "" : deviceInfo.getDeviceId();
    }

    private String getTimestamp() {
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * Lengths of the key used on its own and of the suffix appended to a valid id.
     */
    private static final int ID_LENGTH = 45;
    private static final int SUFFIX_LENGTH = 5;

    /**
     * Draws each character uniformly from 36 symbols, A to Z and 0 to 9, using a generator seeded
     * from System.nanoTime(); a length of 0 yields an empty string.
     */
    private String generateRandomString(int pLengthStr) {
        char[] lChar = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K',
                'L','M',
                'N', 'O', 'P', 'Q', 'R','S', 'T',
                'U', 'V', 'W', 'X', 'Y', 'Z','0','1','2','3','4','5','6','7','8','9'};
        Random lRand = new Random(System.nanoTime());
        StringBuffer lBuf = new StringBuffer();
        for (int i = 0; i < pLengthStr; i++) {
            lBuf.append(lChar[lRand.nextInt(lChar.length)]);
        }
        return lBuf.toString();
    }

    private boolean isValidDeviceId(String deviceId) {
        // Rejects ids that begin with thirteen zeros or thirteen ones; the caller has already
        // checked for null.
        return !deviceId.startsWith("0000000000000") && !deviceId.startsWith("1111111111111");
    }

    /*
     * 判断sd卡是否准备好
     */
    public boolean isSdCardMounted() {
        // Any failure while reading the state is logged and treated as not mounted, so callers
        // fall back to preferences.
        boolean result=false;
        try {
            result = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED);
        } catch (Throwable e1) {
            LocalLog.log(e1);
            e1.printStackTrace();
        }
        return result;
    }

    /*
     * 获取Sdcard对应的空间大小 返回为Long型。数字代表多少M
     */
    @SuppressWarnings("deprecation")
    public long getSdCardAvailableSizeMb() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // The product is taken as a long before dividing, so large volumes do not overflow. For
        // example, 262144 free blocks of 4096 bytes give 1024 MB, and the integer division drops
        // any partial megabyte.
        return availCount * blockSize / 1024 / 1024;
    }

    public String getUuid() {
        return UUIDManager.getUuid();
    }

    public String getImei(){
        return deviceInfo.getDeviceId();
    }

    public String getAndroidId(){
        return deviceInfo.getAndroidId();
    }

    public String getMacAddress(){
        return deviceInfo.getMacAddress();
    }
}
