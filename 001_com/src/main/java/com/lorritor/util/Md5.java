/*
 * Computes MD5 digests of a UTF-8 string or of a file's bytes and returns them through
 * Code.hex_encode. Any exception yields an empty string instead of propagating.
 */
package com.lorritor.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5加密工具
 */
public class Md5 {

    /**
     * 加密
     * @param source
     * @return
     */
    public static String encrypt(final String source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(source.getBytes("UTF-8"));
            // A null source throws inside the try, so it also returns "".
            return Code.hex_encode(md.digest());
        } catch (Exception e) {
        }
        return "";
    }

    public static String encryptFile(File file) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            FileInputStream input = new FileInputStream(file);
            try {
                byte buff[] = new byte[1024];
                int length;
                // Reads in 1024-byte chunks until read returns -1; the finally block closes the
                // stream even if an update fails.
                while ((length = input.read(buff)) >= 1) {
                    md.update(buff, 0, length);
                }
            } finally {
                input.close();
            }
            md5 = Code.hex_encode(md.digest());
        } catch (Exception e) {
        }
        return md5;
    }
}
