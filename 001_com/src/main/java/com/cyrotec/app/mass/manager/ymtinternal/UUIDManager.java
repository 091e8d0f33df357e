/*
 * Keeps one random UUID for the app, stored both in a file on external storage and in app
 * preferences. getUUID first asks getSavedUUID, which tries the file before the preferences, and
 * only when both give nothing calls createUUID to make and store a new value. The file path and
 * preference key are static constants shared by the read and write helpers. getUUID is
 * synchronized and is the only caller of createUUID, so two threads cannot each create and store a
 * different UUID.
 */
package com.cyrotec.app.mass.manager.ymtinternal;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class UUIDManager {

    /**
     * Computed once when the class loads, so BaseYMTApp must already have an instance when this
     * class is first used.
     */
    private static final String cookieFilePath = BaseYMTApp.getInstance().getAppKey() + File.separator + ".Android_cookies" + File.separator + ".cookies";
    /**
     * Both readUUIDFromPrefs and saveUUIDToPrefs use this key; changing it loses UUIDs already
     * saved in preferences.
     */
    private static final String uuidSpKey = "com.cyrotec.app.applicaiton.UUIDManager_uuid_sp_key";

    private static String createUUID() {
        String uuid = UUID.randomUUID().toString();

        //写入sd中
        if (CodeManager.isExternalStorageUsable()) {
            // Once the file write succeeds, the preference is also written, so the value is still
            // found if external storage later becomes unusable.
            boolean uuidFileSaved = writeUUIDToFile(uuid);
            if (uuidFileSaved) {
                saveUUIDToPrefs(uuid);
                return uuid;
            }
        }
        //写入preference
        boolean uuidSpSaved = saveUUIDToPrefs(uuid);
        if (uuidSpSaved) {
            return uuid;
        }

        // Reached only when both the file and the preference write failed; getUUID turns this null
        // into an empty string.
        return null;
    }

    public synchronized static String getUUID() {
        String uuidTemp = getSavedUUID();
        // A saved value always wins, so a UUID found in the file is returned even if the
        // preferences hold a different one.
        if (!TextUtils.isEmpty(uuidTemp)) {
            return uuidTemp;
        } else {
            uuidTemp = createUUID();
            if (!TextUtils.isEmpty(uuidTemp)) {
                return uuidTemp;
            } else {
                // Nothing was saved in this case, so the next call tries to create and store a
                // UUID again.
                return "";
            }
        }
    }

    private static String getSavedUUID() {
        String uuid = null;

        //尝试从文件中读取
        if (CodeManager.isExternalStorageUsable()) {
            uuid = readUUIDFromFile();
            // An empty or unreadable file falls through to the preference lookup.
            if (!TextUtils.isEmpty(uuid)) return uuid;
        }
        //尝试从preference中读取
        uuid = readUUIDFromPrefs();
        // An empty stored string is treated the same as a missing one.
        return !TextUtils.isEmpty(uuid) ? uuid : null;
    }

    private static String readUUIDFromFile() {
        File file = null;
        FileReader fr = null;
        BufferedReader br = null;
        String uuid = null;

        try {
            file = new File(cookieFilePath);
            // A missing or unreadable file skips the read and ends at the final return null
            // without an exception.
            if (file.canRead()) {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                // Only the first line is read; writeUUIDToFile writes the UUID with no line break,
                // so the whole value sits on that line.
                uuid = br.readLine();
                return uuid;
            }
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
            e.printStackTrace();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
            e.printStackTrace();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
                }
            }
        }
        return null;
    }

    private static String readUUIDFromPrefs() {
        return BaseAppPreferences.getInstance().getStringWithDefault(uuidSpKey, null);
    }

    /**
     * 写入SD卡中
     *
     * @param uuid
     * @return保存成功与否
     */
    private static boolean writeUUIDToFile(String uuid) {
        File file = null;
        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
            file = new File(cookieFilePath);

            // Removing the old file first means the file ends up holding only the new UUID.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                // FileWriter cannot create missing directories, so without this the write throws
                // FileNotFoundException and the method returns false.
                file.getParentFile().mkdirs();
            }

            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            bw.write(uuid);
            // Flushing pushes the buffered text into the file before success is reported.
            bw.flush();

            return true;

        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
            e.printStackTrace();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
            e.printStackTrace();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
                }
            }
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/ymtinternal/UUIDManager");
                }
            }
        }
        return false;
    }

    /**
     * 写入Preference中
     *
     * @param uuid
     * @return 保存成功与否
     */
    private static boolean saveUUIDToPrefs(String uuid) {
        // The boolean result tells createUUID whether the preference save succeeded, and decides
        // whether it returns the UUID or null.
        return BaseAppPreferences.getInstance().putString3(uuidSpKey, uuid);
    }
}
