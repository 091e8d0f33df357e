package com.cyrotec.app.sdk.media.image.utils;

/**
 * Tells an image's format from its first bytes.
 */
public class FileTypeUtil {
    /**
     * @return "jpg", "png", "gif", "webp", "bmp", or null when the bytes match none of them
     */
    public static String readType(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return null;
        }
        int b0 = bytes[0] & 0xFF, b1 = bytes[1] & 0xFF, b2 = bytes[2] & 0xFF, b3 = bytes[3] & 0xFF;
        if (b0 == 0xFF && b1 == 0xD8 && b2 == 0xFF) {
            return "jpg";
        }
        if (b0 == 0x89 && b1 == 0x50 && b2 == 0x4E && b3 == 0x47) {
            return "png";
        }
        if (b0 == 'G' && b1 == 'I' && b2 == 'F' && b3 == '8') {
            return "gif";
        }
        if (bytes.length >= 12 && b0 == 'R' && b1 == 'I' && b2 == 'F' && b3 == 'F'
                && bytes[8] == 'W' && bytes[9] == 'E' && bytes[10] == 'B' && bytes[11] == 'P') {
            return "webp";
        }
        if (b0 == 'B' && b1 == 'M') {
            return "bmp";
        }
        return null;
    }
}
