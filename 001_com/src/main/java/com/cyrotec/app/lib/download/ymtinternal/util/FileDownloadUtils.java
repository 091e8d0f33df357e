package com.cyrotec.app.lib.download.ymtinternal.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.util.NetUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Download ids and the network check the downloader uses.
 */
public class FileDownloadUtils {

    /**
     * The same url and target always give the same id, so a download can be found again.
     */
    public static int generateId(String url, String path, boolean pathAsDirectory) {
        return md5Int((url == null ? "" : url) + "|" + (path == null ? "" : path) + "|" + pathAsDirectory);
    }

    /**
     * Id of a download that is known by the md5 of its file.
     */
    public static int generateByMd5Id(String fileMd5, String path) {
        return md5Int((fileMd5 == null ? "" : fileMd5) + "|" + (path == null ? "" : path));
    }

    public static boolean isNetworkOnWifiType() {
        return NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == NetUtil.NETWORK_WIFI;
    }

    private static int md5Int(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return ((digest[0] & 0xff) << 24 | (digest[1] & 0xff) << 16 | (digest[2] & 0xff) << 8 | (digest[3] & 0xff)) & 0x7fffffff;
        } catch (NoSuchAlgorithmException e) {
            return text.hashCode() & 0x7fffffff;
        }
    }
}
