/*
 * Static helpers for the cache package: two shared charsets, draining a Reader into a String,
 * recursively emptying a directory, and closing a Closeable while logging failures. Each method
 * first asks PatchProxy for a replacement and, when isSupported is true, returns without running
 * its own body.
 */
package com.cyrotec.app.fetchers.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * Junk drawer of utility methods.
 */
public final class Util {
    public static ChangeQuickRedirect quickRedirect;
  /**
   * StrictLineReader accepts only this charset, comparing against it with equals.
   */
  static final Charset US_ASCII = Charset.forName("US-ASCII");
  static final Charset UTF_8 = Charset.forName("UTF-8");

  private Util() {
  }

  /**
   * Copies in 1024-char chunks until read returns -1; the finally closes the reader whether
   * copying succeeds or throws.
   */
  static String readAll(Reader reader) throws IOException {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reader}, null, quickRedirect, true, 850, new Class[]{Reader.class}, String.class);
      if (proxyResult.isSupported) {
          return (String) proxyResult.result;
      }
    try {
      StringWriter writer = new StringWriter();
      char[] buffer = new char[1024];
      int count;
      while ((count = reader.read(buffer)) != -1) {
        writer.write(buffer, 0, count);
      }
      return writer.toString();
    } finally {
      reader.close();
    }
  }

  /**
   * Deletes the contents of {@code dir}. Throws an IOException if any file
   * could not be deleted, or if {@code dir} is not a readable directory.
   */
  static void deleteContents(File dir) throws IOException {
      if (PatchProxy.proxy(new Object[]{dir}, null, quickRedirect, true, 851, new Class[]{File.class}, Void.TYPE).isSupported) {
          return;
      }
    File[] files = dir.listFiles();
    if (files == null) {
      throw new IOException("not a readable directory: " + dir);
    }
    // Subdirectories are emptied before their own delete because File.delete fails on a non-empty
    // directory; dir itself is kept, and the first failure throws with earlier entries already
    // gone.
    for (File file : files) {
      if (file.isDirectory()) {
        deleteContents(file);
      }
      if (!file.delete()) {
        throw new IOException("failed to delete file: " + file);
      }
    }
  }

  /**
   * Null is ignored; a RuntimeException from close is logged and rethrown, while checked
   * exceptions are logged and swallowed.
   */
  static void closeQuietly(Closeable closeable) {
    if (PatchProxy.proxy(new Object[]{closeable}, null, quickRedirect, true, 852, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
      return;
    }
    if (closeable != null) {
      try {
        closeable.close();
      } catch (RuntimeException rethrown) {
          LocalLog.log(rethrown);
        throw rethrown;
      } catch (Exception ignored) {
          LocalLog.log(ignored);
      }
    }
  }
}
