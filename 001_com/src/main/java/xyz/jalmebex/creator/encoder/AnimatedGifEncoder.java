package xyz.jalmebex.creator.encoder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an animated GIF (GIF89a): every frame at the size of the first, in a fixed palette of
 * 216 colours (six levels per channel), LZW-compressed.
 */
public class AnimatedGifEncoder {
    private static final int CLEAR = 256;
    private static final int END = 257;
    private OutputStream out;
    private int repeat = -1;
    private int delay = 10;
    private int width;
    private int height;
    private boolean headerWritten;

    public void start(OutputStream out) {
        this.out = out;
        headerWritten = false;
    }

    /**
     * 0 loops for ever; -1 (the default) plays once.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setFrameRate(float fps) {
        if (fps > 0) {
            delay = Math.round(100f / fps);
        }
    }

    public void addFrame(Bitmap frame) throws IOException {
        if (out == null || frame == null) {
            return;
        }
        if (!headerWritten) {
            width = frame.getWidth();
            height = frame.getHeight();
            writeHeader();
            headerWritten = true;
        }
        if (frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = ((p >> 16) & 0xff) * 6 / 256;
            int g = ((p >> 8) & 0xff) * 6 / 256;
            int b = (p & 0xff) * 6 / 256;
            indexed[i] = (byte) (r * 36 + g * 6 + b);
        }
        // graphic control extension: frame delay
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        writeShort(delay);
        out.write(new byte[]{0, 0});
        // image descriptor
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
        out.write(8);
        writeBlocks(compress(indexed));
    }

    public void finish() throws IOException {
        if (out == null) {
            return;
        }
        out.write(0x3B);
        out.flush();
        out = null;
    }

    private void writeHeader() throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0xF7);
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            if (i < 216) {
                out.write((i / 36) * 51);
                out.write(((i / 6) % 6) * 51);
                out.write((i % 6) * 51);
            } else {
                out.write(new byte[]{0, 0, 0});
            }
        }
        if (repeat >= 0) {
            out.write(new byte[]{0x21, (byte) 0xFF, 11});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1});
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeBlocks(byte[] data) throws IOException {
        for (int offset = 0; offset < data.length; offset += 255) {
            int n = Math.min(255, data.length - offset);
            out.write(n);
            out.write(data, offset, n);
        }
        out.write(0);
    }

    /**
     * LZW with 8-bit symbols: codes start 9 bits wide, grow to 12, and the table starts over
     * with a clear code when full.
     */
    private static byte[] compress(byte[] symbols) {
        BitWriter writer = new BitWriter();
        Map<Integer, Integer> table = new HashMap<>();
        writer.codeSize = 9;
        writer.write(CLEAR);
        if (symbols.length == 0) {
            writer.write(END);
            return writer.toByteArray();
        }
        int nextCode = 258;
        int prefix = symbols[0] & 0xff;
        for (int i = 1; i < symbols.length; i++) {
            int c = symbols[i] & 0xff;
            int key = (prefix << 8) | c;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            writer.write(prefix);
            if (nextCode > (1 << writer.codeSize) - 1 && writer.codeSize < 12) {
                writer.codeSize++;
            }
            if (nextCode < 4096) {
                table.put(key, nextCode++);
            } else {
                writer.write(CLEAR);
                table.clear();
                nextCode = 258;
                writer.codeSize = 9;
            }
            prefix = c;
        }
        writer.write(prefix);
        if (nextCode > (1 << writer.codeSize) - 1 && writer.codeSize < 12) {
            writer.codeSize++;
        }
        writer.write(END);
        return writer.toByteArray();
    }

    private static class BitWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int buffer;
        private int bits;
        int codeSize;

        void write(int code) {
            buffer |= code << bits;
            bits += codeSize;
            while (bits >= 8) {
                bytes.write(buffer & 0xff);
                buffer >>>= 8;
                bits -= 8;
            }
        }

        byte[] toByteArray() {
            if (bits > 0) {
                bytes.write(buffer & 0xff);
                buffer = 0;
                bits = 0;
            }
            return bytes.toByteArray();
        }
    }
}
