/*
 * Provides a per-installation identifier: a random UUID written once to a hidden file at the
 * external storage root. getId reads it back on its first call in each process and caches it in a
 * static field. getId is synchronized, so callers within one process never create or read the file
 * at the same time. A read or write failure is reported to EventHandler and rethrown unchecked.
 */
package com.cyrotec.app.mass.market.utils;

import android.os.Environment;

import com.cyrotec.app.fetchers.api.EventHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class Installation {
    private static JoinPoint.StaticPart initJoinPoint = null;
    private static final String FILE_NAME = ".INSTALLATION";
    /**
     * Stays null after a failed getId, so the next call retries the whole file step.
     */
    private static String cachedId = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("Installation.java", Installation.class);
        initJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.cyrotec.app.mass.market.utils.Installation", "java.lang.Exception", "e"), 24);
    }

    public synchronized static String getId() {
        if (cachedId == null) {
            File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
            try {
                // The file is written only when it is missing; an existing file is read as it
                // stands, whatever it holds.
                if (!file.exists()) {
                    writeIdFile(file);
                }
                cachedId = readIdFile(file);
            } catch (Exception e) {
                EventHandler.aspectOf().beforeException(Factory.makeJP(initJoinPoint, null, null, e));
                // Callers see an unchecked exception, and cachedId is not set.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readIdFile(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        // writeIdFile stores only the UUID text, so the whole file fits in one buffer of its exact
        // length.
        byte[] bytes = new byte[(int) raf.length()];
        raf.readFully(bytes);
        raf.close();
        // Decodes with the platform default charset, the same one getBytes used in writeIdFile, so
        // the text round-trips unchanged.
        return new String(bytes);
    }

    private static void writeIdFile(File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

}
