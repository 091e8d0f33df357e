package com.cyrotec.app.dynamicload.utils;

import com.cyrotec.app.dynamicload.ymtinternal.utils.Md5;

import java.io.File;
import java.io.IOException;

/**
 * File digest for the plugin packages; null when the file cannot be read.
 */
public class MD5Utils {
    public static String getFileMD5(File file) {
        try {
            return Md5.fileMd5(file);
        } catch (IOException e) {
            return null;
        }
    }
}
