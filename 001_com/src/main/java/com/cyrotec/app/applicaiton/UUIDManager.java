/*
 * Returns a device identifier that stays the same across calls by keeping a random UUID in two
 * places: a hidden file under external storage and the app's shared preferences. getUuid calls
 * loadUuid, which reads the file first when the app's code manager reports the SD card as mounted
 * and falls back to preferences. When neither holds a value, generateUuid makes a new UUID and
 * writes it to the file and to preferences. Every method first asks PatchProxy for a result and
 * returns that instead of running its own body when the proxy reports isSupported.
 */
package com.cyrotec.app.applicaiton;

import android.os.Environment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * Keeps a generated UUID in a hidden file on external storage when that is allowed,
 * otherwise in shared preferences.
 */
public class UUIDManager {
    /**
     * Shared-preferences key that readUuidFromPrefs and saveUuidToPrefs both use, so the value
     * written by one is the value read by the other.
     */
    private static final String uuidSpKey = "com.cyrotec.app.applicaiton.UUIDManager_uuid_sp_key";
    /**
     * Passed to every PatchProxy.proxy call in this class; each method passes its own distinct
     * index alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once when the class is initialised, so a later change of storage root is not seen.
     * The directory and file names both start with a dot, which hides them from ordinary directory
     * listings.
     */
    private static final String cookieFilePath = Environment.getExternalStorageDirectory().getAbsoluteFile().toString() + File.separator + ".Android_cookies" + File.separator + ".cookies";

    /**
     * Returns the file's first line, or null when the file is unreadable or empty or any Exception
     * occurs. Every path closes both readers before returning and logs and swallows close
     * failures.
     */
    private static String readUuidFromFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 278, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            String string = null;
            File file = new File(cookieFilePath);
            // canRead is also false when the file does not exist, so a missing file returns null
            // without an exception. Both readers are still null here, so the close checks do
            // nothing.
            if (!file.canRead()) {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        LocalLog.log(e);
                    }
                }
                return (String) null;
            }

            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            // Only the first line holds the UUID
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }

                if (line != null) {
                    string = line;
                    break;
                }
            }
            String string2;
            string2 = string;
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                }
            }
            return string2;
        } catch (FileNotFoundException e) {
            LocalLog.log(e);
            e.printStackTrace();

            try {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException er) {
                        LocalLog.log(er);
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException er) {
                        LocalLog.log(er);
                    }
                }
                return (String) null;
            } catch (Exception ec) {
                LocalLog.log(ec);
                return (String) null;
            }
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
            try {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException er) {
                        LocalLog.log(er);
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException er) {
                        LocalLog.log(er);
                    }
                }


                return (String) null;

            } catch (Exception ec) {
                LocalLog.log(ec);
                return (String) null;
            }
        } catch (Exception e) {
            LocalLog.log(e);

            try {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException er) {
                        LocalLog.log(er);
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException er) {
                        LocalLog.log(er);
                    }
                }


                return (String) null;

            } catch (Exception ec) {
                LocalLog.log(ec);
                return (String) null;
            }
        } catch (Throwable t) {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException er) {
                    LocalLog.log(er);
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException er) {
                    LocalLog.log(er);
                }
            }
            throw t;
        }
    }

    /**
     * The null default means a missing key yields null rather than an empty string.
     */
    private static String readUuidFromPrefs() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 279, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return BaseYMTApp.getInstance().getPreferences().getPreferences().getString(uuidSpKey, (String) null);
    }

    /**
     * The file wins only when it yields non-empty text; otherwise preferences are consulted. Empty
     * text from preferences is turned into null, so both sources report "nothing stored" the same
     * way.
     */
    private static String loadUuid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 280, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String uuid;
        // Example: the card is mounted but the file's first line is empty, so isEmpty is true and
        // the preferences value is returned instead.
        if (BaseYMTApp.getInstance().getCodeManager().isSdCardMounted()) {
            uuid = readUuidFromFile();
            if (!TextUtils.isEmpty(uuid)) {
                return uuid;
            }
        }
        uuid = readUuidFromPrefs();
        if (TextUtils.isEmpty(uuid)) {
            uuid = null;
        }
        return uuid;
    }

    /**
     * Replaces the file's contents with the UUID, written without a trailing newline so
     * readUuidFromFile's first line is the whole value. Returns true once the flush succeeds, even
     * if a later close fails, and false on any Exception.
     */
    private static boolean writeUuidToFile(String uuid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uuid}, null, changeQuickRedirect, true, 281, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            File file = new File(cookieFilePath);
            // The result of delete is ignored; if the file remains, FileWriter still truncates it
            // when opening.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                // Creates the hidden directory on first use. A failed mkdirs is not checked here;
                // the FileWriter constructor then throws FileNotFoundException, and the method
                // returns false.
                file.getParentFile().mkdirs();
            }
            FileWriter fileWriter = null;
            FileWriter fileWriter2 = null;
            BufferedWriter bufferedWriter = null;
            BufferedWriter bufferedWriter2 = null;
            try {
                fileWriter = new FileWriter(file);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(uuid);
                // The flush must come before fileWriter.close, because closing the FileWriter
                // first would discard text still held in the BufferedWriter's buffer.
                bufferedWriter.flush();
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e2) {
                        LocalLog.log(e2);
                    }
                }
                if (bufferedWriter == null) {
                    return true;
                }
                try {
                    bufferedWriter.close();
                    return true;
                } catch (IOException e4) {
                    LocalLog.log(e4);
                    return true;
                }
            } catch (FileNotFoundException e5) {
                fileWriter2 = fileWriter;
                bufferedWriter2 = bufferedWriter;
                LocalLog.log(e5);
                e5.printStackTrace();
                if (fileWriter2 != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e6) {
                        LocalLog.log(e6);
                    }
                }
                if (bufferedWriter2 == null) {
                    return false;
                }
                try {
                    bufferedWriter.close();
                    return false;
                } catch (IOException e8) {
                    LocalLog.log(e8);
                    return false;
                }
            } catch (IOException e9) {
                fileWriter2 = fileWriter;
                bufferedWriter2 = bufferedWriter;
                Object obj = fileWriter;
                LocalLog.log(e9);
                e9.printStackTrace();
                if (obj != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e10) {
                        LocalLog.log(e10);
                    }
                }
                if (bufferedWriter2 == null) {
                    return false;
                }
                try {
                    bufferedWriter.close();
                    return false;
                } catch (IOException e12) {
                    LocalLog.log(e12);
                    return false;
                }
            } catch (Exception e13) {
                fileWriter2 = fileWriter;
                bufferedWriter2 = bufferedWriter;
                Object obj2 = fileWriter;
                LocalLog.log(e13);
                if (obj2 != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e14) {
                        LocalLog.log(e14);
                    }
                }
                if (bufferedWriter2 == null) {
                    return false;
                }
                try {
                    bufferedWriter.close();
                    return false;
                } catch (IOException e16) {
                    LocalLog.log(e16);
                    return false;
                }
            } catch (Throwable t) {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e2) {
                        LocalLog.log(e2);
                    }
                }
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e4) {
                        LocalLog.log(e4);
                    }
                }
                throw t;
            }
        } catch (Exception e) {
            LocalLog.log(e);
            return false;
        }
    }

    /**
     * commit writes synchronously and returns whether the value reached storage, which
     * generateUuid uses to decide success.
     */
    private static boolean saveUuidToPrefs(String uuid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uuid}, null, changeQuickRedirect, true, 282, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return BaseYMTApp.getInstance().getPreferences().getPreferences().edit().putString(uuidSpKey, uuid).commit();
    }

    /**
     * Creates a random UUID in its 36-character hyphenated form. Returns null only when no store
     * accepted it.
     */
    private static String generateUuid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 283, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String uuid = UUID.randomUUID().toString();
        // A UUID written to the file is also saved to prefs, so loadUuid still finds it if external
        // storage later becomes unusable.
        if (BaseYMTApp.getInstance().getCodeManager().isSdCardMounted()) {
            if (writeUuidToFile(uuid)) {
                saveUuidToPrefs(uuid);
                return uuid;
            }
            // The file write failed, so success depends on preferences alone.
            if (saveUuidToPrefs(uuid)) {
                return uuid;
            }
            return null;
        } else if (saveUuidToPrefs(uuid)) {
            return uuid;
        } else {
            return null;
        }
    }

    /**
     * synchronized on the class, so two concurrent first calls cannot each generate and store a
     * different UUID. Returns an empty string when nothing is stored and the new value could not
     * be kept anywhere. The next call then tries again with a fresh random value, so callers may
     * see "" once and a real UUID later.
     */
    public static synchronized String getUuid() {
        String uuid;
        String gen;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 284, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        uuid = loadUuid();
        if (TextUtils.isEmpty(uuid)) {
            gen = generateUuid();
            if (TextUtils.isEmpty(gen)) {
                uuid = "";
            } else {
                uuid = gen;
            }
        }
        return uuid;
    }
}
