package com.cyrotec.app.internet.ymtinternal.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffers input from an {@link java.io.InputStream} for reading lines.
 * <p>
 * 线程安全
 * </p>
 * <p>
 * 只支持 Util 中指定的 Charset, 以LF或CRLF为分隔符
 * </p>
 */
public class StrictLineReader implements Closeable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * carriage return(\r,回车)
     */
    private static final byte CR = '\r';
    /**
     * line feed(\n,换行)
     */
    private static final byte LF = '\n';
    /**
     * charset,用来解析的编码
     */
    final Charset charset;
    private final InputStream in;//被包装的InputStream
    //读取的过程中以0作为第一个字节的index
    private byte[] buffer;//读取的缓冲区
    private int pos;//buffer中有效字节的开始位置
    private int limit;//buffer中有效字节的结束位置

    /**
     * Constructs a new {@code StrictLineReader} with the specified capacity and charset.
     *
     * @param in      the {@code InputStream} to read data from.
     * @param charset the charset used to decode data.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative.
     */
    public StrictLineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Only negative capacity is rejected, so 0 passes the check. The charset must equal
     * Util.SUPPORTED_CHARSET, otherwise IllegalArgumentException.
     */
    public StrictLineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        //只支持 Util 中指定的编码
        if (!(charset.equals(Util.SUPPORTED_CHARSET))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    /**
     * Closes the reader by closing the underlying {@code InputStream} and
     * marking this reader as closed.
     *
     * @throws IOException for errors when closing the underlying {@code InputStream}.
     */
    @Override
    public void close() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 719, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both close and readLine lock on the wrapped stream. A null buffer marks the reader
        // closed, so a second close does not close the stream again.
        synchronized (in) {
            if (buffer != null) {
                buffer = null;
                in.close();
            }
        }
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying {@code InputStream} errors.
     * @throws EOFException for the end of source stream.
     */
    public String readLine() throws IOException {
        // If a patch handles this call, its result is returned and the body is skipped. Otherwise
        // one line is returned without its LF or CRLF.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 720, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        synchronized (in) {
//基本判断
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            //读取的结束位置是不是不大于开始位置,是的话需要填充数据
            if (pos >= limit) {
                fillBuffer();
            }
            //读取缓冲区返回行
            for (int end = pos; end != limit; ++end) {
                if (buffer[end] == LF) {
                    // A CR is dropped only when it sits right before the LF in this buffer. For
                    // example, bytes "ab\r\n" give "ab" and pos moves past the LF.
                    int lineEnd = (end != pos && buffer[end - 1] == CR) ? end - 1 : end;
                    String txt = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = end + 1;
                    return txt;
                }
            }

            //缓冲区无法返回,OutputStream返回
            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    (limit - pos) + 80) {
                @Override
                public String toString() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 722, new Class[0], String.class);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                    // The CR may have been copied in an earlier chunk before the LF turned up in
                    // the next fill. For example, a line split as "ab\r" | "\ncd" still gives
                    // "ab".
                    int length = (count > 0 && buf[count - 1] == CR) ? count - 1
                            : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        LocalLog.log(e, "com/cyrotec/app/internet/ymtinternal/cache/StrictLineReader$1");
                        throw new AssertionError(e);
                    }
                }
            };
//填充数据直到返回行或者出现异常
            loop:
            while (true) {
                out.write(buffer, pos, limit - pos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                limit = -1;
                fillBuffer();
                // Try to find LF in the remainder of the buffer.
                for (int end = pos; end != limit; ++end) {
                    if (buffer[end] == LF) {
                        // If the LF is the first byte of the new chunk, there is nothing left to
                        // append.
                        if (end != pos) {
                            out.write(buffer, pos, end - pos);
                        }
                        pos = end + 1;
                        break loop;
                    }
                }
            }
            return out.toString();
        }
    }

    /**
     * This is true only when the stream ended in the middle of an unterminated line inside
     * readLine. It starts false because limit starts at 0.
     */
    public boolean isEndOfStream() {
        return limit == -1;
    }

    /**
     * Reads bytes to fill the buffer. Requires synchronization on {@code in}.
     */
    private void fillBuffer() throws IOException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 721, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This overwrites the buffer from index 0, so the caller must already have used or copied
        // the bytes from pos to limit. On EOF, pos and limit are left unchanged.
        int result = in.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }
}
