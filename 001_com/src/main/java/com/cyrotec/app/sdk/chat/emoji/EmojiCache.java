/*
 * Keeps emoji bitmaps in a memory-bounded LRU cache, keyed by the MD5 hex digest of the caller's
 * key rather than by the key itself. Both getBitmap and putBitmap pass the key through hashKey, so
 * a lookup finds a bitmap only when it uses the same raw key that stored it.
 */
package com.cyrotec.app.sdk.chat.emoji;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.security.MessageDigest;

public class EmojiCache {

    LruCache<String, Bitmap> cache;
    private final int maxSize = 1024;

    public EmojiCache() {
        initCache();
    }

    private void initCache() {
        cache = new LruCache<String, Bitmap>(maxSize){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are counted in KiB, so the limit of 1024 holds about 1 MiB of pixel rows.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public Bitmap getBitmap(String key) {
        return cache.get(hashKey(key));
    }

    public String hashKey(String key) {
        String result = "";
        try {
            try {
                MessageDigest mDigest = MessageDigest.getInstance("MD5");
                byte[] digest = mDigest.digest(key.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b:digest) {
                    String s = Integer.toHexString(b & 0xFF);

                    // Single-digit bytes are padded so each byte gives two hex characters, e.g.
                    // 0x0A becomes "0a", and the 16-byte digest becomes 32 characters.
                    if (s.length() < 2) {
                        sb.append(0);
                    }
                    sb.append(s);
                }
                result = sb.toString();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/emoji/EmojiCache");
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
            // any other failure also yields an empty key
        }

        return result;
    }


    public Bitmap putBitmap(String key, Bitmap bitmap) {
        // Returns the bitmap previously stored under the same hashed key, or null if there was
        // none.
        return cache.put(hashKey(key), bitmap);
    }
}
