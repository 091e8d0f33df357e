package com.cyrotec.app.fetchers.cache;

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
 * A buffered line reader. Line terminators may be either {@code \r\n} or {@code \n}; a lone
 * {@code \r} is not treated as a line terminator. This class is intended for reading input that
 * strictly consists of lines, such as line-based cache entries or cache journal.
 * Unlike {@code BufferedReader}, which recognizes {@code \r} as a line terminator, this
 * class only splits lines at {@code \n}.
 *
 * <p>Note: this class is <b>NOT</b> suitable for reading text that is not strictly line based.
 * Use {@code BufferedReader} in those situations.
 */
public class StrictLineReader implements Closeable {
    public static ChangeQuickRedirect quickRedirect;
  private static final byte CARRIAGE_RETURN = (byte) '\r';
  private static final byte LINE_FEED = (byte) '\n';

  private final InputStream source;
  final Charset charset;

  /*
   * Buffered data is stored in {@code buffer}. As long as no exception occurs, 0 <= pos <= end
   * and the data in the range [pos, end) is buffered for reading. At end of input, if there is
   * an unterminated line, we set end == -1, otherwise end == pos. If the underlying
   * {@code InputStream} throws an {@code IOException}, end may remain as either pos or -1.
   */
  private byte[] buffer;
  private int pos;
  private int end;

  /**
   * Constructs a new {@code LineReader} with the default capacity and the specified charset.
   *
   * @param in the {@code InputStream} to read data from.
   * @param charset the charset used to decode data. Only US-ASCII is supported.
   * @throws NullPointerException if {@code in} or {@code charset} is null.
   * @throws IllegalArgumentException if the specified charset is not supported.
   */
  public StrictLineReader(InputStream in, Charset charset) {
    // The 8192-byte default only sizes each read; longer lines are assembled across several
    // refills.
    this(in, 8192, charset);
  }

  /**
   * Constructs a new {@code LineReader} with the specified capacity and charset.
   *
   * @param in the {@code InputStream} to read data from.
   * @param capacity the capacity of the buffer.
   * @param charset the charset used to decode data. Only US-ASCII is supported.
   * @throws NullPointerException if {@code in} or {@code charset} is null.
   * @throws IllegalArgumentException if {@code capacity} is negative
   *     or the specified charset is not supported.
   */
  public StrictLineReader(InputStream in, int capacity, Charset charset) {
    if (in == null || charset == null) {
      throw new NullPointerException();
    }
    if (capacity < 0) {
      throw new IllegalArgumentException("capacity <= 0");
    }

    // Only US-ASCII is accepted, so each byte is one character and comparing raw bytes with CR and
    // LF splits lines exactly.
    if (!charset.equals(Util.US_ASCII)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }

    this.source = in;
    this.charset = charset;
    buffer = new byte[capacity];
  }

  /**
   * Closes the reader by closing the underlying {@code InputStream} and
   * marking this reader as closed.
   *
   * @throws IOException for errors when closing the underlying {@code InputStream}.
   */
  @Override public void close() throws IOException {
    // When a registered patch handles this call, its result replaces the body below.
    if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 846, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Locks on the stream rather than on this reader, so close and readLine are serialized on the
    // same object.
    synchronized (source) {
      // A null buffer marks the reader as closed, so a second close does nothing and the stream is
      // closed only once.
      if (buffer != null) {
        buffer = null;
        source.close();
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
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 847, new Class[0], String.class);
      if (proxyResult.isSupported) {
          return (String) proxyResult.result;
      }
    synchronized (source) {
      // Read more data if we are at the end of the buffered data.
      // Though it's an error to read after an exception, we will let {@code fillBuffer()}
      // throw again if that happens; thus we need to handle end == -1 as well as end == pos.
      if (buffer == null) {
        throw new IOException("LineReader is closed");
      }
      // pos >= end covers both end == pos and end == -1 left by an earlier failure. With no input
      // left, fillBuffer throws EOFException here.
      if (pos >= end) {
        fillBuffer();
      }
      // Try to find LF in the buffered data and return the line if successful.
      for (int i = pos; i != end; ++i) {
        if (buffer[i] == LINE_FEED) {
          // A CR is stripped only when it lies inside the current line; the i != pos check keeps
          // the scan from reading the byte before pos. Example: pos 0, "ab\r\n", LF at 3, lineEnd
          // 2, result "ab".
          int lineEnd = (i != pos && buffer[i - 1] == CARRIAGE_RETURN) ? i - 1 : i;
          String res = new String(buffer, pos, lineEnd - pos, charset.name());
          pos = i + 1;
          return res;
        }
      }

      // Let's anticipate up to 80 characters on top of those already read.
      ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
        @Override public String toString() {
            PatchProxyResult toStringResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 849, new Class[0], String.class);
            if (toStringResult.isSupported) {
                return (String) toStringResult.result;
            }
          // A CR just before the LF may have come from an earlier fill, so it is trimmed from the
          // assembled bytes. Only one trailing CR is removed.
          int length = (count > 0 && buf[count - 1] == CARRIAGE_RETURN) ? count - 1 : count;
          try {
            return new String(buf, 0, length, charset.name());
          } catch (UnsupportedEncodingException e) {
              LocalLog.log(e);
            throw new AssertionError(e); // Since we control the charset this will never happen.
          }
        }
      };

      while (true) {
        // The leftover [pos, end) must be copied out first, because fillBuffer overwrites the
        // buffer from index 0.
        out.write(buffer, pos, end - pos);
        // Mark unterminated line in case fillBuffer throws EOFException or IOException.
        end = -1;
        // If this throws, the partial line held in out is dropped and end stays -1.
        fillBuffer();
        // Try to find LF in the buffered data and return the line if successful.
        for (int i = pos; i != end; ++i) {
          if (buffer[i] == LINE_FEED) {
            // When the LF is the first byte of the new chunk, the line ends with bytes already
            // copied.
            if (i != pos) {
              out.write(buffer, pos, i - pos);
            }
            pos = i + 1;
            // This uses the override above, which drops a trailing CR.
            return out.toString();
          }
        }
      }
    }
  }

  /**
   * True only when input ended or failed while a line was unterminated. A clean end at a line
   * boundary leaves end == pos, and this stays false.
   */
  public boolean isEof() {
    return end == -1;
  }

  /**
   * Reads new input data into the buffer. Call only with pos == end or end == -1,
   * depending on the desired outcome if the function throws.
   */
  private void fillBuffer() throws IOException {
      if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 848, new Class[0], Void.TYPE).isSupported) {
          return;
      }
    // A read can return fewer bytes than the buffer holds; only -1 means end of input.
    int result = source.read(buffer, 0, buffer.length);
    if (result == -1) {
      throw new EOFException();
    }
    // pos and end change only after a successful read, so on a throw the caller's end value (pos
    // or -1) survives.
    pos = 0;
    end = result;
  }
}
