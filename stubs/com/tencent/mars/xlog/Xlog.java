// Stand-in for Tencent Mars Xlog (native, encrypted log appender): appends plain text lines to
// <logDir>/<namePrefix>.xlog; the public key is kept but nothing is encrypted.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final Object LOCK = new Object();
    private static File logFile;
    private static int minLevel;
    private static Writer writer;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String namePrefix, String pubKey) {
        synchronized (LOCK) {
            minLevel = level;
            if (logDir == null) {
                return;
            }
            File dir = new File(logDir);
            dir.mkdirs();
            logFile = new File(dir, (namePrefix == null ? "log" : namePrefix.replace(':', '_')) + ".xlog");
            closeWriter();
        }
    }

    public static File getLogFile() {
        return logFile;
    }

    @Override
    public void write(int level, String tag, String msg) {
        if (level < minLevel) {
            return;
        }
        synchronized (LOCK) {
            if (logFile == null) {
                return;
            }
            try {
                if (writer == null) {
                    writer = new FileWriter(logFile, true);
                }
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                writer.write(time + " " + level + " [" + tag + "] " + msg + "\n");
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    @Override
    public void flush(boolean isSync) {
        synchronized (LOCK) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    @Override
    public void close() {
        synchronized (LOCK) {
            closeWriter();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
