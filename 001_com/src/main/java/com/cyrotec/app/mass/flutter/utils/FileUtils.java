package com.cyrotec.app.mass.flutter.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the Flutter bridge.
 */
public class FileUtils {

    /**
     * Copies source next to itself under newName (replacing a file of that name). Returns false when
     * the source is missing or the copy fails.
     */
    public static boolean copyFile(File source, String newName) {
        if (source == null || !source.isFile() || newName == null || newName.isEmpty()) {
            return false;
        }
        File target = new File(source.getParentFile(), newName);
        if (target.equals(source)) {
            return true;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
