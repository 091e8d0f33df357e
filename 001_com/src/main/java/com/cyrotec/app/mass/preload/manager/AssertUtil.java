package com.cyrotec.app.mass.preload.manager;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssertUtil {

    private static boolean isNotCertificateConfig(String fileName) {
        return !"certificate_config".equals(fileName) && !"certificate_config.crc".equals(fileName);
    }

    /**
     * Copies the top-level files of an asset folder into destinationDir, replacing any file with
     * the same name. Exceptions go to the caller.
     */
    public static void copyAssetsDir(String assetPath, File destinationDir) throws Exception {
        //if dir not exist, then create
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }

        AssetManager assetManager = BaseYMTApp.getInstance().getAssets();
        // get all file under assetpath
        String[] files = assetManager.list(assetPath);
        // copy file to destination dir
        for (String fileName : files) {
            // AssetManager.list can return empty names; they are skipped rather than opened.
            if(TextUtils.isEmpty(fileName)){
                continue;
            }

            // The double negative skips exactly certificate_config and certificate_config.crc, so
            // those two are never copied.
            if(!isNotCertificateConfig(fileName)){
                continue;
            }

            String srcPath = assetPath + "/" + fileName;
            InputStream is = assetManager.open(srcPath);
            try {
                File destFile = new File(destinationDir, fileName);
                if (destFile.exists()) {
                    destFile.delete();
                }
                OutputStream os = new FileOutputStream(destFile);
                try {
                    byte[] buffer = new byte[1024 * 100];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
        }
    }

}
