/*
 * Recovers a pair of key strings from one Base64 payload. splitAccessKeys decodes the payload and
 * subtracts from each byte an offset taken from the CRC32 of its second argument. It then deals
 * the bytes alternately into two strings. crc32Bytes supplies the four offset bytes.
 */
package com.cyrotec.app.util;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.bouncycastle.util.encoders.Base64;

public class KeySecurityUtil
{
    /**
     * Decodes the Base64 input, subtracts the CRC32 bytes of the key seed cyclically
     * and splits the result: even positions form "ak", odd positions form "sk".
     */
    public static Map<String, String> splitAccessKeys(String ak, String sk) {
        try {
            byte[] akBuf = Base64.decode(ak);
            byte[] skKeys = sk.getBytes();
            byte[] suffix = crc32Bytes(skKeys);
            // Both halves are sized to the full input, so their upper halves stay zero bytes;
            // these decode to U+0000 characters, which trim() strips at the end.
            byte[] ius = new byte[akBuf.length];
            byte[] sks = new byte[akBuf.length];
            int count = 0;
            for (int i = 0; i < akBuf.length; i++) {
                byte b = (byte) (akBuf[i] - suffix[count]);
                if (i % 2 == 0) {
                    ius[i / 2] = b;
                } else {
                    sks[i / 2] = b;
                }
                // count cycles 0..3 over the four CRC bytes. For a 6-byte input, bytes 0..5
                // subtract suffix[0], [1], [2], [3], [0], [1]. Even indices 0, 2, 4 fill ius[0..2]
                // and odd indices 1, 3, 5 fill sks[0..2].
                if (count == suffix.length - 1) {
                    count = 0;
                }else{
                    count++;
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("ak", new String(ius).trim());
            map.put("sk", new String(sks).trim());
            return map;
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/util/KeySecurityUtil");
            e.printStackTrace();
        }
        // Any failure, such as a null sk, is logged and yields null instead of a map.
        return null;
    }

    // CRC32 of the input as 4 big-endian bytes
    private static byte[] crc32Bytes(byte[] skKeys) {
        CRC32 crc32 = new CRC32();
        crc32.update(skKeys);
        long value = crc32.getValue();
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
