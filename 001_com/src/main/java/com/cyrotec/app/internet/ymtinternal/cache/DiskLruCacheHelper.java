package com.cyrotec.app.internet.ymtinternal.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cached API answers, one file per key under the app's cache dir. When the files pass the size
 * limit, the least recently used go first.
 */
public class DiskLruCacheHelper {
    private static final String DIR_NAME = "api_cache";
    private static final long MAX_SIZE = 10L * 1024 * 1024;

    private final File dir;

    public DiskLruCacheHelper(Context context) throws IOException {
        dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
    }

    public synchronized byte[] getAsBytes(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                    off += n;
                }
                file.setLastModified(System.currentTimeMillis());
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String data) throws IOException {
        put(key, data == null ? null : data.getBytes("UTF-8"));
    }

    public synchronized void put(String key, byte[] data) throws IOException {
        if (data == null) {
            return;
        }
        File tmp = new File(dir, key + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        File file = new File(dir, key);
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("can't store " + key);
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= MAX_SIZE) {
            return;
        }
        java.util.Arrays.sort(files, new java.util.Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= MAX_SIZE) {
                break;
            }
            size -= f.length();
            f.delete();
        }
    }

    public synchronized void clear() throws IOException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.delete()) {
                    throw new IOException("can't delete " + f);
                }
            }
        }
    }
}
