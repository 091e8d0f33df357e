/*
 * Collects written bytes in a list of arrays instead of one growing array, so growth adds a new
 * chunk instead of copying old data. count is the total number of bytes written, and baseOffset is
 * the size of all chunks before the current one. count minus baseOffset is therefore the write
 * position in the current chunk. toByteArray joins the chunks into one array.
 */
package com.aliyun.common.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChunkedByteStream extends OutputStream {

    private final List<byte[]> buffers = new ArrayList<>();

    private byte[] currentBuffer;

    private int currentIndex;

    private int count;

    private int baseOffset;

    private static final byte[] EMPTY = new byte[0];

    public ChunkedByteStream() {
        this(1024);
    }

    public ChunkedByteStream(int size) {
        // A size of 0 is allowed; the first writes then grow chunks to 1, 2, 4 bytes and so on.
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: "
                    + size);
        }
        synchronized (this) {
            // Initialize buffer stack.
            allocateBuffer(size);
        }
    }

    /**
     * Move to the next buffer, allocating and appending a new one to the buffer list if none is left.
     *
     * @param min total number of bytes the buffers must be able to hold.
     */
    private void allocateBuffer(int min) {
        if (currentIndex < buffers.size() - 1) {
            // Reuse next buffer.
            baseOffset += currentBuffer.length;
            currentBuffer = buffers.get(++currentIndex);
        } else {
            // Each new chunk is at least twice the size of the last. With the default of 1024, the
            // 1025th byte gets a 2048-byte chunk, and baseOffset becomes 1024.
            int newSize = min;
            if (currentBuffer == null) {
                baseOffset = 0;
            } else {
                // Applies a reasonable growth factor.
                newSize = Math.max(currentBuffer.length << 1,
                        min - baseOffset);
                baseOffset += currentBuffer.length;
            }
            currentIndex++;
            currentBuffer = new byte[newSize];
            buffers.add(currentBuffer);
        }
    }

    @Override
    public synchronized void write(int b) {
        int index = count - baseOffset;
        // A full chunk gets a successor before the byte is stored, which is why index restarts at
        // 0.
        if (index == currentBuffer.length) {
            allocateBuffer(count + 1);
            index = 0;
        }

        currentBuffer[index] = (byte) b;

        count++;
    }

    @Override
    public void write(byte[] b, int offset, int len) {
        // The (offset + len) < 0 test catches int overflow when both values are large.
        if ((offset < 0)
                || (offset > b.length)
                || (len < 0)
                || ((offset + len) > b.length)
                || ((offset + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        synchronized (this) {
            final int newCount = count + len;
            int index = count - baseOffset;
            int currentLen = len;
            while (currentLen > 0) {
                int remain = currentBuffer.length - index;

                int numCopy = Math.min(currentLen, remain);
                // The source position advances by the amount already copied. Example: with count
                // 1000 in a 1024-byte chunk and len 100, it copies 24 bytes, adds a 2048-byte
                // chunk, then copies 76.
                System.arraycopy(b, offset + len - currentLen, currentBuffer, index,
                        numCopy);
                currentLen -= numCopy;
                if (currentLen > 0) {
                    // Allocate a new buffer and continue writing.
                    allocateBuffer(newCount);
                    index = 0;
                }
            }
            count = newCount;
        }
    }

    public synchronized byte[] toByteArray() {
        int remain = count;
        if (remain == 0) {
            return EMPTY;
        }

        byte[] newBuffer = new byte[remain];
        int index = 0;
        for (byte[] buf : buffers) {

            // Every chunk before the last written one is full, so copying min(length, remain) from
            // each chunk in order yields exactly count bytes.
            int chunk = Math.min(buf.length, remain);
            System.arraycopy(buf, 0, newBuffer, index, chunk);
            index += chunk;
            remain -= chunk;
            if (remain == 0) {
                break;
            }
        }

        return newBuffer;
    }

    /**
     * Nothing is released, so the bytes stay readable after close.
     */
    @Override
    public void close() throws IOException {

    }

    @Override
    public String toString() {
        // Decodes with the platform default charset.
        return new String(toByteArray());
    }
}
