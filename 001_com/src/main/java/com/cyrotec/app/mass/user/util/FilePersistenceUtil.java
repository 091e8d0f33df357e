/*
 * Reads and writes UTF-8 text files in a phone book directory whose path is built from the app
 * key. It touches the file system only when external storage is mounted; otherwise reads return
 * null and writes do nothing.
 */
package com.cyrotec.app.mass.user.util;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FilePersistenceUtil {
    private static String charsetName = "utf-8";
    /**
     * Built once when the class loads, so BaseYMTApp.getInstance() must already return the app by
     * then; ensureStorageDir rebuilds this path from the current app key.
     */
    public static String phoneBookDir = BaseYMTApp.getInstance().getAppKey() + "/data/storage/plugin/phone_book/";

    public static void ensureStorageDir(Context context){
        // Checks the mount state through Environment directly, while readFile and writeFile make
        // the same check through FileStorageUtil.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            phoneBookDir = BaseYMTApp.getInstance().getAppKey() + "/data/storage/plugin/phone_book/";
            File dir = new File(phoneBookDir);
            if (!dir.exists()){
                dir.mkdirs();
            }
        }
    }

    /**
     * Returns null when storage is not mounted, when the file is missing, when the read yields
     * null bytes, or when decoding or reading throws; those failures are logged, not rethrown.
     */
    @Nullable
    public static String readFile(String name){
        String result = null;
        if (FileStorageUtil.isExternalStorageMounted()){
            File file = new File(phoneBookDir, name);
            if (file.exists()){
                try {
                    byte[] bytes = FileStorageUtil.readFileToBytes(file);
                    if (bytes != null){
                        result = new String(bytes, charsetName);
                    }
                }catch(UnsupportedEncodingException e) {
                    LocalLog.log(e,"com/ymt360/app/mass/user/util/FilePersistenceUtil");
                    e.printStackTrace();
                }catch(IOException e) {
                    LocalLog.log(e,"com/ymt360/app/mass/user/util/FilePersistenceUtil");
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * value must not be null, since value.getBytes runs unguarded. An existing file is deleted
     * before the write. Only a missing file triggers ensureStorageDir, because an existing file
     * implies its directory already exists.
     */
    public static void writeFile(String value, String name){

        if (FileStorageUtil.isExternalStorageMounted()){
            File file = new File(phoneBookDir, name);
            if (file.exists()){
                file.delete();
            } else {
                ensureStorageDir(BaseYMTApp.getInstance());
            }
            try {
                FileStorageUtil.writeBytes(file, value.getBytes(charsetName));
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e,"com/ymt360/app/mass/user/util/FilePersistenceUtil");
                e.printStackTrace();
            }
        }


    }
}
