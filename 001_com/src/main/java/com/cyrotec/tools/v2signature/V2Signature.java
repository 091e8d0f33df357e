package com.cyrotec.tools.v2signature;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the market channel written into the APK Signing Block (APK signature scheme v2) of an
 * installed package: the value of the channel entry, a JSON object with a "channel" field.
 */
public class V2Signature {

    /**
     * Receives what the reader reports, by tag and message.
     */
    public interface Logger {
        void log(String tag, String msg);
    }

    private static final V2Signature INSTANCE = new V2Signature();
    private static final String TAG = "V2Signature";
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private Logger logger;

    public static V2Signature getInstance() {
        return INSTANCE;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    private void log(String msg) {
        if (logger != null) {
            logger.log(TAG, msg);
        }
    }

    /**
     * The channel of the apk, or null when it carries none.
     */
    public String readChannel(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = findCentralDirectoryOffset(file);
            if (centralDirOffset < 32) {
                log("no central directory in " + apk);
                return null;
            }
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                log("no signing block in " + apk);
                return null;
            }
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            ByteBuffer block = read(file, blockStart, (int) (blockSize + 8));
            // Size, then id-value pairs, then size and magic again (24 bytes).
            int pos = 8;
            int end = block.capacity() - 24;
            while (pos + 12 <= end) {
                long pairSize = block.getLong(pos);
                int id = block.getInt(pos + 8);
                if (pairSize < 4 || pos + 8 + pairSize > end) {
                    break;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) pairSize - 4];
                    block.position(pos + 12);
                    block.get(value);
                    String json = new String(value, StandardCharsets.UTF_8);
                    return new JSONObject(json).optString("channel", null);
                }
                pos += 8 + (int) pairSize;
            }
            return null;
        } catch (org.json.JSONException e) {
            log("unreadable channel entry: " + e.getMessage());
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * The start of the zip central directory, from the End of Central Directory record; -1 when
     * the file has none.
     */
    private static long findCentralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxCommentSize = (int) Math.min(0xffff, length - EOCD_MIN_SIZE);
        ByteBuffer tail = read(file, length - EOCD_MIN_SIZE - maxCommentSize, EOCD_MIN_SIZE + maxCommentSize);
        for (int i = tail.capacity() - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }
}
