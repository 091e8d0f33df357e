/*
 * Computes lowercase hex MD5 strings, either for a byte array or for a whole file. digestToHex
 * builds its own MessageDigest on each call. fileMd5 maps the file into memory and feeds it to one
 * static MessageDigest shared by the class, locking on Md5.class and resetting the digest after
 * each use. fileMd5 formats its result through toHex, toHexRange and appendHexPair, which write
 * two characters per byte from HEX_DIGITS.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 一些关于Md5的工具方法
 *
 */
public class Md5 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed by a nibble value from 0 to 15 to give its hex character.
     */
    protected static char HEX_DIGITS[] = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Created once in the static block. Because it is shared state, fileMd5 only touches it under
     * the Md5.class lock.
     */
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/Md5");
            e.printStackTrace();
        }
    }

    public static String digestToHex(byte[] data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 353, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returned unchanged as the fallback if any step below throws; a null data array also ends
        // here, because update throws and the catch takes it.
        String s = "c3fcd3d76192e4007dfb496cca67e13b";
        try {
            char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] bytes = md.digest();
            int j = bytes.length;
            // MD5 yields 16 bytes, so the string has 32 characters.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = bytes[i];
                // The byte is sign-extended to int, so the mask after the shift keeps only the
                // high nibble. For example, byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to
                // 0x0FFFFFFA and masks to 10, giving a; the low nibble 0xB gives b.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(str);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/Md5");
            e.printStackTrace();
        }
        return s;
    }

    public static String fileMd5(File file) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 354, new Class[]{File.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Opened before taking the lock, so a missing file fails with FileNotFoundException
        // without holding up other callers.
        FileInputStream in = new FileInputStream(file);
        // The static digest keeps state between update and digest, so concurrent calls must not
        // interleave.
        synchronized (Md5.class) {
            try {
                FileChannel ch = in.getChannel();
                // The whole file is mapped read-only from offset 0; an empty file maps zero bytes
                // and hashes as empty input.
                MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,
                        file.length());
                digest.update(byteBuffer);

                return toHex(digest.digest());
            } finally {
                if (digest != null) {
                    // digest() already resets after success, but an exception from map or update
                    // would otherwise leave partial input in the shared digest for the next
                    // caller.
                    digest.reset();
                }
                in.close();
            }
        }
    }

    private static String toHex(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 355, new Class[]{byte[].class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return toHexRange(bytes, 0, bytes.length);
    }

    private static String toHexRange(byte[] bytes, int offset, int length) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes, new Integer(offset), new Integer(length)}, null, changeQuickRedirect, true,
                356, new Class[]{byte[].class, int.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Sized for two characters per byte. Offset plus length must stay within the array, or
        // indexing throws ArrayIndexOutOfBoundsException.
        StringBuffer buf = new StringBuffer(length * 2);
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            appendHexPair(bytes[i], buf);
        }
        return buf.toString();
    }

    private static void appendHexPair(byte bt, StringBuffer buf) {
        if (PatchProxy.proxy(new Object[]{new Byte(bt), buf}, null, changeQuickRedirect, true, 357,
                new Class[]{byte.class, StringBuffer.class}, void.class).isSupported) {
            return;
        }
        // Masking with 0xf0 before the shift discards the sign bits, so 0xAB gives 0xA0, then 10,
        // which maps to a.
        char c0 = HEX_DIGITS[(bt & 0xf0) >> 4];
        char c1 = HEX_DIGITS[bt & 0xf];
        buf.append(c0);
        buf.append(c1);
    }
}
