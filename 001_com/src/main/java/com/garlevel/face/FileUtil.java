/*
 * File helpers for the face package. getRawFilePath copies raw resources into the private model
 * directory under fixed file names that the native loaders in FaceAr and FaceUtil look for.
 * deleteFile removes a file and notifies the media scanner. makeDir ensures a directory exists.
 */
package com.garlevel.face;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {
    /**
     * Name passed to Context.getDir, shared by FaceAr, FaceUtil and this class to find the same
     * private directory.
     */
    public static final String modelDir = "ll_model";


    /**
     * Copies each raw resource into the model directory and returns the absolute paths in the same
     * order as the ids. Returns null for no ids; a slot stays null when its copy fails.
     */
    public static String[] getRawFilePath(Context context, int... rawId) {
        if (rawId == null || rawId.length == 0) {
            return null;
        }
        String[] rawFilePath = new String[rawId.length];
        for (int i = 0; i < rawId.length; i++) {
            try {
                InputStream is = context.getResources().openRawResource(rawId[i]);
                File modelDir = context.getDir(FileUtil.modelDir, Context.MODE_PRIVATE);
                File file;
                // Each id is compared with the ids of the known resource names, so every model
                // gets the file name and extension its loader expects.
                if (rawId[i] == context.getResources().getIdentifier("angle_super_v1", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "angle_super_v1.bin");
                } else if (rawId[i] == context.getResources().getIdentifier("eye_close", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "eye_close.bin");
                } else if (rawId[i] == context.getResources().getIdentifier("eye_open", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "eye_open.bin");
                } else if (rawId[i] == context.getResources().getIdentifier("eye_svm", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "eye_svm.bin");
                } else if (rawId[i] == context.getResources().getIdentifier("lab", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "lab.bin");
                } else if (rawId[i] == context.getResources().getIdentifier("haarcascade_frontalface_alt2", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "haarcascade_frontalface_alt2.xml");
                } else if (rawId[i] == context.getResources().getIdentifier("lbpcascade_frontalface", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "lbpcascade_frontalface.xml");
                } else if (rawId[i] == context.getResources().getIdentifier("haarcascade_eye", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "haarcascade_eye.xml");
                } else if (rawId[i] == context.getResources().getIdentifier("spot", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "spot.pb");
                } else if (rawId[i] == context.getResources().getIdentifier("ud_smile", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "ud_smile.pb");
                } else if (rawId[i] == context.getResources().getIdentifier("ll_md", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "ll_md.bin");
                }  else if (rawId[i] == context.getResources().getIdentifier("line", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "line.pb");
                } else if (rawId[i] == context.getResources().getIdentifier("vl_dl", "raw",
                        context.getPackageName())) {
                    file = new File(modelDir, "vl_dl.pb");
                }else {
                    // A resource that is not in the list is saved under its numeric id as the file
                    // name.
                    file = new File(modelDir, rawId[i] + "");
                }
                // Both streams close even on error, and FileOutputStream truncates any earlier
                // copy, so each call rewrites the file.
                try (InputStream in = is; FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
                rawFilePath[i] = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rawFilePath;
    }

    /**
     * Returns false if the file does not exist or cannot be deleted. The media scanner is told
     * only after a successful delete.
     */
    public static boolean deleteFile(Context context, String filePath) {
        boolean isSuccess;
        File file = new File(filePath);

        if (file.exists()) {
            isSuccess = file.delete();
        } else {
            return false;
        }

        if (isSuccess) {
            scanFileAsync(context, filePath);
        }

        return isSuccess;
    }

    private static void scanFileAsync(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
    }

    /**
     * Creates the path with any missing parents. If the path already exists, it returns true only
     * when it is a directory.
     */
    public static boolean makeDir(String filePath) {
        File file = new File(filePath);
        return !file.exists() ? file.mkdirs() : file.isDirectory();
    }
}
